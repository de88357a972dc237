// Stand-in for MSDK's RealNameAuthInfo (Tencent MSDK, not rebuilt).
package com.tencent.msdk.api;

public class RealNameAuthInfo {
    public String name = "";

    @Override
    public String toString() {
        return "RealNameAuthInfo";
    }
}
