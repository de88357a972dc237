// Stand-in for Midas pay's APMidasGameRequest (Tencent Midas, not served).
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
}
