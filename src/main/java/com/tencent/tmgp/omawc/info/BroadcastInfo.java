/*
 * Sends app-wide broadcasts through the global application context so other screens can refresh
 * their work, profile, like, quest, today-canvas and notification data. Most senders carry only an
 * action string; the work and like senders attach extras that receivers must read under the same
 * keys. If the application context is null, nothing is sent.
 */
package com.tencent.tmgp.omawc.info;

import android.content.Intent;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.Work;

public class BroadcastInfo {
    /**
     * Action strings; receivers must register for these exact values.
     */
    public static final String BROADCAST_UPDATE_WORK = "BROADCAST_UPDATE_WORK";
    public static final String BROADCAST_UPDATE_PROFILE = "BROADCAST_UPDATE_PROFILE";
    public static final String BROADCAST_CHANGE_PRIVATE_PROFILE = "BROADCAST_CHANGE_PRIVATE_PROFILE";
    public static final String BROADCAST_LIKE = "BROADCAST_LIKE";
    public static final String BROADCAST_QUEST = "BROADCAST_QUEST";
    public static final String BROADCAST_TODAY_CANVAS = "BROADCAST_TODAY_CANVAS";
    public static final String BROADCAST_NOTI = "BROADCAST_NOTI";

    public static void sendBroadcastNoti() {
        sendParamNone(BROADCAST_NOTI);
    }

    public static void sendBroadcastTodayCanvas() {
        sendParamNone(BROADCAST_TODAY_CANVAS);
    }

    public static void sendBroadcastQuest() {
        sendParamNone(BROADCAST_QUEST);
    }

    public static void sendBroadcastUpdateProfile() {
        sendParamNone(BROADCAST_UPDATE_PROFILE);
    }

    public static void sendBroadcastChangePrivateProfile() {
        sendParamNone(BROADCAST_CHANGE_PRIVATE_PROFILE);
    }

    /**
     * Receivers read the work back from the "work" extra.
     */
    public static void sendBroadcastUpdateWork(Work work) {
        if(!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            Intent intent = new Intent(BROADCAST_UPDATE_WORK);
            intent.putExtra("work", work);
            GlobalApplication.getGlobalApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * Receivers read the extras "file_seq", "like_cnt" and "is_like", so the keys must stay in
     * step with them.
     */
    public static void sendBroadcastLike(int fileSeq, int likeCount, boolean isLike) {
        if(!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            Intent intent = new Intent(BROADCAST_LIKE);
            intent.putExtra("file_seq", fileSeq);
            intent.putExtra("like_cnt", likeCount);
            intent.putExtra("is_like", isLike);
            GlobalApplication.getGlobalApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * Shared path for broadcasts that carry no extras; they are sent with Context.sendBroadcast,
     * so any receiver registered for the action can get them.
     */
    private static void sendParamNone(String action) {
        if(!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            Intent intent = new Intent(action);
            GlobalApplication.getGlobalApplicationContext().sendBroadcast(intent);
        }
    }
}
