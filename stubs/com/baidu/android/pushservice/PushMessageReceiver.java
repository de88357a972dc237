// Stand-in for Baidu Push's PushMessageReceiver (Baidu push service, not served): turns the push actions' broadcasts into the callbacks.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);
    public abstract void onUnbind(Context context, int errorCode, String requestId);
    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);
    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);
    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);
    public abstract void onMessage(Context context, String message, String customContentString);
    /**
     * No action handled by this stub's onReceive leads to this callback, whereas the real receiver
     * calls it when a notification arrives.
     */
    public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);
    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

    /** Extras: MESSAGE "message", "custom_content"; CLICK "title", "description", "custom_content";
     *  RECEIVE "method" (method_bind, method_unbind, method_set_tags, method_del_tags, method_listtags), "error_code", "request_id", "appid", "user_id", "channel_id", "tags", "fail_tags". */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String custom = intent.getStringExtra("custom_content");
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message"), custom);
        } else if (ACTION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"), custom);
        } else if (ACTION_RECEIVE.equals(action)) {
            String method = intent.getStringExtra("method");
            int err = intent.getIntExtra("error_code", 0);
            String req = intent.getStringExtra("request_id");
            List<String> tags = list(intent, "tags"), fail = list(intent, "fail_tags");
            if ("method_bind".equals(method)) {
                onBind(context, err, intent.getStringExtra("appid"), intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"), req);
            } else if ("method_unbind".equals(method)) {
                onUnbind(context, err, req);
            } else if ("method_set_tags".equals(method)) {
                onSetTags(context, err, tags, fail, req);
            } else if ("method_del_tags".equals(method)) {
                onDelTags(context, err, tags, fail, req);
            } else if ("method_listtags".equals(method)) {
                onListTags(context, err, tags, req);
            }
        }
    }

    private static List<String> list(Intent i, String key) {
        ArrayList<String> l = i.getStringArrayListExtra(key);
        return l == null ? new ArrayList<String>() : l;
    }
}
