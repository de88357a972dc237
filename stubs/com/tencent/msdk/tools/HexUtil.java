// Stand-in for MSDK's HexUtil (Tencent MSDK, not rebuilt).
package com.tencent.msdk.tools;

public class HexUtil {
    public static String bytes2HexStr(byte[] b) {
        if (b == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x & 0xff));
        return sb.toString();
    }
}
