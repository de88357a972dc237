// Stand-in for MSDK's eMSDK_SCREENDIR (Tencent MSDK, not rebuilt).
package com.tencent.msdk.notice;

public enum eMSDK_SCREENDIR {
    eMSDK_SCREENDIR_SENSOR, eMSDK_SCREENDIR_PORTRAIT, eMSDK_SCREENDIR_LANDSCAPE
}
