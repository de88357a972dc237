// Stand-in for MSDK's GroupRet (Tencent MSDK, not rebuilt): a QQ/WeChat group result.
package com.tencent.msdk.api;

import com.tencent.msdk.qq.group.QQGroupInfo;
import com.tencent.msdk.weixin.group.WXGroupInfo;

public class GroupRet {
    public int flag = -1;
    public int errorCode;
    public String desc = "";
    public int platform;
    public WXGroupInfo mWXGroupInfo;
    public QQGroupInfo mQQGroupInfo;
}
