// Stand-in for MSDK's obfuscated cipher com.tencent.msdk.a.e (Tencent MSDK crypto, not rebuilt): a reversible XOR + Base64 of its own.
package com.tencent.msdk.a;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class e {
    private final byte[] key;

    public e(String key) {
        byte[] k = key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
        this.key = k.length == 0 ? new byte[]{0x5A} : k;
    }

    private byte[] xor(byte[] in) {
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i++) out[i] = (byte) (in[i] ^ key[i % key.length]);
        return out;
    }

    public byte[] f1(byte[] plain) {
        return xor(plain);
    }

    public byte[] f2(String stored) {
        return xor(Base64.decode(stored, Base64.NO_WRAP));
    }

    public String f3(byte[] plain) {
        return Base64.encodeToString(xor(plain), Base64.NO_WRAP);
    }
}
