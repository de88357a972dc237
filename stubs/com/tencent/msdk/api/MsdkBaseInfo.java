// Stand-in for MSDK's MsdkBaseInfo (Tencent MSDK, not rebuilt): the app ids given at start.
package com.tencent.msdk.api;

public class MsdkBaseInfo {
    public String qqAppId = "";
    public String qqAppKey = "";
    public String wxAppId = "";
    public String msdkKey = "";
    public String offerId = "";
}
