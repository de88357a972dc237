// Stand-in for MSDK's ShareRet (Tencent MSDK, not rebuilt): a share result.
package com.tencent.msdk.api;

public class ShareRet {
    public int flag;
    public String desc = "";
    public int platform;

    @Override
    public String toString() {
        return "ShareRet{flag=" + flag + " platform=" + platform + " desc=" + desc + "}";
    }
}
