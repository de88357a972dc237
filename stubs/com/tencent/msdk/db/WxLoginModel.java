// Stand-in for MSDK's WxLoginModel (Tencent MSDK, not rebuilt): the stored WeChat sign-in of the stand-in account.
package com.tencent.msdk.db;

import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.login.LoginUtils;

public class WxLoginModel {
    public String open_id = "";
    public String access_token = "";
    public long access_token_expire;
    public String refresh_token = "";
    public long refresh_token_expire;
    public String pf = "";
    public String pf_key = "";
    public long create_at;
    public int scenes;
    private WakeupRet wakeupRet;

    public void setWakeUpRet(WakeupRet ret) {
        wakeupRet = ret;
    }

    public WakeupRet getWakeupRet() {
        return wakeupRet;
    }

    public WxLoginModel getLastWxLoginUserinfo() {
        return LoginUtils.loadWx();
    }
}
