// Stand-in for Baidu Push's PushManager (Baidu push service, not served): answers bind and set-tags to the app's own receiver by broadcast, no network.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static Intent answer(Context c, String method, int err) {
        Intent i = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        i.setPackage(c.getPackageName());
        i.putExtra("method", method);
        i.putExtra("error_code", err);
        i.putExtra("request_id", UUID.randomUUID().toString());
        return i;
    }

    /** Binds with a channel id of its own making (kept in the app's preferences); a missing api key fails with no channel id. */
    public static void startWork(Context context, int loginType, String apiKey) {
        boolean ok = apiKey != null && apiKey.length() > 0;
        Intent i = answer(context, "method_bind", ok ? 0 : 10001);
        if (ok) {
            SharedPreferences p = context.getSharedPreferences("baidu_push_standin", Context.MODE_PRIVATE);
            String channel = p.getString("channel_id", null);
            if (channel == null) {
                channel = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
                p.edit().putString("channel_id", channel).commit();
            }
            i.putExtra("appid", apiKey);
            i.putExtra("user_id", channel);
            i.putExtra("channel_id", channel);
        }
        context.sendBroadcast(i);
    }

    /** setTags: every tag is accepted. */
    public static void a(Context context, List<String> tags) {
        Intent i = answer(context, "method_set_tags", 0);
        i.putStringArrayListExtra("tags", new ArrayList<String>(tags));
        context.sendBroadcast(i);
    }
}
