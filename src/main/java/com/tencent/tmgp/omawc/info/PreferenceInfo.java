/*
 * Keeps the app's persistent settings, counters and identifiers in two Android SharedPreferences
 * files, one that clear() wipes and one it leaves alone. Each save method fetches the file from
 * the global application context, writes one key and calls apply(), so memory updates at once and
 * the disk write happens in the background. Each load method reads that key back with its own
 * default. With no application context, saves are silently dropped and loads return a fixed
 * fallback that for some keys differs from the absent-key default. Two identifier loaders create
 * and store a random id when they find none.
 */
package com.tencent.tmgp.omawc.info;

import android.app.Activity;
import android.content.SharedPreferences;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.common.info.DeviceInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;

/**
 * All members are static and no field caches a SharedPreferences instance, so nothing needs setup;
 * the only precondition is that GlobalApplication has a context by the time values must really be
 * read or kept.
 */
public class PreferenceInfo {
    /**
     * Name of the main file; every key except the guest user id lives here, and clear() empties
     * it.
     */
    private static final String PREFERENCE_NAME = "wecolor";
    /**
     * Name of the second file, which holds only the guest user id and is never touched by clear(),
     * so that id outlives a reset of the main file.
     */
    private static final String NOT_REMOVE_PREFERENCE_NAME = "nr_wecolor";

    /**
     * Resolved on every call rather than cached, so it works as soon as the application context
     * exists; before then it yields null, which every caller treats as storage being unavailable.
     */
    private static SharedPreferences getNotRemovePrefer() {
        return NullInfo.isNull(GlobalApplication.getGlobalApplicationContext()) ?
                null : GlobalApplication.getGlobalApplicationContext().getSharedPreferences(NOT_REMOVE_PREFERENCE_NAME, Activity.MODE_PRIVATE);
    }

    /**
     * Passing null removes the key, since SharedPreferences treats a null string that way; the
     * next loadGuestUserId() then creates a new id.
     */
    public static void saveGuestUserId(String guestUserId) {
        if(!NullInfo.isNull(getNotRemovePrefer())) {
            SharedPreferences.Editor edit = getNotRemovePrefer().edit();
            edit.putString("prefer_guest_user_id", guestUserId);
            edit.apply();
        }
    }

    /**
     * Returns the stored guest id, creating one on first use. Example: on a fresh install the key
     * is absent, so a random UUID is made, saved with apply() and returned; later calls read that
     * same value from memory even before the disk write finishes.
     */
    public static String loadGuestUserId() {
        // With no context it returns an empty string and neither generates nor saves an id, so a
        // later call made with a context may still create one.
        if(NullInfo.isNull(getNotRemovePrefer())) {
            return "";
        } else {
            String guestUserId = getNotRemovePrefer().getString("prefer_guest_user_id", null);
            // A missing key yields null here because null is the read default; generating and
            // saving in the same step keeps every later call returning the same id.
            if(NullInfo.isNull(guestUserId)) {
                guestUserId = DeviceInfo.getRandomUUID();
                saveGuestUserId(guestUserId);
            }
            return guestUserId;
        }
    }

    /**
     * Same lookup as getNotRemovePrefer() but for the main file; also null until the application
     * context exists.
     */
    private static SharedPreferences getPrefer() {
        return NullInfo.isNull(GlobalApplication.getGlobalApplicationContext()) ?
                null : GlobalApplication.getGlobalApplicationContext().getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);
    }

    /**
     * Empties the main file only. Afterwards each loader returns its absent-key default:
     * loadIsLikeAlarm() gives true again, loadLoginType() gives -1, and loadNoneKakaoUserId()
     * mints a fresh id, while the guest user id is kept.
     */
    public static void clear() {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.clear();
            edit.apply();
        }
    }

    /**
     * The two fallbacks differ: with no context this reports true, while with a context but no
     * saved value it reports false.
     */
    public static boolean loadDatabaseCopyComplete() {
        return NullInfo.isNull(getPrefer()) ?
                true : getPrefer().getBoolean("prefer_is_database_copy_complete", false);
    }

    /**
     * Kept in the main file, so after clear() the next loadDatabaseCopyComplete() reports false
     * until this is saved again.
     */
    public static void saveDatabaseCopyComplete(boolean save) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putBoolean("prefer_is_database_copy_complete", save);
            edit.apply();
        }
    }

    /**
     * Null removes the stored id, after which loadDeviceId() returns an empty string again.
     */
    public static void saveDeviceId(String deviceId) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putString("prefer_device_id", deviceId);
            edit.apply();
        }
    }

    /**
     * An empty string stands for both no context and never saved; the result alone cannot tell
     * these apart.
     */
    public static String loadDeviceId() {
        return NullInfo.isNull(getPrefer()) ?
                "" : getPrefer().getString("prefer_device_id", "");
    }

    /**
     * Kept in the main file beside the device id, so clear() drops it as well.
     */
    public static void savePushId(String pushId) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putString("prefer_push_id", pushId);
            edit.apply();
        }
    }

    /**
     * Same empty-string fallback for both missing context and missing key as loadDeviceId().
     */
    public static String loadPushId() {
        return NullInfo.isNull(getPrefer()) ?
                "" : getPrefer().getString("prefer_push_id", "");
    }

    /**
     * This flag defaults to on, so saving false is the only way to make loadIshealingMusic()
     * report false.
     */
    public static void saveIshealingMusic(boolean ishealingMusic) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putBoolean("prefer_is_healing_music", ishealingMusic);
            edit.apply();
        }
    }

    /**
     * Returns true both without a context and when the key was never written.
     */
    public static boolean loadIshealingMusic() {
        return NullInfo.isNull(getPrefer()) ?
                true : getPrefer().getBoolean("prefer_is_healing_music", true);
    }

    /**
     * A separate key from the play flag above; nothing in this class keeps the two booleans
     * consistent with each other.
     */
    public static void saveIsRepeathealingMusic(boolean isRepeathealingMusic) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putBoolean("prefer_is_repeat_healing_music", isRepeathealingMusic);
            edit.apply();
        }
    }

    /**
     * Defaults to off in both fallback cases, the opposite of the play flag.
     */
    public static boolean loadIsRepeathealingMusic() {
        return NullInfo.isNull(getPrefer()) ?
                false : getPrefer().getBoolean("prefer_is_repeat_healing_music", false);
    }

    /**
     * Stored as given with no range check, so callers must keep it within whatever list it
     * indexes.
     */
    public static void saveHealingMusicPosition(int position) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_healing_music_position", position);
            edit.apply();
        }
    }

    /**
     * Returns 0 in both fallback cases, which is also a valid saved position, so 0 cannot mean
     * unset.
     */
    public static int loadHealingMusicPosition() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_healing_music_position", 0);
    }

    /**
     * The date string is stored verbatim; its format is whatever the caller passes.
     */
    public static void saveLoginDate(String loginDate) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putString("prefer_login_date", loginDate);
            edit.apply();
        }
    }

    /**
     * Empty string when storage is unavailable or nothing was saved.
     */
    public static String loadLoginDate() {
        return NullInfo.isNull(getPrefer()) ?
                "" : getPrefer().getString("prefer_login_date", "");
    }

    /**
     * Device System 내,외부 영향 없는 시각
     */
    public static void saveLoginLocalTime() {
        // The stored value is read from DeviceInfo at the moment of the call rather than passed
        // in, so calling this records the current reading.
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putLong("prefer_login_local_time", DeviceInfo.getElapsedRealtime());
            edit.apply();
        }
    }

    /**
     * Returns 0 with no context but the current elapsed reading when the key was never saved. A
     * caller computing now minus this value with a reading of 50000 therefore gets 50000 in the
     * no-context case and about 0 in the unset case.
     */
    public static long loadLoginLocalTime() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getLong("prefer_login_local_time", DeviceInfo.getElapsedRealtime());
    }

    /**
     * Keyed as "user_seq" without the prefer_ prefix most keys use; saver and loader must keep
     * using the same string.
     */
    public static void saveMyUserSeq(int userSeq) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("user_seq", userSeq);
            edit.apply();
        }
    }

    /**
     * Returns 0 when storage is unavailable or the key is unset.
     */
    public static int loadMyUserSeq() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("user_seq", 0);
    }

    /**
     * Also an unprefixed key, "login_type".
     */
    public static void saveLoginType(int loginType) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("login_type", loginType);
            edit.apply();
        }
    }

    /**
     * Two different fallbacks: 0 when there is no context, -1 when a context exists but no type
     * was saved.
     */
    public static int loadLoginType() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("login_type", -1);
    }

    /**
     * The token is stored as given in the main file, so clear() removes it.
     */
    public static void saveLoginToken(String loginToken) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putString("login_token", loginToken);
            edit.apply();
        }
    }

    /**
     * Empty string when storage is unavailable or nothing was saved.
     */
    public static String loadLoginToken() {
        return NullInfo.isNull(getPrefer()) ?
                "" : getPrefer().getString("login_token", "");
    }

    /**
     * The full total is written, not a delta; callers must load, adjust and save the whole value
     * themselves.
     */
    public static void saveVoteTotalCount(int voteTotalCount) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_vote_total_count", voteTotalCount);
            edit.apply();
        }
    }

    /**
     * Returns 0 in both fallback cases.
     */
    public static int loadVoteTotalCount() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_vote_total_count", 0);
    }

    /**
     * Another unprefixed key, "game_id".
     */
    public static void saveGameId(String gameId) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putString("game_id", gameId);
            edit.apply();
        }
    }

    /**
     * Empty string when storage is unavailable or nothing was saved.
     */
    public static String loadGameId() {
        return NullInfo.isNull(getPrefer()) ?
                "" : getPrefer().getString("game_id", "");
    }

    /**
     * Like the gold and jewel counters below, the new total replaces the old one outright.
     */
    public static void saveMyHeartCount(int hearCount) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_my_heart_count", hearCount);
            edit.apply();
        }
    }

    /**
     * Returns 0 in both fallback cases.
     */
    public static int loadMyHeartCount() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_my_heart_count", 0);

    }

    /**
     * Date stored next to the heart count, verbatim in whatever format the caller passes.
     */
    public static void saveMyHeartDate(String heartDate) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putString("prefer_my_heart_date", heartDate);
            edit.apply();
        }
    }

    /**
     * Returns an empty string with no context but null when the key was never saved, so callers
     * must handle both.
     */
    public static String loadMyHeartDate() {
        return NullInfo.isNull(getPrefer()) ?
                "" : getPrefer().getString("prefer_my_heart_date", null);

    }

    /**
     * Overwrites the previous total; no arithmetic is done here.
     */
    public static void saveMyGoldCount(int goldCount) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_my_gold_count", goldCount);
            edit.apply();
        }
    }

    /**
     * Returns 0 in both fallback cases.
     */
    public static int loadMyGoldCount() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_my_gold_count", 0);

    }

    /**
     * Overwrites the previous total; no arithmetic is done here.
     */
    public static void saveMyJewelCount(int jewelCount) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_my_jewel_count", jewelCount);
            edit.apply();
        }
    }

    /**
     * Returns 0 in both fallback cases.
     */
    public static int loadMyJewelCount() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_my_jewel_count", 0);

    }

    /**
     * Counter kept in the main file and reset by clear().
     */
    public static void saveShareCount(int shareCount) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_sns_share_count", shareCount);
            edit.apply();
        }
    }

    /**
     * Returns 0 in both fallback cases.
     */
    public static int loadShareCount() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_sns_share_count", 0);
    }

    /**
     * Uses prefer_friend_invite_count, a different key from prefer_invite_count used by
     * saveInviteCount().
     */
    public static void saveFriendInviteCount(int friendInviteCount) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_friend_invite_count", friendInviteCount);
            edit.apply();
        }
    }

    /**
     * Returns 0 in both fallback cases.
     */
    public static int loadFriendInviteCount() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_friend_invite_count", 0);
    }

    /**
     * Counter replaced by the value given.
     */
    public static void saveUploadCount(int uploadCount) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_upload_count", uploadCount);
            edit.apply();
        }
    }

    /**
     * Returns 0 in both fallback cases.
     */
    public static int loadUploadCount() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_upload_count", 0);
    }

    /**
     * Counter replaced by the value given.
     */
    public static void saveBoastCount(int boastCount) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_boast_count", boastCount);
            edit.apply();
        }
    }

    /**
     * Returns 0 in both fallback cases.
     */
    public static int loadBoastCount() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_boast_count", 0);
    }

    /**
     * Holds the last sequence number the caller records; the key name differs slightly from the
     * method name.
     */
    public static void saveLatestViewGiftSeq(int giftSeq) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_latest_gift_seq", giftSeq);
            edit.apply();
        }
    }

    /**
     * Returns 0 when storage is unavailable or nothing was saved.
     */
    public static int loadLatestViewGiftSeq() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_latest_gift_seq", 0);
    }

    /**
     * Holds the last feedback sequence number the caller records.
     */
    public static void saveLatestViewFeedbackSeq(int feedbackSeq) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_latest_feedback_seq", feedbackSeq);
            edit.apply();
        }
    }

    /**
     * Returns 0 when storage is unavailable or nothing was saved.
     */
    public static int loadLatestViewFeedbackSeq() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_latest_feedback_seq", 0);
    }

    /**
     * Holds the last notice sequence number the caller records.
     */
    public static void saveLatestViewNoticeSeq(int noticeSeq) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_latest_view_notice_seq", noticeSeq);
            edit.apply();
        }
    }

    /**
     * Returns 0 when storage is unavailable or nothing was saved.
     */
    public static int loadLatestViewNoticeSeq() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_latest_view_notice_seq", 0);
    }

    /**
     * Stores the chosen category as a raw int; valid values are defined by the callers.
     */
    public static void saveGalleryCategory(int category) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_gallery_category", category);
            edit.apply();
        }
    }

    /**
     * Returns 0 in both fallback cases.
     */
    public static int loadGalleryCategory() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_gallery_category", 0);
    }

    /**
     * Each of the alarm and sound flags below defaults to true in both fallback cases.
     */
    public static void saveIsLikeAlarm(boolean isLikeAlarm) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putBoolean("prefer_is_like_alarm", isLikeAlarm);
            edit.apply();
        }
    }

    /**
     * True unless false was explicitly saved.
     */
    public static boolean loadIsLikeAlarm() {
        return NullInfo.isNull(getPrefer()) ?
                true : getPrefer().getBoolean("prefer_is_like_alarm", true);
    }

    /**
     * Independent key from the like alarm.
     */
    public static void saveIsNoticeAlarm(boolean isNoticeAlarm) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putBoolean("prefer_is_notice_alarm", isNoticeAlarm);
            edit.apply();
        }
    }

    /**
     * True unless false was explicitly saved.
     */
    public static boolean loadIsNoticeAlarm() {
        return NullInfo.isNull(getPrefer()) ?
                true : getPrefer().getBoolean("prefer_is_notice_alarm", true);
    }

    /**
     * Independent key from the other alarms.
     */
    public static void saveIsFollowAlarm(boolean isFollowAlarm) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putBoolean("prefer_is_follow_alarm", isFollowAlarm);
            edit.apply();
        }
    }

    /**
     * True unless false was explicitly saved.
     */
    public static boolean loadIsFollowAlarm() {
        return NullInfo.isNull(getPrefer()) ?
                true : getPrefer().getBoolean("prefer_is_follow_alarm", true);
    }

    /**
     * Stored under the key "prefer_is_effect".
     */
    public static void saveIsSoundEffect(boolean isSoundEffect) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putBoolean("prefer_is_effect", isSoundEffect);
            edit.apply();
        }
    }

    /**
     * True unless false was explicitly saved.
     */
    public static boolean loadIsSoundEffect() {
        return NullInfo.isNull(getPrefer()) ?
                true : getPrefer().getBoolean("prefer_is_effect", true);
    }

    /**
     * Writes the key that loadRankingRiseBoastActivationDate() reads, despite the differing method
     * names; null removes it.
     */
    public static void saveRankingRiseBoastAbleDate(String boastExpiredDate) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putString("prefer_ranking_rise_boast_expired_date", boastExpiredDate);
            edit.apply();
        }
    }

    /**
     * Returns null in both fallback cases, unlike most string loaders here, which fall back to an
     * empty string.
     */
    public static String loadRankingRiseBoastActivationDate() {
        return NullInfo.isNull(getPrefer()) ?
                null : getPrefer().getString("prefer_ranking_rise_boast_expired_date", null);
    }

    /**
     * The value goes to the key "prefer_is_logout"; loadLogin() reads that same key, so the pair
     * round-trips the flag exactly as given.
     */
    public static void saveLogin(boolean isLogin) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putBoolean("prefer_is_logout", isLogin);
            edit.apply();
        }
    }

    /**
     * Returns false when storage is unavailable or nothing was saved.
     */
    public static boolean loadLogin() {
        return NullInfo.isNull(getPrefer()) ?
                false : getPrefer().getBoolean("prefer_is_logout", false);
    }

    /**
     * Stored under "prefer_is_complete"; clear() resets it.
     */
    public static void saveIsTutorialComplete(boolean isTutorialComplete) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putBoolean("prefer_is_complete", isTutorialComplete);
            edit.apply();
        }
    }

    /**
     * Returns false in both fallback cases.
     */
    public static boolean loadIsTutorialComplete() {
        return NullInfo.isNull(getPrefer()) ?
                false : getPrefer().getBoolean("prefer_is_complete", false);
    }

    /**
     * Passing null removes the date, after which loadColorFreeBuyDate() returns null.
     */
    public static void saveColorFreeBuyDate(String colorFreeBuyDate) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putString("prefer_color_free_buy_date", colorFreeBuyDate);
            edit.apply();
        }
    }

    /**
     * Returns null in both fallback cases.
     */
    public static String loadColorFreeBuyDate() {
        return NullInfo.isNull(getPrefer()) ?
                null : getPrefer().getString("prefer_color_free_buy_date", null);
    }

    /**
     * Passing null removes the date, after which loadColorFreeExpiredDate() returns null.
     */
    public static void saveColorFreeExpiredDate(String colorFreeExpiredDate) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putString("prefer_color_free_expired_date", colorFreeExpiredDate);
            edit.apply();
        }
    }

    /**
     * Returns null in both fallback cases.
     */
    public static String loadColorFreeExpiredDate() {
        return NullInfo.isNull(getPrefer()) ?
                null : getPrefer().getString("prefer_color_free_expired_date", null);
    }

    /**
     * Stored under "prefer_is_zoom_guide_complete".
     */
    public static void saveIsZoomGuideView(boolean isZoomGuideView) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putBoolean("prefer_is_zoom_guide_complete", isZoomGuideView);
            edit.apply();
        }
    }

    /**
     * Returns false in both fallback cases.
     */
    public static boolean loadIsZoomGuideView() {
        return NullInfo.isNull(getPrefer()) ?
                false : getPrefer().getBoolean("prefer_is_zoom_guide_complete", false);
    }

    /**
     * Counter replaced by the value given.
     */
    public static void savePublishCount(int publishCount) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_publish_count", publishCount);
            edit.apply();
        }
    }

    /**
     * Returns 0 in both fallback cases.
     */
    public static int loadPublishCount() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_publish_count", 0);

    }

    /**
     * Counter replaced by the value given.
     */
    public static void saveReviewViewCount(int reviewViewCnt) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_review_view_count", reviewViewCnt);
            edit.apply();
        }
    }

    /**
     * Returns 0 in both fallback cases.
     */
    public static int loadReviewViewCount() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_review_view_count", 0);
    }

    /**
     * Kept in the main file, so clear() resets it to false.
     */
    public static void saveIsReview(boolean isReview) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putBoolean("prefer_is_review", isReview);
            edit.apply();
        }
    }

    /**
     * Returns false in both fallback cases.
     */
    public static boolean loadIsReview() {
        return NullInfo.isNull(getPrefer()) ?
                false : getPrefer().getBoolean("prefer_is_review", false);
    }

    /**
     * Kept in the main file, so clear() resets it to false.
     */
    public static void saveIsAgree(boolean isAgree) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putBoolean("prefer_is_agree", isAgree);
            edit.apply();
        }
    }

    /**
     * Returns false in both fallback cases.
     */
    public static boolean loadIsAgree() {
        return NullInfo.isNull(getPrefer()) ?
                false : getPrefer().getBoolean("prefer_is_agree", false);
    }

    /**
     * Returns false both without a context and before any purchase is saved.
     */
    public static boolean loadIsStartPackPurchased() {
        return NullInfo.isNull(getPrefer()) ?
                false : getPrefer().getBoolean("prefer_is_start_pack_purchased", false);
    }

    /**
     * Kept in the main file, so clear() resets it to false.
     */
    public static void saveIsStartPackPurchased(boolean isPurchased) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putBoolean("prefer_is_start_pack_purchased", isPurchased);
            edit.apply();
        }
    }

    /**
     * Reads prefer_invite_count, which is separate from the friend invite counter.
     */
    public static int loadInviteCount() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_invite_count", 0);
    }

    /**
     * Counter replaced by the value given.
     */
    public static void saveInviteCount(int inviteCount) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_invite_count", inviteCount);
            edit.apply();
        }
    }

    /**
     * Returns 0 in both fallback cases.
     */
    public static int loadMentalAnalyticsFreeCount() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_mental_analytics_free_count", 0);
    }

    /**
     * Stores the remaining free count as given; no bounds are checked.
     */
    public static void saveMentalAnalyticsFreeCount(int freeCount) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_mental_analytics_free_count", freeCount);
            edit.apply();
        }
    }

    /**
     * Returns 0 in both fallback cases.
     */
    public static int loadFixQuestProgress() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_fix_quest_progress", 0);
    }

    /**
     * Progress value stored as given; no bounds are checked.
     */
    public static void saveFixQuestProgress(int progress) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_fix_quest_progress", progress);
            edit.apply();
        }
    }

    /**
     * Stored under "prefer_is_auto_save".
     */
    public static void saveIsWorkAutoSave(boolean isAutoSave) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putBoolean("prefer_is_auto_save", isAutoSave);
            edit.apply();
        }
    }

    /**
     * Returns false with no context but true when the key was never saved.
     */
    public static boolean loadIsWorkAutoSave() {
        return NullInfo.isNull(getPrefer()) ?
                false : getPrefer().getBoolean("prefer_is_auto_save", true);
    }

    /**
     * Stored under "prefer_is_private_profile".
     */
    public static void saveIsPrivateProfile(boolean isPrivate) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putBoolean("prefer_is_private_profile", isPrivate);
            edit.apply();
        }
    }

    /**
     * Returns false with no context but true when the key was never saved.
     */
    public static boolean loadIsPrivateProfile() {
        return NullInfo.isNull(getPrefer()) ?
                false : getPrefer().getBoolean("prefer_is_private_profile", true);
    }

    /**
     * Trophy data uses six separate int keys, three values and three counts, each saved and loaded
     * independently.
     */
    public static void saveTrophyCrown(int crown) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_trophy_crown", crown);
            edit.apply();
        }
    }

    /**
     * Independent of the crown and star keys.
     */
    public static void saveTrophyEdge(int edge) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_trophy_edge", edge);
            edit.apply();
        }
    }

    /**
     * Independent of the crown and edge keys.
     */
    public static void saveTrophyStar(int star) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_trophy_star", star);
            edit.apply();
        }
    }

    /**
     * Count kept apart from the crown value saved by saveTrophyCrown().
     */
    public static void saveTrophyCrownCount(int crownCount) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_trophy_crown_count", crownCount);
            edit.apply();
        }
    }

    /**
     * Count kept apart from the edge value saved by saveTrophyEdge().
     */
    public static void saveTrophyEdgeCount(int edgeCount) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_trophy_edge_count", edgeCount);
            edit.apply();
        }
    }

    /**
     * Count kept apart from the star value saved by saveTrophyStar().
     */
    public static void saveTrophyStarCount(int starCount) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putInt("prefer_trophy_star_count", starCount);
            edit.apply();
        }
    }

    /**
     * Returns 0 in both fallback cases.
     */
    public static int loadTrophyCrownCount() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_trophy_crown_count", 0);
    }

    /**
     * Returns 0 in both fallback cases.
     */
    public static int loadTrophyEdgeCount() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_trophy_edge_count", 0);
    }

    /**
     * Returns 0 in both fallback cases.
     */
    public static int loadTrophyStarCount() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_trophy_star_count", 0);
    }

    /**
     * Returns 0 in both fallback cases.
     */
    public static int loadTrophyCrown() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_trophy_crown", 0);
    }

    /**
     * Returns 0 in both fallback cases.
     */
    public static int loadTrophyEdge() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_trophy_edge", 0);
    }

    /**
     * Returns 0 in both fallback cases.
     */
    public static int loadTrophyStar() {
        return NullInfo.isNull(getPrefer()) ?
                0 : getPrefer().getInt("prefer_trophy_star", 0);
    }

    /**
     * Unlike the guest id, this id lives in the main file, so clear() removes it; passing null
     * removes it too.
     */
    public static void saveNoneKakaoUserId(String noneKakaoUserId) {
        if(!NullInfo.isNull(getPrefer())) {
            SharedPreferences.Editor edit = getPrefer().edit();
            edit.putString("prefer_none_kakao_user_id", noneKakaoUserId);
            edit.apply();
        }
    }

    /**
     * Same lazy creation as loadGuestUserId(). Example: after clear() the key is gone, so the next
     * call generates, saves and returns a new UUID, and later calls return that new one.
     */
    public static String loadNoneKakaoUserId() {
        if(NullInfo.isNull(getPrefer())) {
            return "";
        } else {
            String noneKakaoUserId = getPrefer().getString("prefer_none_kakao_user_id", null);
            // Null here means the key is absent, because null is the read default.
            if(NullInfo.isNull(noneKakaoUserId)) {
                noneKakaoUserId = DeviceInfo.getRandomUUID();
                saveNoneKakaoUserId(noneKakaoUserId);
            }
            return noneKakaoUserId;
        }
    }
}
