// Stand-in for MSDK's LoginRet (Tencent MSDK, not rebuilt): a login result.
package com.tencent.msdk.api;

import java.util.Vector;

public class LoginRet {
    public int flag = -1;
    public String desc = "";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public Vector<TokenRet> token = new Vector<TokenRet>();

    public LoginRet() {
    }

    public LoginRet(int platform, int flag, String desc) {
        this.platform = platform;
        this.flag = flag;
        this.desc = desc;
    }

    public String getTokenByType(int type) {
        for (TokenRet t : token) if (t.type == type) return t.value;
        return "";
    }

    public long getTokenExpireByType(int type) {
        for (TokenRet t : token) if (t.type == type) return t.expiration;
        return 0;
    }

    public String getAccessToken() {
        return getTokenByType(platform == 1 ? 3 : 1);
    }

    public String toLogStr() {
        return "flag=" + flag + " platform=" + platform + " desc=" + desc + " tokens=" + token.size();
    }

    @Override
    public String toString() {
        return "LoginRet{" + toLogStr() + " open_id=" + open_id + " pf=" + pf + "}";
    }
}
