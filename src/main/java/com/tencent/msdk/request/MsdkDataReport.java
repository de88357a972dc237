/*
 * Sends MSDK data reports to the data_report endpoint. Each reportData overload builds the
 * platform's URL and a flat JSON body through getReqJson, then posts it asynchronously with this
 * object as the listener. Replies are only parsed and logged, so callers get no result or error
 * back.
 */
package com.tencent.msdk.request;

import android.text.TextUtils;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.communicator.HttpRequestManager;
import com.tencent.msdk.communicator.IHttpRequestListener;
import com.tencent.msdk.communicator.UrlManager;
import com.tencent.msdk.remote.api.SafeJSONObject;
import com.tencent.msdk.tools.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报MSDK数据
 */
public class MsdkDataReport implements IHttpRequestListener {

    @Override
    public void onSuccess(String content, int flag, int reqId) {

        if (!TextUtils.isEmpty(content)) {
            Logger.d("MsdkDataReport:" + content);
            try {

                JSONObject jsonObj = new JSONObject(content);
                @SuppressWarnings("unused")
                int ret = jsonObj.optInt("ret", 1);
                @SuppressWarnings("unused")
                int errorcode = jsonObj.optInt("error_code");
                @SuppressWarnings("unused")
                String msg = jsonObj.optString("msg");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Logger.d("MsdkDataReport result is null");
        }
    }

    @Override
    public void onFailure(String msg, int flag, int reqId) {
        Logger.d("MsdkDataReport result is onFailure");
    }

    /**
     * Real-name login report: the command is fixed to "realname_login", type goes into "operate",
     * and no extra fields are added.
     */
    public void reportData(String openId, int plat, int type) {
        String msdkReportAuth = UrlManager.getUrl("/comm/data_report/", plat, openId);
        JSONObject jsonObject = this.getReqJson(plat, type, openId);
        Logger.d("reportdata:" + jsonObject.toString());
        HttpRequestManager httpRequestManager = new HttpRequestManager(MsdkDataReport.this);
        httpRequestManager.postTextAsync(msdkReportAuth, jsonObject.toString(), 3004);
    }

    public void reportData(Map<String, String> map, String cmd, String openId, int plat) {
        // Only this overload maps plat 0 to the QQ platform id. The other overload passes plat
        // through as given.
        if (plat == 0) {
            plat = WeGame.QQPLATID;
        }
        String msdkReportAuth = UrlManager.getUrl("/comm/data_report/", plat, openId);
        // Generic reports always send operate 0, and the caller's map supplies any extra fields.
        JSONObject jsonObject = this.getReqJson(map, cmd, plat, 0, openId);
        Logger.d("reportdata:" + jsonObject.toString());
        HttpRequestManager httpRequestManager = new HttpRequestManager(MsdkDataReport.this);
        httpRequestManager.postTextAsync(msdkReportAuth, jsonObject.toString(), 3004);
    }

    private JSONObject getReqJson(int plat, int type, String openId) {
        return this.getReqJson(null, "realname_login", plat, type, openId);
    }

    /**
     * The appid depends on plat: the WeChat id, the QQ id, or "" for any other value. The body is
     * built and sent even when appid is empty.
     */
    private JSONObject getReqJson(Map<String, String> map, String cmd, int plat, int type, String openId) {
        String appId = "";
        if (plat == WeGame.WXPLATID) {
            appId = WeGame.getInstance().wx_appid;
        } else if (plat == WeGame.QQPLATID) {
            appId = WeGame.getInstance().qq_appid;
        } else {
            Logger.d("name auth Platform is null");
        }
        JSONObject json = new SafeJSONObject();
        try {
            json.put("appid", appId);
            json.put("openid", openId);
            json.put("os", 1);
            json.put("plat", plat);
            json.put("matid", "");
            json.put("msdkVersion", WeGame.getInstance().WGGetVersion());
            json.put("operate", type);
            json.put("CmdName", cmd);
            // Map entries are put after the fixed fields, in the map's iteration order. Null
            // entries are skipped.
            if (null != map && map.size() > 0) {
                Set<Map.Entry<String, String>> entrys = map.entrySet();
                if (null != entrys) {
                    Iterator<Map.Entry<String, String>> iterator = entrys.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        if (null != entry) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            json.put(key, value);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

}
