// Stand-in for MSDK's PersonInfo (Tencent MSDK, not rebuilt): one profile in a relation result.
package com.tencent.msdk.remote.api;

public class PersonInfo {
    public String nickName = "";
    public String openId = "";
    public String gender = "";
    public String pictureSmall = "";
    public String pictureMiddle = "";
    public String pictureLarge = "";
}
