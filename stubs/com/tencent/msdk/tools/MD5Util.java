// Stand-in for MSDK's MD5Util (Tencent MSDK, not rebuilt).
package com.tencent.msdk.tools;

import java.security.MessageDigest;

public class MD5Util {
    public static String encode2HexStr(byte[] data) {
        try {
            return HexUtil.bytes2HexStr(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            return "";
        }
    }
}
