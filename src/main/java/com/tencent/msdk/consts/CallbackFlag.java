package com.tencent.msdk.consts;

/**
 * 接口回调参数或者LoginRet的flag字段表示的当前结果
 */
public class CallbackFlag {
    /**
     * 成功
     */
    public static final int eFlag_Succ = 0;

    /**
     * 发生程序错误
     */
    public static final int eFlag_Error = -1;

    /**
     * 非法参数
     */
    public static final int eFlag_Local_Invalid = -2;

    /**
     * 未在预设的白名单中
     */
    public static final int eFlag_NotInWhiteList = -3;

    /**
     * 需要打开位置信息
     */
    public static final int eFlag_LbsNeedOpenLocationService = -4;

    /**
     * 定位失败
     */
    public static final int eFlag_LbsLocateFail = -5;

    /**
     * QQ没授权 QQToken为空
     */
    public static final int eFlag_QQ_NoAcessToken = 1000;

    /**
     * QQ登陆失败
     */
    public static final int eFlag_QQ_LoginFail = 1002;

    /**
     * QQ用户取消
     */
    public static final int eFlag_QQ_UserCancel = 1001;

    /**
     * 登陆网络错误
     */
    public static final int eFlag_Login_NetworkErr = 1003;

    /**
     * QQ没安装
     */
    public static final int eFlag_QQ_NotInstall = 1004;

    /**
     * QQ不支持API
     */
    public static final int eFlag_QQ_NotSupportApi = 1005;

    /**
     * QQ过期
     */
    public static final int eFlag_QQ_AccessTokenExpired = 1006;

    /**
     * QQ Pay Token Expired
     */
    public static final int eFlag_QQ_PayTokenExpired = 1007;

    /**
     * WX没安装
     */
    public static final int eFlag_WX_NotInstall = 2000;

    /**
     * WX不支持API
     */
    public static final int eFlag_WX_NotSupportApi = 2001;

    /**
     * WX登陆用户取消
     */
    public static final int eFlag_WX_UserCancel = 2002;

    /**
     * WX登陆拒绝授权
     */
    public static final int eFlag_WX_UserDeny = 2003;

    /**
     * 微信登录失败
     */
    public static final int eFlag_WX_LoginFail = 2004;

    /**
     * 微信刷新Token成功
     */
    public static final int eFlag_WX_RefreshTokenSucc = 2005;

    /**
     * 微信刷新Token失败
     */
    public static final int eFlag_WX_RefreshTokenFail = 2006;

    /**
     * 微信Access Token过期
     */
    public static final int eFlag_WX_AccessTokenExpired = 2007;

    /**
     * 微信Refresh Token过期
     */
    public static final int eFlag_WX_RefreshTokenExpired = 2008;
    /**
     * 需要调登录
     */
    public static final int eFlag_NeedLogin = 3001;

    /**
     * OpenId和AccessToken不匹配，需要重新登录
     */
    public static final int eFlag_UrlLogin = 3002;

    /**
     * 需要游戏弹出切换账号的选择
     */
    public static final int eFlag_NeedSelectAccount = 3003;

    /**
     * 需要刷新的账号。
     */
    public static final int eFlag_AccountRefresh = 3004;

    /**
     * 需要实名认证
     */
    public static final int eFlag_Need_Realname_Auth = 3005;

    /**
     * 正在校验Token
     */
    public static final int eFlag_Checking_Token = 5001;

    /**
     * Webview已关闭
     */
    public static final int eFlag_WebviewClosed = 6001;
}
