// Stand-in for MSDK's CardRet (Tencent MSDK, not rebuilt): a WeChat card result.
package com.tencent.msdk.api;

import java.util.Vector;

public class CardRet {
    public int flag;
    public String desc = "";
    public int platform;
    public String open_id = "";
    public String wx_card_list = "";
    public Vector<String> extInfo = new Vector<String>();

    @Override
    public String toString() {
        return "CardRet{flag=" + flag + " desc=" + desc + "}";
    }
}
