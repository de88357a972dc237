// Stand-in for Midas pay's IAPMidasPayCallBack (Tencent Midas, not served).
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse response);
    void MidasPayNeedLogin();
}
