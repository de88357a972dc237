// Stand-in for MSDK's WakeupRet (Tencent MSDK, not rebuilt): a wake-up from a platform app.
package com.tencent.msdk.api;

import java.util.Vector;

public class WakeupRet {
    public int flag;
    public String desc = "";
    public int platform;
    public String open_id = "";
    public String media_tag_name = "";
    public String messageExt = "";
    public String lang = "";
    public String country = "";
    public Vector<String> extInfo = new Vector<String>();

    @Override
    public String toString() {
        return "WakeupRet{flag=" + flag + " platform=" + platform + " media_tag_name=" + media_tag_name + "}";
    }
}
