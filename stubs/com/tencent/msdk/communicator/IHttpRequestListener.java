// Stand-in for MSDK's IHttpRequestListener (Tencent MSDK, not rebuilt).
package com.tencent.msdk.communicator;

public interface IHttpRequestListener {
    void onSuccess(String content, int statusCode, int reqId);
    void onFailure(String msg, int statusCode, int reqId);
}
