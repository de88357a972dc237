// Stand-in for MSDK's WxFirstLoginInfo (Tencent MSDK, not rebuilt).
package com.tencent.msdk.login;

public class WxFirstLoginInfo {
    public String wxCode = "";
    public int notifyState;
}
