// Stand-in for MSDK's RemoteApiBase (Tencent MSDK, not rebuilt): base of the group requests; the stand-in sends nothing.
package com.tencent.msdk.remote.api;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.communicator.IHttpRequestListener;
import com.tencent.msdk.login.LoginUtils;
import com.tencent.msdk.stat.BeaconHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteApiBase implements IHttpRequestListener {
    protected String appId = "";
    protected String openId;
    protected String accessToken;
    protected SafeJSONObject jsonBody = new SafeJSONObject();

    protected RemoteApiBase() {
        LoginRet ret = new LoginRet();
        LoginUtils.getLocalLoginRet(ret);
        openId = ret.open_id;
        accessToken = ret.getAccessToken();
    }

    protected abstract int getMyId();

    protected abstract String getPath();

    protected String getNetDesc(JSONObject response, String api) {
        return api + ": " + response.optString("msg");
    }

    /** The leading number of a message such as "-10001:..." , else -1. */
    protected int getErrorCode(String msg) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*(-?\\d+)").matcher(msg == null ? "" : msg);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    protected void reportEventToBeacon(String name, boolean success, int code, boolean realTime) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("code", "" + code);
        BeaconHelper.reportMSDKEvent(name, System.currentTimeMillis(), success, m, realTime);
    }
}
