/*
 * Fetches cloud messages for the current login and hands the parsed reply to a caller-supplied
 * listener. pullCloudMsg reads the stored login result, builds the cloud_center_ctl URL, and can
 * swap that URL's https host for a spare domain. It then posts the JSON built by getReqBody
 * asynchronously, with this object as the HTTP listener. The reply arrives in onSuccess or
 * onFailure, which report to the listener kept by the most recent pullCloudMsg call. Because that
 * field is shared, a second pull made before the first reply lands sends both replies to the newer
 * listener.
 */
package com.tencent.msdk.request;

import android.text.TextUtils;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.cloudmsg.CloudMsgManager;
import com.tencent.msdk.communicator.HttpRequestManager;
import com.tencent.msdk.communicator.IHttpRequestListener;
import com.tencent.msdk.communicator.UrlManager;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.login.LoginUtils;
import com.tencent.msdk.pf.WGPfManager;
import com.tencent.msdk.remote.api.SafeJSONObject;
import com.tencent.msdk.tools.DeviceUtils;
import com.tencent.msdk.tools.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudMsgMng implements IHttpRequestListener {

    private static final String TAG = "CloudMsgMng";

    /**
     * onSuccess reports 100 for empty content and 101 for a parse failure. onFailure passes the
     * HTTP layer's flag through unchanged as the error code.
     */
    public static final int ERROR_CODE_CONTENT_NULL = 100;
    public static final int ERROR_CODE_PARSER_FAILURE = 101;
    public static final int ERROR_CODE_DATA_ERROR = 102;

    private static final String PARAM_TICKET = "ticket";

    private static final String PARAM_VERSION = "version";
    private static final String PARAM_APPID = "appId";
    private static final String PARAM_OPENID = "openId";
    private static final String PARAM_OS = "os";
    private static final String PARAM_PLAT = "plat";
    private static final String PARAM_GAME_VERSION = "gameVersion";
    private static final String PARAM_MSDK_VERSION = "msdkVersion";
    private static final String PARAM_ENV_TYPE = "envType";
    private static final String PARAM_LOGIN_PLATFORM = "loginPlatform";
    private static final String PARAM_LAUNCH_PLATFORM = "launchPlatform";
    private static final String PARAM_CHANNELID = "channelId";
    private static final String PARAM_REG_CHANNELID = "regChannelId";
    private static final String PARAM_NETWORK_TYPE = "networkType";
    private static final String PARAM_SERVICE_PROVIDER = "serviceProvider";
    private static final String PARAM_OS_VERSION = "osVersion";
    private static final String PARAM_DEVICE_MODEL = "deviceModel";
    private static final String PARAM_DEVICE_CPU = "deviceCPU";
    private static final String PARAM_DEVICE_GPU = "deviceGPU";
    private static final String PARAM_DEVICE_RAM = "deviceRAM";
    private static final String PARAM_DEVICE_ROM = "deviceROM";
    private static final String PARAM_DEVICE_SCREEN = "deviceScreen";
    private static final String PARAM_QIMEI = "qimei";
    private static final String PARAM_MID = "mid";

    private static final String PARAM_CLIENT_INFO = "clientInfo";
    private static final String PARAM_MSG_LIST = "msgList";

    public interface OnCloudMsgListener {
        void onCloudMsgSuccess(JSONObject jsonObject);

        void onCloudMsgFailure(String msg, int errorCode);
    }

    /**
     * pullCloudMsg overwrites this on each call and the callbacks read it. When it is null, the
     * callbacks only log.
     */
    private OnCloudMsgListener mOnCloudMsgListener;

    public void pullCloudMsg(String sparedomain, OnCloudMsgListener listener) {
        mOnCloudMsgListener = listener;

        // The login result is filled from local storage rather than from a fresh login. If no
        // platform is stored, QQ is assumed, so both the URL and the openId come from whatever QQ
        // data is stored.
        LoginRet loginRet = new LoginRet();
        LoginUtils.getLocalLoginRet(loginRet);
        if (loginRet.platform == EPlatform.ePlatform_None.val()) {
            loginRet.platform = EPlatform.ePlatform_QQ.val();
        }

        String url = UrlManager.getUrl("/comm/cloud_center_ctl/", loginRet.platform, loginRet.open_id);
        if (!TextUtils.isEmpty(sparedomain)) {
            //根据主机头替换http链接成备份的http链接
            Pattern pattern = Pattern.compile("https://.*?/", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(url);
            matcher.find();
            String group = matcher.group();
            Logger.d(TAG, "use spare http domain:" + sparedomain);
            if (!TextUtils.isEmpty(group)) {
                url = matcher.replaceFirst(sparedomain + "/");
            }
        }
        Logger.d(TAG, "url:" + url);
        HttpRequestManager manager = new HttpRequestManager(this);
        // The body is serialized here before the async post, so it reflects device state at call
        // time.
        manager.postTextAsync(url, getReqBody(loginRet.open_id).toString(), 2016);
    }

    /**
     * Builds {ticket, clientInfo:{...}, msgList:""}. Fields that need the activity fall back to 0
     * or "" when WeGame has none. On a JSONException it returns whatever was filled before the
     * failure instead of throwing.
     */
    private SafeJSONObject getReqBody(String openId) {
        SafeJSONObject body = new SafeJSONObject();
        SafeJSONObject clientInfo = new SafeJSONObject();
        try {
            String ticket = CloudMsgManager.getInstance().getTicket();
            body.put(PARAM_TICKET, ticket);

            clientInfo.put(PARAM_VERSION, "1.0");
            clientInfo.put(PARAM_APPID, WeGame.getInstance().qq_appid);
            clientInfo.put(PARAM_OPENID, openId);
            clientInfo.put(PARAM_OS, "android");
            clientInfo.put(PARAM_PLAT, WeGame.getInstance().getPlatId());
            clientInfo.put(PARAM_GAME_VERSION, WeGame.getInstance().appVersionName);
            clientInfo.put(PARAM_MSDK_VERSION, WeGame.getInstance().getMSDKVersion());
            clientInfo.put(PARAM_ENV_TYPE, "1");
            clientInfo.put(PARAM_LOGIN_PLATFORM, "");
            clientInfo.put(PARAM_LAUNCH_PLATFORM, "");
            clientInfo.put(PARAM_CHANNELID, WGPfManager.getInstance().getChannelId());
            clientInfo.put(PARAM_REG_CHANNELID, WGPfManager.getInstance().getRegChannelId());
            // Starts at 0 so that the value 0 is sent when there is no activity to query the
            // network from.
            int networkType = 0;
            if (WeGame.getInstance().getActivity() != null) {
                networkType = DeviceUtils.getNetworkType(WeGame.getInstance().getActivity());
            }
            clientInfo.put(PARAM_NETWORK_TYPE, networkType);
            clientInfo.put(PARAM_SERVICE_PROVIDER, "");
            // The release string is prefixed directly, with no separator, so release "10" becomes
            // "android10".
            clientInfo.put(PARAM_OS_VERSION, "android" + DeviceUtils.getVersionRelease());
            clientInfo.put(PARAM_DEVICE_MODEL, DeviceUtils.getBrand());
            clientInfo.put(PARAM_DEVICE_CPU, DeviceUtils.getCpuInfo());
            clientInfo.put(PARAM_DEVICE_GPU, "");
            String ramInfo = "";
            if (WeGame.getInstance().getActivity() != null) {
                ramInfo = DeviceUtils.getRAMInfo(WeGame.getInstance().getActivity());
            }
            clientInfo.put(PARAM_DEVICE_RAM, ramInfo);
            clientInfo.put(PARAM_DEVICE_ROM, DeviceUtils.getROMInfo());
            String screenInfo = "";
            if (WeGame.getInstance().getActivity() != null) {
                screenInfo = DeviceUtils.getScreenResolution(WeGame.getInstance().getActivity());
            }
            clientInfo.put(PARAM_DEVICE_SCREEN, screenInfo);
            String imei = "";
            if (WeGame.getInstance().getActivity() != null) {
                imei = DeviceUtils.getImei(WeGame.getInstance().getActivity());
            }
            clientInfo.put(PARAM_QIMEI, imei);
            clientInfo.put(PARAM_MID, "");

            // clientInfo is nested as an object, while msgList is sent as an empty string.
            body.put(PARAM_CLIENT_INFO, clientInfo);
            body.put(PARAM_MSG_LIST, "");

            Logger.d(TAG, "body:" + body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return body;
    }

    @Override
    public void onSuccess(String content, int flag, int reqId) {
        Logger.d(TAG, "onSuccess:" + content);
        JSONObject jsonObject = null;
        if (mOnCloudMsgListener != null) {
            if (TextUtils.isEmpty(content)) {
                mOnCloudMsgListener.onCloudMsgFailure("content is null", ERROR_CODE_CONTENT_NULL);
            } else {
                try {
                    jsonObject = new JSONObject(content);
                    mOnCloudMsgListener.onCloudMsgSuccess(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mOnCloudMsgListener.onCloudMsgFailure("json parser failure", ERROR_CODE_PARSER_FAILURE);
                }
            }
        }
    }

    @Override
    public void onFailure(String msg, int flag, int reqId) {
        // The listener's error code here is whatever flag the HTTP layer supplied, not one of this
        // class's constants.
        Logger.d("pullCloudMessage onFailure:" + msg);
        if (mOnCloudMsgListener != null) {
            mOnCloudMsgListener.onCloudMsgFailure(msg, flag);
        }
    }

}
