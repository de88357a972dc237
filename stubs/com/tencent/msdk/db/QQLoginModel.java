// Stand-in for MSDK's QQLoginModel (Tencent MSDK, not rebuilt): the stored QQ sign-in of the stand-in account.
package com.tencent.msdk.db;

import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.login.LoginUtils;

public class QQLoginModel {
    public String open_id = "";
    public String access_token = "";
    public long access_token_expire;
    public String pay_token = "";
    public long pay_token_expire;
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

    public QQLoginModel getLastQQLoginUserinfo() {
        return LoginUtils.loadQQ();
    }
}
