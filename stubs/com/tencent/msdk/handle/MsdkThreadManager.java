// Stand-in for MSDK's MsdkThreadManager (Tencent MSDK, not rebuilt): signs the local stand-in account in, no network; works on the main looper.
package com.tencent.msdk.handle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.WeGameNotifyGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.db.QQLoginModel;
import com.tencent.msdk.db.WxLoginModel;
import com.tencent.msdk.login.LoginManager;
import com.tencent.msdk.login.LoginUtils;
import com.tencent.msdk.login.WxFirstLoginInfo;
import com.tencent.msdk.tools.Logger;

public class MsdkThreadManager {
    private static final long QQ_LIFE = 90L * 24 * 3600, WX_ACCESS_LIFE = 2L * 3600, WX_REFRESH_LIFE = 30L * 24 * 3600;
    private static final MsdkThreadManager INSTANCE = new MsdkThreadManager();

    private Handler handler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handle(msg);
            }
        };
    }

    public static MsdkThreadManager getInstance() {
        return INSTANCE;
    }

    public void sendHandlerMessage(Message msg) {
        handler().sendMessage(Message.obtain(msg));
    }

    public void sendLoginMsg(int platform) {
        if (platform == WeGame.WXPLATID) {
            WxFirstLoginInfo info = new WxFirstLoginInfo();
            info.wxCode = LoginUtils.newToken();
            info.notifyState = 1;
            handler().obtainMessage(5, info).sendToTarget();
        } else {
            handler().obtainMessage(18, new QQLoginModel()).sendToTarget();
        }
    }

    public void qqA8Req(String authData, String authSt, int scenes) {
        handler().obtainMessage(18, new QQLoginModel()).sendToTarget();
    }

    public void sendReportLogin(String openId, int platform) {
        Logger.d("report login " + platform);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private void handle(Message msg) {
        LoginManager lm = LoginManager.getInstance();
        WakeupRet wakeup = null;
        switch (msg.what) {
            case 5: { // WeChat code (app or QR code): the code is exchanged for the stand-in account's tokens
                WxLoginModel m = new WxLoginModel();
                m.open_id = LoginUtils.accountOpenId(WeGame.WXPLATID);
                m.create_at = now();
                m.pf = "standin_wx";
                m.pf_key = LoginUtils.newToken();
                m.refresh_token = LoginUtils.newToken();
                m.refresh_token_expire = m.create_at + WX_REFRESH_LIFE;
                refreshWx(m);
                if (((WxFirstLoginInfo) msg.obj).notifyState == 0) return;
                break;
            }
            case 18: { // QQ sign-in, or a QQ callback's tokens
                QQLoginModel m = (QQLoginModel) msg.obj;
                wakeup = m.getWakeupRet();
                long t = now();
                if (m.open_id == null || m.open_id.length() == 0) m.open_id = LoginUtils.accountOpenId(WeGame.QQPLATID);
                if (m.access_token == null || m.access_token.length() == 0 || m.access_token_expire <= t) {
                    m.access_token = LoginUtils.newToken();
                    m.access_token_expire = t + QQ_LIFE;
                }
                if (m.pay_token == null || m.pay_token.length() == 0 || m.pay_token_expire <= t) {
                    m.pay_token = LoginUtils.newToken();
                    m.pay_token_expire = t + QQ_LIFE;
                }
                if (m.pf == null || m.pf.length() == 0) m.pf = "standin_qq";
                if (m.pf_key == null || m.pf_key.length() == 0) m.pf_key = LoginUtils.newToken();
                m.create_at = t;
                LoginUtils.saveQQ(m);
                break;
            }
            case 31: // stored QQ tokens checked
                wakeup = ((QQLoginModel) msg.obj).getWakeupRet();
                break;
            case 32: { // stored WeChat tokens checked; arg1 0 = access token ran out
                WxLoginModel m = (WxLoginModel) msg.obj;
                wakeup = m.getWakeupRet();
                if (msg.arg1 == 0) refreshWx(m);
                break;
            }
            case 6: { // WeChat token refresh
                WxLoginModel m = LoginUtils.loadWx();
                if (m != null) refreshWx(m);
                break;
            }
            case 8: // a wake-up that carries no usable sign-in
                wakeup = (WakeupRet) msg.obj;
                break;
            default:
                Logger.d("MsdkThreadManager: message " + msg.what + " ignored");
                return;
        }
        lm.setIsCheckingToken(false);
        if (wakeup != null) WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(wakeup);
        LoginRet ret = new LoginRet();
        LoginUtils.getLocalLoginRet(ret);
        if (ret.flag == 0) {
            ret.desc = "stand-in login";
            lm.reportLogin(ret.open_id, ret.platform);
        } else {
            ret = new LoginRet(ret.platform, -2, "no valid local login");
        }
        WeGameNotifyGame.getInstance().OnPlatformLoginNotify(ret);
    }

    private static void refreshWx(WxLoginModel m) {
        m.access_token = LoginUtils.newToken();
        m.access_token_expire = now() + WX_ACCESS_LIFE;
        LoginUtils.saveWx(m);
    }
}
