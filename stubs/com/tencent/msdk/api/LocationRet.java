// Stand-in for MSDK's LocationRet (Tencent MSDK, not rebuilt): a location result.
package com.tencent.msdk.api;

public class LocationRet {
    public int flag;
    public int platform;
    public double longitude;
    public double latitude;
}
