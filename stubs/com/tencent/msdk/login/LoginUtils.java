// Stand-in for MSDK's LoginUtils (Tencent MSDK, not rebuilt): keeps the stand-in account's sign-in in the app's preferences.
package com.tencent.msdk.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.db.QQLoginModel;
import com.tencent.msdk.db.WxLoginModel;

import java.util.UUID;
import java.util.Vector;

public class LoginUtils {
    private static SharedPreferences prefs() {
        Context c = WeGame.getInstance().getContext();
        return c == null ? null : c.getSharedPreferences("msdk_standin", Context.MODE_PRIVATE);
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The open id of the local stand-in account on a platform, made once and kept across logouts. */
    public static String accountOpenId(int platform) {
        SharedPreferences p = prefs();
        String key = "account_" + platform;
        String id = p == null ? null : p.getString(key, null);
        if (id == null) {
            id = (platform == WeGame.WXPLATID ? "wx" : "qq") + newToken().substring(0, 30).toUpperCase();
            if (p != null) p.edit().putString(key, id).commit();
        }
        return id;
    }

    public static void saveQQ(QQLoginModel m) {
        SharedPreferences p = prefs();
        if (p == null) return;
        p.edit().putInt("platform", WeGame.QQPLATID).putString("open_id", m.open_id)
                .putString("access_token", m.access_token).putLong("access_token_expire", m.access_token_expire)
                .putString("pay_token", m.pay_token).putLong("pay_token_expire", m.pay_token_expire)
                .putString("pf", m.pf).putString("pf_key", m.pf_key).putLong("create_at", m.create_at).commit();
        LoginManager.getInstance().resetLastQQLoginModel();
    }

    public static void saveWx(WxLoginModel m) {
        SharedPreferences p = prefs();
        if (p == null) return;
        p.edit().putInt("platform", WeGame.WXPLATID).putString("open_id", m.open_id)
                .putString("access_token", m.access_token).putLong("access_token_expire", m.access_token_expire)
                .putString("refresh_token", m.refresh_token).putLong("refresh_token_expire", m.refresh_token_expire)
                .putString("pf", m.pf).putString("pf_key", m.pf_key).putLong("create_at", m.create_at).commit();
        LoginManager.getInstance().resetLastWxLoginModel();
    }

    public static void clear() {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().remove("platform").remove("open_id").remove("access_token").remove("access_token_expire")
                    .remove("pay_token").remove("pay_token_expire").remove("refresh_token")
                    .remove("refresh_token_expire").remove("pf").remove("pf_key").remove("create_at").commit();
        }
        LoginManager.getInstance().resetLastQQLoginModel();
        LoginManager.getInstance().resetLastWxLoginModel();
        LoginManager.getInstance().setIsCheckingToken(false);
    }

    public static QQLoginModel loadQQ() {
        SharedPreferences p = prefs();
        if (p == null || p.getInt("platform", 0) != WeGame.QQPLATID) return null;
        QQLoginModel m = new QQLoginModel();
        m.open_id = p.getString("open_id", "");
        m.access_token = p.getString("access_token", "");
        m.access_token_expire = p.getLong("access_token_expire", 0);
        m.pay_token = p.getString("pay_token", "");
        m.pay_token_expire = p.getLong("pay_token_expire", 0);
        m.pf = p.getString("pf", "");
        m.pf_key = p.getString("pf_key", "");
        m.create_at = p.getLong("create_at", 0);
        return m;
    }

    public static WxLoginModel loadWx() {
        SharedPreferences p = prefs();
        if (p == null || p.getInt("platform", 0) != WeGame.WXPLATID) return null;
        WxLoginModel m = new WxLoginModel();
        m.open_id = p.getString("open_id", "");
        m.access_token = p.getString("access_token", "");
        m.access_token_expire = p.getLong("access_token_expire", 0);
        m.refresh_token = p.getString("refresh_token", "");
        m.refresh_token_expire = p.getLong("refresh_token_expire", 0);
        m.pf = p.getString("pf", "");
        m.pf_key = p.getString("pf_key", "");
        m.create_at = p.getLong("create_at", 0);
        return m;
    }

    /** Fills ret from the stored sign-in: flag 0 when valid, 1007/2007/2008 when a token ran out, platform 0 when none. */
    public static void getLocalLoginRet(LoginRet ret) {
        ret.token.clear();
        long t = now();
        QQLoginModel q = loadQQ();
        WxLoginModel w = q == null ? loadWx() : null;
        if (q != null) {
            ret.platform = WeGame.QQPLATID;
            ret.open_id = q.open_id;
            ret.pf = q.pf;
            ret.pf_key = q.pf_key;
            ret.token.add(new TokenRet(1, q.access_token, q.access_token_expire - t));
            ret.token.add(new TokenRet(2, q.pay_token, q.pay_token_expire - t));
            ret.flag = q.access_token_expire > t && q.pay_token_expire > t ? 0 : 1007;
        } else if (w != null) {
            ret.platform = WeGame.WXPLATID;
            ret.open_id = w.open_id;
            ret.pf = w.pf;
            ret.pf_key = w.pf_key;
            ret.token.add(new TokenRet(3, w.access_token, w.access_token_expire - t));
            ret.token.add(new TokenRet(5, w.refresh_token, w.refresh_token_expire - t));
            ret.flag = w.refresh_token_expire <= t ? 2008 : w.access_token_expire <= t ? 2007 : 0;
        } else {
            ret.platform = 0;
            ret.open_id = "";
            ret.flag = -1;
            ret.desc = "no local login";
        }
    }

    public static String getPlatformFromCallbackInfo(Bundle bundle) {
        if (bundle == null) return "";
        if (bundle.getString("wx_callback") != null) return "weixin";
        String id = bundle.getString("platformId");
        return id == null ? "" : id;
    }

    public static void setmCallbackRet(String platformId, Bundle bundle, LoginRet ret) {
        if ("weixin".equals(platformId)) {
            ret.platform = WeGame.WXPLATID;
            ret.open_id = bundle.getString("wx_openId", "");
        } else if ("qq_m".equals(platformId)) {
            ret.platform = WeGame.QQPLATID;
            ret.open_id = bundle.getString("openid", "");
            ret.pf = bundle.getString("pf", "");
            ret.pf_key = bundle.getString("pfkey", "");
            ret.token.add(new TokenRet(1, bundle.getString("access_token", ""), 7776000));
            ret.token.add(new TokenRet(2, bundle.getString("pay_token", ""), 7776000));
        } else if ("hall".equals(platformId)) {
            ret.platform = WeGame.QQHALL;
        }
        ret.flag = 0;
    }

    /** 0: same account or none stored; 3002: another account than the stored one. */
    public static int checkDiffLogin(LoginRet cb) {
        LoginRet local = new LoginRet();
        getLocalLoginRet(local);
        if (local.platform == 0 || cb.open_id == null || cb.open_id.length() == 0) return 0;
        return local.platform == cb.platform && local.open_id.equals(cb.open_id) ? 0 : 3002;
    }

    private static void toVector(Bundle b, Vector<String> v) {
        if (b == null) return;
        for (String k : b.keySet()) v.add(k + "=" + b.get(k));
    }

    public static void bundleToVector(Bundle b, WakeupRet ret) {
        toVector(b, ret.extInfo);
    }

    public static void bundleToVector(Bundle b, CardRet ret) {
        toVector(b, ret.extInfo);
    }
}
