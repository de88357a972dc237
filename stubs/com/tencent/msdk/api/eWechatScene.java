// Stand-in for MSDK's eWechatScene (Tencent MSDK, not rebuilt).
package com.tencent.msdk.api;

public enum eWechatScene {
    WechatScene_Session, WechatScene_Timeline
}
