// Stand-in for MSDK's obfuscated key source com.tencent.msdk.a.a_2 (Tencent MSDK crypto, not rebuilt); its own key, no real one.
package com.tencent.msdk.a;

public class a_2 {
    public static String c(String seed) {
        return "msdk-standin-key" + (seed == null ? "" : seed);
    }
}
