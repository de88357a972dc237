// Stand-in for MSDK's EPlatform (Tencent MSDK, not rebuilt).
package com.tencent.msdk.consts;

public enum EPlatform {
    ePlatform_None(0), ePlatform_Weixin(1), ePlatform_QQ(2);

    private final int v;

    EPlatform(int v) {
        this.v = v;
    }

    public int val() {
        return v;
    }
}
