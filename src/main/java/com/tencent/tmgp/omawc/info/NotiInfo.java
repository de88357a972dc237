/*
 * Decides whether to show unread badges for gifts, feedback, notices and achievements. check asks
 * the server for the newest sequence number in each category and stores it in static fields. isNew
 * compares each stored number with the last-viewed number kept in preferences. save records what
 * the user has viewed. Every path ends with a broadcast so listeners can redraw the badges.
 */
package com.tencent.tmgp.omawc.info;

import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.json.JSONException;
import org.json.JSONObject;

public class NotiInfo {
    public enum NotiType {
        GIFT, FEEDBACK, NOTICE, ACHIEVEMENT
    }

    public enum GiftType {
        NONE, HEART, INVITE, COUPON, ADMIN
    }

    /**
     * Stay 0 until check gets a response, so nothing reads as new before then.
     */
    private static int latestGiftSeq, latestFeedbackSeq, latestNoticeSeq;
    private static boolean isNewAchievement;

    /**
     * The larger of seq and the server's latest is saved, so a category counts as seen up to the
     * newest known item. For example, seq 3 with latest 7 stores 7. ACHIEVEMENT saves nothing here
     * but still broadcasts.
     */
    public static void save(NotiType type, int seq) {
        switch (type) {
            case GIFT:
                PreferenceInfo.saveLatestViewGiftSeq(Math.max(seq, latestGiftSeq));
                break;
            case FEEDBACK:
                PreferenceInfo.saveLatestViewFeedbackSeq(Math.max(seq, latestFeedbackSeq));
                break;
            case NOTICE:
                PreferenceInfo.saveLatestViewNoticeSeq(Math.max(seq, latestNoticeSeq));
                break;
        }

        BroadcastInfo.sendBroadcastNoti();
    }

    /**
     * Only ACHIEVEMENT changes state; every other type just triggers the broadcast.
     */
    public static void save(NotiType type, boolean isNew) {
        switch (type) {
            case ACHIEVEMENT:
                NotiInfo.isNewAchievement = isNew;
                break;
        }

        BroadcastInfo.sendBroadcastNoti();
    }

    public static boolean isNewGift() {
        return isNew(NotiType.GIFT);
    }

    public static boolean isNewNoti() {
        return isNew(NotiType.FEEDBACK);
    }

    public static boolean isNewSetting() {
        return isNew(NotiType.NOTICE);
    }

    public static boolean isNewAchievement() {
        return isNew(NotiType.ACHIEVEMENT);
    }

    /**
     * The slide indicator combines gift, feedback and achievement but leaves out notices.
     */
    public static boolean isNewSlide() {
        return isNewGift() || isNewNoti() || isNewAchievement();
    }

    /**
     * A category is new when the server's sequence is above the viewed one; for example, server 12
     * against viewed 10 gives true. The default branch cannot be reached with the four current
     * enum values.
     */
    public static boolean isNew(NotiType type) {
        boolean isNew = true;

        switch (type) {
            case GIFT:
                int latestViewGiftSeq = PreferenceInfo.loadLatestViewGiftSeq();
                isNew = latestGiftSeq > latestViewGiftSeq;
                break;
            case FEEDBACK:
                int latestViewFeedbackSeq = PreferenceInfo.loadLatestViewFeedbackSeq();
                isNew = latestFeedbackSeq > latestViewFeedbackSeq;
                break;
            case NOTICE:
                int latestViewNoticeSeq = PreferenceInfo.loadLatestViewNoticeSeq();
                isNew = latestNoticeSeq > latestViewNoticeSeq;
                break;
            case ACHIEVEMENT:
                isNew = isNewAchievement;
                break;
            default:
                isNew = false;
                break;
        }

        return isNew;
    }

    public static void check() {
        new Server().get(NetInfo.RequestAPI.USER_GET_RESPONSESEQ)
                .listener(new Server.OnServerListener() {
                    @Override
                    public void onResponse(final NetInfo.RequestAPI requestAPI, final Server.Result result) {
                        try {
                            final JSONObject responseJSONObject = result.getData();

                            // Each key is read only when present and not null, so missing fields
                            // keep the values from earlier checks.
                            if (!responseJSONObject.isNull("seq_info")) {
                                final JSONObject seqJSONObject = responseJSONObject.getJSONObject("seq_info");

                                if (!seqJSONObject.isNull("mailbox_seq")) {
                                    latestGiftSeq = seqJSONObject.getInt("mailbox_seq");
                                }

                                if (!seqJSONObject.isNull("feed_seq")) {
                                    latestFeedbackSeq = seqJSONObject.getInt("feed_seq");
                                }

                                if (!seqJSONObject.isNull("notice_seq")) {
                                    latestNoticeSeq = seqJSONObject.getInt("notice_seq");
                                }

                                if (!seqJSONObject.isNull("new_achieve")) {
                                    // Only the value 1 marks a new achievement; any other integer
                                    // clears the flag.
                                    isNewAchievement = seqJSONObject.getInt("new_achieve") == 1;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The broadcast runs even after a JSONException, so listeners always
                        // redraw.
                        BroadcastInfo.sendBroadcastNoti();
                    }

                    @Override
                    public void onRequestError(final NetInfo.RequestAPI requestAPI, final Server.Result result, final ErrorInfo errorInfo) {
                        // On a request error, listeners still redraw, using the values they
                        // already had.
                        BroadcastInfo.sendBroadcastNoti();
                    }
                })
                .param("user_seq", MyUser.getInstance().getUserSeq())
                .request();
    }
}
