// Stand-in for MSDK's TokenRet (Tencent MSDK, not rebuilt): one token of a login result.
package com.tencent.msdk.api;

public class TokenRet {
    public int type;
    public String value = "";
    public long expiration;

    public TokenRet() {
    }

    public TokenRet(int type, String value, long expiration) {
        this.type = type;
        this.value = value;
        this.expiration = expiration;
    }
}
