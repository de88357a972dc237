// Stand-in for Midas pay's APMidasBaseRequest (Tencent Midas, not served).
package com.tencent.midas.api.request;

public class APMidasBaseRequest {
    public String offerId = "";
    public String openId = "";
    public String openKey = "";
    public String sessionId = "";
    public String sessionType = "";
    public String zoneId = "";
    public String pf = "";
    public String pfKey = "";
    public String saveValue = "";
    public String acctType = "";
    public boolean isCanChange;
    private boolean showNum;
    private boolean showListOtherNum;

    /**
     * Only stored here; no pay screen reads it in this stub.
     */
    public void setShowNum(boolean show) {
        showNum = show;
    }

    public void setShowListOtherNum(boolean show) {
        showListOtherNum = show;
    }
}
