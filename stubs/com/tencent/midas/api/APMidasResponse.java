// Stand-in for Midas pay's APMidasResponse (Tencent Midas, not served): a pay result.
package com.tencent.midas.api;

public class APMidasResponse {
    public int resultCode;
    public String resultMsg = "";
    public int payChannel = -1;
    public int payState = -1;
    public int provideState = -1;
    public int realSaveNum;
    public String resultInerCode = "";
    public String extendInfo = "";
}
