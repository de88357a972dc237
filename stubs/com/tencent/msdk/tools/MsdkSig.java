// Stand-in for MSDK's MsdkSig (Tencent MSDK, not rebuilt): an MD5 of time and key.
package com.tencent.msdk.tools;

public class MsdkSig {
    public static String make(String timestamp, String key) {
        return MD5Util.encode2HexStr((timestamp + key).getBytes()).toLowerCase();
    }
}
