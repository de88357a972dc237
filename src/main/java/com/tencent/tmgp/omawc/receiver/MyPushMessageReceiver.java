/*
 * Handles push service callbacks and turns data messages into system notifications. A successful
 * bind sends the channel id to MsdkManager and submits the device language as a tag. onMessage
 * parses the JSON payload, and its "kind" field picks a per-type method that checks required
 * fields and builds the localized text and target intent. sendNotification then drops the push
 * unless the user is logged in and has that alarm type enabled. NotificationAsyncTask loads a
 * circular thumbnail off the main thread and posts the notification. Each request code doubles as
 * the PendingIntent request code and the notification id, so a new push of one type replaces the
 * previous one of that type. The tag, unbind and notification callbacks only log.
 */
package com.tencent.tmgp.omawc.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.bumptech.glide.Glide;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.DeviceInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.glide.CircleBitmapTransformation;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.PreferenceInfo;
import com.tencent.tmgp.omawc.msdk.MsdkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

/**
 * 푸시메시지수신기
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
    //푸시타입목록

    public static final String PUSH_NOTI_LIKE               = "com.tencent.tmgp.omawc.PUSH_NOTI_LIKE";
    /**
     * These strings become Intent actions, so tapping a notification starts the activity whose
     * filter matches the type's action.
     */
    public static final String PUSH_NOTI_BEST               = "com.tencent.tmgp.omawc.PUSH_NOTI_BEST";
    public static final String PUSH_ALL                     = "com.tencent.tmgp.omawc.PUSH_ALL";
    public static final String PUSH_NOTI_FOLLOW             = "com.tencent.tmgp.omawc.PUSH_FOLLOW";
    public static final String PUSH_NOTI_FOLLOW_GIFT        = "com.tencent.tmgp.omawc.PUSH_FOLLOW_GIFT";

    /**
     * Each code selects the alarm gate and sound defaults, and also serves as the PendingIntent
     * request code and notification id. Example: two like pushes for file 5 and then file 9 show a
     * single notification, and with FLAG_UPDATE_CURRENT tapping it opens with file_seq 9.
     */
    private final int PUSH_LIKE_REQUEST_CODE = 101;
    private final int PUSH_BEST_REQUEST_CODE = 102;
    private final int PUSH_ALL_REQUEST_CODE  = 103;
    private final int PUSH_FOLLOW_REQUEST_CODE  = 104;
    private final int PUSH_FOLLOW_GIFT_REQUEST_CODE  = 105;

    /**
     * 채널 등록 결과를 받는다
     * @param context   BroadcastReceiver 실행 컨텍스트
     * @param errorCode 0 success
     * @param appid     AppId
     * @param userId    User Id
     * @param channelId Channel Id
     * @param requestId 요청 식별자
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode
                + " appid=" + appid
                + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(responseString);

        if (errorCode == 0) {
            Log.d( "onBind Complete" );
        }

        // The channel id is forwarded whenever it is non-null, whatever errorCode says; only a
        // null id skips the update.
        if(channelId != null) {
            MsdkManager.getInstance().updatePushID(channelId);
        } else {
            Log.d("onBind updatePushID error : channelId == null");
        }

        // 기기 언어를 태그로 등록한다
        List<String> tags = new ArrayList<String>();
        String language = DeviceInfo.getLanguage();
        // Only a non-empty language gets submitted, as a single-entry tag list.
        if( language != null && language.length() > 0) {
            tags.add(language);

            PushManager.a(context, tags);

        }

    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        String messageString = "\u900f\u4f20\u6d88\u606f onMessage=\"" + message + "\" customContentString=" + customContentString;
        Log.d(messageString);

        String user_name         = null;
        String profile_thumb     = null;
        String thumb_path        = null;
        int    user_seq          = 0;
        String kind              = null;                    // kind
        String file_seq          = null;                    // file seq
        String msg               = null;                    // 메인텍스트
        int    jewel;
        // False when NullInfo.isNull reports the raw message as null, in which case nothing is
        // parsed and no notification is shown.
        boolean pushResult       = (!NullInfo.isNull(message));

        try {
            if(pushResult) {
                JSONObject master = null;
                // Malformed JSON throws here and lands in the Throwable catch below, so the whole
                // push is dropped.
                master = new JSONObject(message);
                // isNull is true both for a missing key and for a JSON null, so absent fields keep
                // their defaults (null, or 0 for user_seq).
                if (!master.isNull("user_name")) {
                    user_name = master.getString("user_name");
                }
                if (!master.isNull("thumb_path")) {
                    thumb_path = master.getString("thumb_path");
                }
                if (!master.isNull("profile_thumb")) {
                    profile_thumb = master.getString("profile_thumb");
                }
                if (!master.isNull("user_seq")) {
                    // org.json's getInt also accepts a numeric string, e.g. "user_seq":"42" yields
                    // 42; a non-numeric value throws and drops the push.
                    user_seq = master.getInt("user_seq");
                }

                if (!master.isNull("file_seq")) {
                    file_seq = master.getString("file_seq");
                }

                // file_seq 가 없으면 -1
                int file_seq_int = -1;
                if(!NullInfo.isNull(file_seq)) {
                    // Example: "file_seq":"17" gives 17, a missing field keeps -1, and "abc"
                    // throws NumberFormatException, which drops the push.
                    file_seq_int = Integer.parseInt(file_seq);
                }

                if (!master.isNull("msg")) {
                    msg = master.getString("msg");
                }
                if (!master.isNull("kind")) {
                    kind = master.getString("kind");
                }

                // kind 에 따라 알림을 나눈다
                if(!NullInfo.isNull( kind )) {

                    // best
                    if (kind.equals("0")) {
                        // kind is compared as text, so "0" is best, "1" like, "2" notice, "3"
                        // follow and "10" gift; any other value produces no notification.
                        best(context, file_seq_int, thumb_path);
                    }
                    // 좋아요
                    else if (kind.equals("1")) {
                        like(context, file_seq_int, thumb_path, user_name);
                    }
                    // 전체 공지
                    else if (kind.equals("2")) {
                        all(context, msg);
                    }
                    // follow
                    else if (kind.equals("3")) {
                        follow(context, user_seq, profile_thumb, user_name);
                    }

                    // send push 선물
                    else if (kind.equals("10")) {
                        // Read only for gifts; a missing jewel count shows as 0 in the message.
                        jewel = 0;
                        if (!master.isNull("jewel")) {
                            jewel = master.getInt("jewel");
                        }
                        gift(context, user_seq, profile_thumb, user_name, jewel);
                    }
                }
            }
        } catch (Throwable th) {
            // Any failure in parsing or dispatch is printed and swallowed, so the push is silently
            // dropped.
            th.printStackTrace();
        }
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        String notifyString = "\u901a\u77e5\u5230\u8fbe onNotificationArrived  title=\"" + title + "\" description=\"" + description + "\" customContent=" + customContentString;
        Log.d(notifyString);
    }

    /**
     * 알림 클릭
     * @param context   BroadcastReceiver 실행 컨텍스트
     * @param title     알림제목
     * @param description 알림내용
     * @param customContentString 사용자 정의 내용
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "\u901a\u77e5\u70b9\u51fb onNotificationClicked title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d(notifyString);
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " successTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " successTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        Log.d(responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(responseString);

        if (errorCode == 0) {
            Log.d( "\u89e3\u7ed1\u6210\u529f" );
        }
    }



    // 좋아요 수신
    private void like(Context context, int file_seq, String thumb_path, String user_name) {
        // A like needs both a thumbnail and a name; file_seq is passed even when it is the -1
        // default.
        if(!NullInfo.isNull(thumb_path) && !NullInfo.isNull(user_name)) {
            Intent intent = new Intent(PUSH_NOTI_LIKE);
            intent.putExtra("file_seq",file_seq);
            // The localized template takes the sender's name as its only argument.
            sendNotification(context, intent, thumb_path, String.format(Locale.KOREA, AppInfo.getString(R.string.noti_feedback_favorite_message), user_name), PUSH_LIKE_REQUEST_CODE);
        }
    }

    // best 수신
    private void best(Context context, int file_seq, String thumb_path) {
        //intent 생성및전송
        if (!NullInfo.isNullInt(file_seq) && !NullInfo.isNull(thumb_path)) {
            Intent intent = new Intent(PUSH_NOTI_BEST);
            intent.putExtra("file_seq",file_seq);
            // The best message is a fixed string, so it only runs when isNullInt accepts file_seq
            // and a thumbnail path exists.
            sendNotification(context, intent, thumb_path, AppInfo.getString(R.string.noti_feedback_best_message), PUSH_BEST_REQUEST_CODE);
        }
    }

    // 전체 공지 수신
    private void all(Context context, String msg) {

        if(!NullInfo.isNull(msg)) {
            Intent intent = new Intent(PUSH_ALL);
            // With no image path, doInBackground returns null, so a notice never gets a large
            // icon.
            sendNotification(context, intent, null, msg, PUSH_ALL_REQUEST_CODE);
        }
    }

    // follow 수신
    private void follow(Context context, int user_seq, String profile_thumb,String user_name) {
        // Only the name is required, so profile_thumb may be null and the task still tries to load
        // an icon.
        if(!NullInfo.isNull(user_name)) {
            Intent intent = new Intent(PUSH_NOTI_FOLLOW);
            intent.putExtra("user_seq",user_seq);
            sendNotification(context, intent, profile_thumb, String.format(Locale.KOREA, AppInfo.getString(R.string.sns_follow_message), user_name), PUSH_FOLLOW_REQUEST_CODE);
        }
    }
    // gift 수신
    private void gift(Context context, int user_seq, String profile_thumb,String user_name, int jewel) {
        if(!NullInfo.isNull(user_name)) {
            Intent intent = new Intent(PUSH_NOTI_FOLLOW_GIFT);
            intent.putExtra("user_seq",user_seq);
            // The gift template takes the name and then the jewel count, e.g. a name and 50.
            sendNotification(context, intent, profile_thumb, String.format(Locale.KOREA, AppInfo.getString(R.string.follow_send_push_msg), user_name,jewel), PUSH_FOLLOW_GIFT_REQUEST_CODE);
        }
    }


    /**
     * 수신된 푸시메시지 처리 (로그인 상태와 알림 설정 확인 후 알림 표시)
     *     @param requestCode 알림 종류
     */
    private void sendNotification(Context context, Intent intent, String imagePath, String message, int requestCode) {
        Log.e("sendNotification");
        // Nothing is shown unless a login is saved; then like uses isLikeAlarm, best and notice
        // use isNoticeAlarm, and follow and gift use isFollowAlarm.
        if( PreferenceInfo.loadLogin()) {
            switch (requestCode) {

                case PUSH_LIKE_REQUEST_CODE: {            // 좋아요 공지 사항
                    if (MyUser.getInstance().isLikeAlarm()) {
                        // A new task is created for each push because an AsyncTask instance can
                        // execute only once.
                        new NotificationAsyncTask(context, intent, imagePath, message, requestCode).execute();
                    }
                    break;
                }
                case PUSH_BEST_REQUEST_CODE:              // best 공지 사항
                case PUSH_ALL_REQUEST_CODE: {           // 전체 공지
                    if (MyUser.getInstance().isNoticeAlarm()) {
                        new NotificationAsyncTask(context, intent, imagePath, message, requestCode).execute();
                    }
                    break;
                }
                case PUSH_FOLLOW_REQUEST_CODE:           // follow
                case PUSH_FOLLOW_GIFT_REQUEST_CODE: {    // gift
                    if (MyUser.getInstance().isFollowAlarm()) {
                        new NotificationAsyncTask(context, intent, imagePath, message, requestCode).execute();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

        /**
         * 푸시 이미지를 비동기로 받아 알림을 표시한다
         */
        class NotificationAsyncTask extends AsyncTask<Void, Void, Bitmap> {
            /**
             * Values captured at construction and read on the background thread and then on the
             * main thread.
             */
            Context context;
            Intent intent;
            String path;
            String message;
            int requestCode;

            public NotificationAsyncTask(Context context, Intent intent, String imagePath, String message, int requestCode) {
                this.context = context;
                this.intent = intent;
                this.path = imagePath;
                this.message = message;
                this.requestCode = requestCode;
            }

            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap = null;
                if(NullInfo.isNull(context))
                    return null;

                // Every type except follow skips the image load when the path is missing; follow
                // continues to the load even without one.
                if(requestCode != PUSH_FOLLOW_REQUEST_CODE && NullInfo.isNull(path)) {
                    return null;
                }

                // The relative path is appended to the image base and passed through
                // NetInfo.server before loading.
                String url = NetInfo.server("https://images.example" + path);

                try
                {
                    int iconWidth = 0;
                    int iconHeight = 0;

                    Resources res = context.getResources();
                    // From Honeycomb on, the icon is sized to the system's large-icon dimensions;
                    // older releases use a fixed 64×64.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        iconWidth  = (int)res.getDimension(android.R.dimen.notification_large_icon_width);
                        iconHeight = (int)res.getDimension(android.R.dimen.notification_large_icon_height);
                    } else {
                        iconWidth  = 64;
                        iconHeight = 64;
                    }

                    // 원형으로 잘라 알림 아이콘 크기로 받는다
                    bitmap = Glide.with(context).load(url).asBitmap().transform( new CircleBitmapTransformation(context)).into(iconWidth, iconHeight).get();
                }
                catch (InterruptedException e) { e.printStackTrace();}
                catch (ExecutionException e) { e.printStackTrace();}

                // Null when the load failed or was interrupted, and then the notification is
                // posted without a large icon.
                return bitmap;
            }

            @Override
            protected void onPostExecute(final Bitmap result) {
                // Runs on the main thread after the load, whether or not it produced a bitmap.
                super.onPostExecute(result);

                try {
                    // FLAG_UPDATE_CURRENT swaps the extras of an existing PendingIntent with the
                    // same request code, so a tap opens the newest push's target.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context,
                            requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                    // 이미지를 받은 경우에만 큰 아이콘 설정
                    if (!NullInfo.isNull(result))
                        builder.setLargeIcon(result);

                    // 공지 타입
                    switch (requestCode) {
                        case PUSH_LIKE_REQUEST_CODE:
                        case PUSH_FOLLOW_REQUEST_CODE:
                        case PUSH_FOLLOW_GIFT_REQUEST_CODE:
                        {
                            // Social pushes get sound and lights but no default vibration; best
                            // and notice get every default, vibration included.
                            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
                            break;
                        }

                        case PUSH_BEST_REQUEST_CODE:
                        case PUSH_ALL_REQUEST_CODE: {
                            builder.setDefaults(Notification.DEFAULT_ALL);
                            break;
                        }
                        default:
                            break;
                    }

                    // 노티피케이션 구성
                    builder.setSmallIcon(R.mipmap.ic_noti)
                            .setTicker(message) // 상태바 문자열
                            .setContentTitle(AppInfo.getString(R.string.app_name)) // 제목
                            .setContentText(message) // 내용
                            .setAutoCancel(true)  // 클릭 후 자동 사라짐
                            .setPriority(Notification.PRIORITY_MAX)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setContentIntent(pendingIntent);    // 알림 클릭 시 실행할 Intent

                    // notice send
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Using requestCode as the id replaces any notification of the same type
                    // already on screen.
                    notificationManager.notify(requestCode, builder.build());
                } catch (Throwable th) {
                    // A failure while building or posting the notification is printed and
                    // otherwise ignored.
                    th.printStackTrace();
                }
            }
        }


}
