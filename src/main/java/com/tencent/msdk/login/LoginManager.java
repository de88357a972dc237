/*
 * Coordinates login for a game as a singleton: it reads the stored login record or a platform
 * callback bundle, picks a path by platform id and result flag, and then either posts a Message to
 * MsdkThreadManager's handler for asynchronous token work or notifies the game directly through
 * WeGameNotifyGame. The isCheckingToken flag is set just before each verification message is
 * posted, and while it is set, record queries report flag 5001 and timed local logins are skipped.
 * mLastExecuteTime throttles timer-driven local logins. The last QQ and WX login models are cached
 * lazily and handed out only as copies. handleCallback stores mCallbackRet, which switchUser later
 * reads, so a callback must be handled before switchUser(true, ...) can use it.
 */
package com.tencent.msdk.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.WeGameNotifyGame;
import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.GroupRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.RealNameAuthInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.db.QQLoginModel;
import com.tencent.msdk.db.WxLoginModel;
import com.tencent.msdk.handle.MsdkThreadManager;
import com.tencent.msdk.locallog.SaveLogHelper;
import com.tencent.msdk.pf.WGPfManager;
import com.tencent.msdk.stat.BeaconHelper;
import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.T;
import com.tencent.msdk.weixin.qrcode.WXQrCodeLogin;

import java.util.HashMap;
import java.util.Map;

public class LoginManager
{
	/**
	 * Built by handleCallback from the latest callback bundle and read by switchUser; the
	 * local-login path of switchUser replaces it with an empty LoginRet, so the old callback's
	 * tokens are not replayed on a later call.
	 */
	private LoginRet mCallbackRet = null;

	/**
	 * Guards isCheckingToken. The flag is set just before a verification or wakeup request is
	 * posted, and it is cleared by init or by an outside call to setIsCheckingToken.
	 */
	private Object			lock			= new Object();
	private boolean			isCheckingToken	= false;

	private Object			gameReqLock		= new Object();
	/**
	 * Set to true by WGLoginWithLocalInfo when the game itself starts a local login; nothing in
	 * this class sets it back to false, so clearing it is left to callers of setIsGameRequest.
	 */
	private boolean			isGameRequest	= false;

	private boolean getIsCheckingToken()
	{
		synchronized (lock)
		{
			return isCheckingToken;
		}
	}

	public void setIsCheckingToken(boolean checking)
	{
		synchronized (lock)
		{
			isCheckingToken = checking;
		}
	}

	public boolean getIsGameRequest()
	{
		synchronized (gameReqLock)
		{
			return isGameRequest;
		}
	}

	public void setIsGameRequest(boolean isreq)
	{
		synchronized (gameReqLock)
		{
			isGameRequest = isreq;
		}
	}

	/**
	 * volatile is needed for the double-checked locking in getInstance, so that another thread
	 * never sees a reference to a partly built instance.
	 */
	private static volatile LoginManager mInstance = null;

	private LoginManager()
	{};

	/**
	 * The first null check avoids locking on every call; the second check, inside the lock, stops
	 * two threads that both saw null from creating two instances.
	 */
	public static LoginManager getInstance()
	{
		if (mInstance == null)
		{
			synchronized (LoginManager.class)
			{
				if (mInstance == null)
				{
					mInstance = new LoginManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * openid and platform hold the account last passed to reportLogin, and the getters at the end
	 * of the class return them.
	 */
	private String openid = "";
	private int platform = 0;
	/**
	 * Minimum gap in seconds between timer-driven local logins. The default is 60, and init may
	 * replace it.
	 */
	private long mBackgroundPeriod = 60;
	
    /**
     * Clears the checking flag, the current account and the throttle timestamp. The config value
     * is in minutes: for example, 5 becomes 300 seconds. A config value of zero or less leaves the
     * previous period in place instead of restoring 60.
     */
    public void init(Activity activity){
    	setIsCheckingToken(false);
		openid = "";
		platform = 0;
		mLastExecuteTime = 0;    	
    	int configTime = ConfigManager.getCheckBackgroundTime(activity);
    	if(configTime > 0){
    		mBackgroundPeriod = configTime * 60;
    	}
    	Logger.d("newLogin backgroundPeriod:" + mBackgroundPeriod);
    }
	/**
	 * Stamps mLastExecuteTime so the next timed local login is postponed, then posts message 5
	 * carrying the code and the recall state. Unlike the verification requests, it does not set
	 * the checking flag.
	 */
	public void wxFirstLoginReq(String wxcode, int isRecall) {
		Logger.d("newLogin wxFirstLoginReq, isCheckingToken:" + isCheckingToken);
		mLastExecuteTime = System.currentTimeMillis() / 1000L;
		Message msg = new Message();
		msg.what = 5;
		WxFirstLoginInfo info = new WxFirstLoginInfo();
		info.wxCode = wxcode;		
		info.notifyState = isRecall;
		msg.obj = info;

		MsdkThreadManager.getInstance().sendHandlerMessage(msg);
	}

	/**
	 * Separate locks guard the cached QQ and WX models, so loading one never blocks the other.
	 */
	private Object lockLastQQModel = new Object();
	private Object lockLastWXModel = new Object();

	/**
	 * Seconds since the epoch of the last login request. Each request entry point updates it, and
	 * WGLoginWithLocalInfo compares against it.
	 */
	private long mLastExecuteTime = 0;
	/**
	 * Marks a check as in progress only when the model carries a wakeup result, which is the case
	 * when switchUser builds it from a callback; in every case it posts message 18 with the model.
	 */
	public void getQQFirstLoginPfKeyReq(QQLoginModel qui) {
		Logger.d("newLogin getQQFirstLoginPfKeyReq, isCheckingToken:" + isCheckingToken);

		mLastExecuteTime = System.currentTimeMillis() / 1000L;
		if (qui.getWakeupRet() != null) {
			setIsCheckingToken(true);
		}
		Message msg = new Message();
		msg.what = 18;
		msg.obj = qui;
		MsdkThreadManager.getInstance().sendHandlerMessage(msg);
	}
	/**
	 * A null info is only logged and dropped; otherwise the info is posted as message 50.
	 */
	public void RealNameAuth(RealNameAuthInfo RealNameAuthInfo){
		if (RealNameAuthInfo == null) {
			Logger.d("RealNameAuth AuthInfo is null");
		}else{
			Logger.d("RealNameAuth AuthInfo is :" + RealNameAuthInfo.toString());
			Message msg = new Message();
			msg.what = 50;
			msg.obj = RealNameAuthInfo;
			MsdkThreadManager.getInstance().sendHandlerMessage(msg);
		}

	}
	/**
	 * The flag is raised before posting message 31, so any WGGetLoginRecord call made during the
	 * asynchronous check returns 5001 instead of the stored record.
	 */
	private void verifyLocalQQToken(QQLoginModel qui) {
		Logger.d("newLogin verifyLocalQQToken, isCheckingToken:" + isCheckingToken);

		setIsCheckingToken(true);
		Message msg = new Message();
		msg.what = 31;
		msg.obj = qui;
		MsdkThreadManager.getInstance().sendHandlerMessage(msg);
	}

	/**
	 * arg1 is 1 when the stored tokens were all valid (flag 0) and 0 when the access token had
	 * expired (flag 2007) or the account differs; the handler of message 32 receives this choice.
	 */
	private void verifyLocalAndRefreshWxToken(WxLoginModel lwi, boolean isPreCheck) {
		Logger.d("newLogin verifyLocalAndRefreshWxToken, isCheckingToken:" + isCheckingToken + ",needvarify:"
				+ isPreCheck);

		setIsCheckingToken(true);
		Message msg = new Message();
		msg.what = 32;
		msg.obj = lwi;
		if (isPreCheck) {
			msg.arg1 = 1;
		} else {
			msg.arg1 = 0;
		}
		MsdkThreadManager.getInstance().sendHandlerMessage(msg);
	}
	/**
	 * Posts message 6 with the scene in arg1 and refreshWx boxed into obj. It neither touches the
	 * checking flag nor updates the throttle timestamp.
	 */
	public void wxExpiredLoginReq(int scenes, boolean refreshWx) {
		Logger.d("wxExpiredLoginReq");
		Message msg = new Message();
		msg.what = 6;
		msg.arg1 = scenes;
		msg.obj = refreshWx;
		MsdkThreadManager.getInstance().sendHandlerMessage(msg);
	}

	/**
	 * Used when the callback flag matches no known case. It raises the checking flag and posts
	 * message 8 with the scene and the wakeup result.
	 */
	private void getPfKeyReqWithWakeup(int scenes, WakeupRet wakeupRet) {
		Logger.d("newLogin getPfKeyReqWithWakeup, isCheckingToken:" + isCheckingToken);
		setIsCheckingToken(true);
		Message msg = new Message();
		msg.what = 8;
		msg.arg1 = scenes;
		msg.obj = wakeupRet;

		MsdkThreadManager.getInstance().sendHandlerMessage(msg);
	}

	/**
	 * The platform id is stored in WGPfManager first, then mCallbackRet is rebuilt and the
	 * account-difference flag is computed from it. That flag decides the path inside each platform
	 * handler. For an unknown platform, only a log line is written, but mCallbackRet is still
	 * replaced.
	 */
	public void handleCallback(Bundle bundle) {
		String platformId = LoginUtils.getPlatformFromCallbackInfo(bundle);
		Logger.d("checkTokenFlag platformId:" + platformId);

		WGPfManager.getInstance().setPlatformId(platformId);

		mCallbackRet = new LoginRet();
		LoginUtils.setmCallbackRet(platformId, bundle, mCallbackRet);
		int diffAccountFlag = LoginUtils.checkDiffLogin(mCallbackRet);
		HashMap<String, String> ext = new HashMap<String, String>();
		ext.put("platform", "" + mCallbackRet.platform);
		ext.put("diffAccountFlag","" + diffAccountFlag);
		SaveLogHelper.getInstance().reportLog("handleCallback",ext,false);
		Logger.d("diffAccountFlag flag:" + diffAccountFlag);
		if (WeGame.QQPLATID == mCallbackRet.platform) {
			Logger.d("handleQQCallback,diffAccountFlag:" + diffAccountFlag);
			handleQQCallback(bundle, diffAccountFlag);
		} else if(WeGame.WXPLATID == mCallbackRet.platform) {
			Logger.d("handleWXCallback,diffAccountFlag:" + diffAccountFlag);
			handleWXCallback(bundle, diffAccountFlag);
		}else if (WeGame.QQHALL == mCallbackRet.platform) {
			Logger.d("handleHallCallback,diffAccountFlag:" + diffAccountFlag);
			handleHallCallback(bundle, diffAccountFlag);
		}else{
			Logger.d("handdle unknow platformID: " + platformId);
		}
		Logger.d("###platformId:" + platformId);
	}

	/**
	 * Fills ret in place and returns its platform. While a check is running, ret is left as the
	 * caller passed it except that flag becomes 5001, so the platform returned is whatever the
	 * caller put there.
	 */
	public int WGGetLoginRecord(LoginRet ret) {
		Logger.d("LoginManager WGGetLoginRecord...");
		if (getIsCheckingToken()) {
			ret.flag = 5001;
			return ret.platform;
		}
		LoginUtils.getLocalLoginRet(ret);
		return ret.platform;
	}

	public void WGRefreshWxToken(){
		wxExpiredLoginReq(1, false);
	}

	/**
	 * ePlatform_None means a local login started by the game, with scene 2; any other platform is
	 * posted as an interactive login message and logged.
	 */
	public void WGLogin(EPlatform platform) {
		Logger.d("LoginManager WGLogin..., platform:" + platform.val());
		if (platform == EPlatform.ePlatform_None) {
			WGLoginWithLocalInfo(true, null, 2);
		} else {
			MsdkThreadManager.getInstance().sendLoginMsg(platform.val());
			HashMap<String, String> ext = new HashMap<String, String>();
			ext.put("plat", platform == null ? "null" : String.valueOf(platform.val()));
			SaveLogHelper.getInstance().reportLog("WGLogin",ext,false);		
		}
	}

	private void WeixinQrCodeLogin(boolean isCodeExpired) {
		WXQrCodeLogin.getInstance().login(isCodeExpired);
	}

	/**
	 * Only ePlatform_Weixin is handled; other platforms are logged and produce no callback to the
	 * game.
	 */
	public void WGQrCodeLogin(EPlatform platform, boolean isCodeExpired) {
		Logger.d("LoginManager WGQrCodeLogin..., platform:" + platform.val());
		if (platform == EPlatform.ePlatform_Weixin) {
			WeixinQrCodeLogin(isCodeExpired);
		} else {
			Logger.d("LoginManager WGQrCodeLogin platform:" + platform.val() + "not support");
		}
	}

	/**
	 * Runs in two steps: a throttle, then a dispatch on the stored record's platform and flag.
	 * Every failure branch sends the wakeup notice, when there is one, before the failed login
	 * notice.
	 */
	public void WGLoginWithLocalInfo(boolean isGameStart, WakeupRet wakeupRet, int scenes) {
		Logger.d("newLogin gamestart:" + isGameStart + ",ret:" + wakeupRet);
		//gamestart and Switchuser
		if (isGameStart) {
			setIsGameRequest(true);
		}else{
			// Only the timer path, which has no game start and no wakeup, is throttled. For
			// example, with the last request at 1000 s, a current time of 1100 s and a period of
			// 180, the gap of 100 is under the period, so the call returns.
			if (wakeupRet == null) {
				long nowtime = System.currentTimeMillis() / 1000L;
				if (nowtime - mLastExecuteTime < mBackgroundPeriod) {
					Logger.d("newLogin lastverify too short, don't timer loginwithlocal");
					return;
				}
			}
		}
		Logger.d("newLogin");
		// The timestamp is updated even when the next check then skips the work because a check is
		// already running.
		mLastExecuteTime = System.currentTimeMillis() / 1000L;
		// A wakeup always forces a new check. Without one, a running check makes this call do
		// nothing, and the game is not notified.
		if (wakeupRet != null || !getIsCheckingToken()) {
			LoginRet loginRet = new LoginRet();
			LoginUtils.getLocalLoginRet(loginRet);
			SaveLogHelper.getInstance().reportLog("WGLoginWithLocalInfo",loginRet,false);
			if (loginRet.platform == WeGame.QQPLATID) {
				switch (loginRet.flag) {
					// The cached model is copied, and the wakeup and scene are attached to the
					// copy before it is handed to the asynchronous verification.
					case 0:
						Logger.d("local token valid");
						QQLoginModel qui = getLastQQLoginModel();
						if (qui == null) {
							Logger.e("QQLoginModel qui==null");
							LoginRet ret = new LoginRet(WeGame.QQPLATID, -2, "getLastQQLoginModel null, let users login again!");
							if (wakeupRet != null) {
								WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(wakeupRet);
							}
							WeGameNotifyGame.getInstance().OnPlatformLoginNotify(ret);
						} else {
							qui.setWakeUpRet(wakeupRet);
							qui.scenes = scenes;
							verifyLocalQQToken(qui);
						}
						break;
					// Flags 1006 and 1007 are reported to the game as a failed login (-2) that
					// needs a fresh login.
					case 1006:
					case 1007:
						Logger.d("TokenExpired");
						LoginRet ret = new LoginRet(WeGame.QQPLATID, -2, "accessToken or payToken expired, let users login again!");
						if (wakeupRet != null) {
							WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(wakeupRet);
						}
						WeGameNotifyGame.getInstance().OnPlatformLoginNotify(ret);
						break;
					default:
						Logger.d("WGGetLoginRecord return flag: " + loginRet.flag);
						Logger.d(loginRet);
						LoginRet errorret = new LoginRet(WeGame.QQPLATID, -2, "flag: " + loginRet.flag);
						if (wakeupRet != null) {
							WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(wakeupRet);
						}
						WeGameNotifyGame.getInstance().OnPlatformLoginNotify(errorret);
						break;
				}
			} else if (loginRet.platform == WeGame.WXPLATID) {
				switch (loginRet.flag) {
					// Flags 0 and 2007 both go to verification; only flag 0 asks for the
					// pre-check, while 2007 goes straight to a refresh.
					case 0://tokens is all valid, verify api
					case 2007://access_token expired, reflush access token
						Logger.d("local token valid");
						WxLoginModel lwi = getLastWxLoginModel();
						if (lwi == null) {
							LoginRet errret = new LoginRet(WeGame.WXPLATID, -2, "invalid flag" + loginRet.flag);
							if (wakeupRet != null)
								WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(wakeupRet);
							WeGameNotifyGame.getInstance().OnPlatformLoginNotify(errret);
						} else {
							// add wakeup parts
							lwi.setWakeUpRet(wakeupRet);
							lwi.scenes = scenes;
							if (loginRet.flag == 0) {
								verifyLocalAndRefreshWxToken(lwi, true);
							} else {
								verifyLocalAndRefreshWxToken(lwi, false);
							}
						}
						break;
					// Flag 2008 means the refresh token itself has expired, so nothing can be
					// refreshed and the game is told to log in again.
					case 2008:
						LoginRet errret = new LoginRet(WeGame.WXPLATID, -2, "refresh token expired");
						if (wakeupRet != null) {
							WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(wakeupRet);
						}
						WeGameNotifyGame.getInstance().OnPlatformLoginNotify(errret);
						break;
					default:
						Logger.d("WGGetLoginRecord return invalid flag");
						Logger.d(loginRet);
						LoginRet errret1 = new LoginRet(WeGame.WXPLATID, -2, "invalid flag" + loginRet.flag);
						if (wakeupRet != null) {
							WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(wakeupRet);
						}
						WeGameNotifyGame.getInstance().OnPlatformLoginNotify(errret1);
						break;
				}
			} else {
				Logger.d("WGGetLoginRecord return invalid platform " + loginRet.platform);
				if (wakeupRet != null) {
					WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(wakeupRet);
				}
				LoginRet errret = new LoginRet(WeGame.QQPLATID, -2, "invalid platform");
				WeGameNotifyGame.getInstance().OnPlatformLoginNotify(errret);
			}
		}
	}

	/**
	 * Returns true when it hands off to a QQ first-login request or to a local login; note that
	 * the local login may itself be throttled or skipped. With no stored callback, it does nothing
	 * and returns false. For WX, hall or unknown platforms, it only forwards the wakeup.
	 */
	public boolean switchUser(boolean loginWithCallBackUrl, WakeupRet mWakeUpRet) {
		boolean isCheckTokenInterval = false;
		Logger.d("switchUser:" + loginWithCallBackUrl);

		if (mCallbackRet != null) {
			if (loginWithCallBackUrl) {
				Logger.d("login with callback");
				if (WeGame.QQPLATID == mCallbackRet.platform) {
					Logger.d("loginWithUrlInfo: qq");
					QQLoginModel lui = new QQLoginModel();
					lui.scenes = 4;
					lui.open_id = mCallbackRet.open_id;
					// Expiry times are made absolute by adding the callback's expire values to the
					// current second count. For example, an expire value of 3600 gives createAt +
					// 3600. Type 1 fills the access token's expiry, and type 2 fills the pay token
					// and its expiry.
					long createAt = System.currentTimeMillis() / 1000L;
					lui.access_token = mCallbackRet.getAccessToken();
					lui.access_token_expire = createAt + mCallbackRet.getTokenExpireByType(1);
					lui.pay_token = mCallbackRet.getTokenByType(2);
					lui.pay_token_expire = createAt + mCallbackRet.getTokenExpireByType(2);
					lui.pf = mCallbackRet.pf;
					lui.pf_key = mCallbackRet.pf_key;
					if (mWakeUpRet != null) {
						lui.setWakeUpRet(mWakeUpRet);
					}
					getQQFirstLoginPfKeyReq(lui);
					isCheckTokenInterval = true;

				} else if (WeGame.WXPLATID == mCallbackRet.platform) {
					Logger.d("loginWithUrlInfo: wechat");
					if (mWakeUpRet != null) {
						WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(mWakeUpRet);
					}
				}else if(WeGame.QQHALL == mCallbackRet.platform){
					Logger.d("loginWithUrlInfo: hall");
					if (mWakeUpRet != null) {
						WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(mWakeUpRet);
					}
				} else {
					Logger.w("loginWithUrlInfo: " + mCallbackRet.platform);

					if (mWakeUpRet != null) {
						WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(mWakeUpRet);
					}
				}
			} else {
				Logger.d("login with local");

				// Clearing the callback first means a later switchUser(true, ...) cannot reuse
				// this callback's tokens.
				mCallbackRet = new LoginRet();
				WGLoginWithLocalInfo(true, mWakeUpRet, 4);
				isCheckTokenInterval = true;
			}
		}

		return isCheckTokenInterval;
	}

	/**
	 * The open id falls back to current_uin when openid is empty. Flags 0 and 3003 go to a local
	 * login, 3002 goes to an account switch, and any other flag goes to a wakeup request with
	 * scene 2. The report is sent on every path.
	 */
	private void handleQQCallback(Bundle bundle, int flag) {
		Logger.d("handleQQCallback");

		String openID = null;
		if (!T.ckIsEmpty(bundle.getString("openid"))) {
			openID = bundle.getString("openid");
		} else {
			openID = bundle.getString("current_uin");
		}
		Logger.d("qq SetOpenid " + openID);

		WakeupRet mWakeUpRet = new WakeupRet();
		mWakeUpRet.platform = WeGame.QQPLATID;
		mWakeUpRet.open_id = openID;
		mWakeUpRet.flag = flag;

		LoginUtils.bundleToVector(bundle, mWakeUpRet);
		switch (flag) {
			case 0:
			case 3003://protect qq login between game accounts and qq accounts
				WGLoginWithLocalInfo(false, mWakeUpRet, 4);
				break;
			case 3002://need switch account
				switchUser(true, mWakeUpRet);
				break;
			default:
				getPfKeyReqWithWakeup(2, mWakeUpRet);
				break;
		}
		Map<String, String> reportmap = new HashMap<String, String>();
		reportmap.put("platform",""+ WeGame.QQPLATID);
		reportmap.put("flag",""+ flag);
		WeGame.getInstance().reportFunction(true, "WGLogin_OtherLogin", reportmap);
	}

	private void handleHallCallback(Bundle bundle, int diffAccountFlag){
		// A null bundle returns before the checking flag is set, so no check is left marked as
		// running.
		if (bundle == null) {
			Logger.d("handleHallCallback Bundle EMPTY");
			return;
		}
		// Read channel and auth data from the callback bundle
		setIsCheckingToken(true);
		String channelId = bundle.getString("channelId");
		String openAuthData = bundle.getString("OPEN_AUTH_DATA");
		String openAuthSt = bundle.getString("OPEN_AUTH_ST");
		Logger.d("From Hall, channelId: " + channelId);
		Logger.d("From Hall, openAuthData empty: " + T.ckIsEmpty(openAuthData));
		Logger.d("From Hall, openAuthSt empty: " + T.ckIsEmpty(openAuthSt));
		
		// Passes the two auth strings from the bundle, with scene 2, to MsdkThreadManager; the
		// checking flag raised above stays set until something clears it.
		MsdkThreadManager.getInstance().qqA8Req(openAuthData, openAuthSt, 2);
		Map<String, String> reportmap = new HashMap<String, String>();
		reportmap.put("platform",""+ WeGame.QQHALL);
		WeGame.getInstance().reportFunction(true, "WGLogin_OtherLogin", reportmap);
	
	}
	/**
	 * Dispatches first on the callback field ("onReq" means a wakeup, "onQrcode" a QR login) and
	 * then on the transaction field (shares, cards, groups). A bundle matching none of these is
	 * treated as the answer to an interactive login.
	 */
	private void handleWXCallback(Bundle bundle, int diffAccountFlag) {
		Logger.d("handleWXCallback");
		if (bundle == null) {
			Logger.d("handleWXCallback Bundle EMPTY");
			return;
		}

		String callback = bundle.getString("wx_callback");
		int errorCode = bundle.getInt("wx_errCode");
		String errorStr = bundle.getString("wx_errStr");
		String transaction = bundle.getString("wx_transaction");
		String openId = bundle.getString("wx_openId");
		String lang = bundle.getString("lang");
		String country = bundle.getString("country");
		String code = bundle.getString("wx_token");
		final String mediaTagName = bundle.getString("wx_mediaTagName");
		final String messageExt = bundle.getString("messageExt");
		Logger.d("handleWXCallback errorCode: " + errorCode);
		if ("onReq".equals(callback)) {
			WakeupRet mWakeUpRet = new WakeupRet();
			mWakeUpRet.platform = WeGame.WXPLATID;
			mWakeUpRet.open_id = openId;
			mWakeUpRet.flag = diffAccountFlag;
	
			if(!T.ckIsEmpty(mediaTagName)){
				Logger.d("handleWXCallbackmediaTagName : " + mediaTagName);
				mWakeUpRet.media_tag_name = mediaTagName;
			}else{
				Logger.d("handleWXCallbackmediaTagName null or empty");
			}
			if(!T.ckIsEmpty(messageExt)){
				Logger.d("handleWXCallbackmessageExt : " + messageExt);
				mWakeUpRet.messageExt = messageExt;
			}
			if(!T.ckIsEmpty(country)){
				Logger.d("handleWXCallbackcountry : " + country);
				mWakeUpRet.country = country;
			}
			if(!T.ckIsEmpty(lang)){
				Logger.d("handleWXCallbacklang : " + lang);
				mWakeUpRet.lang = lang;
			}
			LoginUtils.bundleToVector(bundle, mWakeUpRet);
	
			// Flags 0 and 3003 reuse the local record. Flag 3004 verifies the last stored WX
			// account, with the wakeup attached and scene 4. Any other flag goes to a wakeup
			// request.
			switch (diffAccountFlag) {
				case 3003:
				case 0: // the same user
					WGLoginWithLocalInfo(false, mWakeUpRet, 4);
					break;
				case 3004: // different user
					WxLoginModel wxUser = getLastWxLoginModel();
					if (wxUser == null) {
						Logger.e("WxLoginModel getLastWx is null");
						// Returning here also skips the report below; the wakeup and a failed
						// login are still delivered.
						WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(mWakeUpRet);
						WeGameNotifyGame.getInstance().OnPlatformLoginNotify(new LoginRet(WeGame.WXPLATID, -2, "getLastWxLoginModel null, let users login again!"));
						return;
					}
					wxUser.setWakeUpRet(mWakeUpRet);
					wxUser.scenes = 4;
					verifyLocalAndRefreshWxToken(wxUser, false);
					break;
					
				default:
					getPfKeyReqWithWakeup(2, mWakeUpRet);
					break;
			}
			Map<String, String> reportMap = new HashMap<String, String>();
			reportMap.put("platform",""+ WeGame.WXPLATID);
			reportMap.put("flag",""+ diffAccountFlag);
			WeGame.getInstance().reportFunction(true, "WGLogin_OtherLogin", reportMap);	
		} else if ("onQrcode".equals(callback)) {
			Logger.d("onQrcode");
			LoginRet ret = new LoginRet();
			ret.platform = WeGame.WXPLATID;
			Logger.d("WXEntryActivity errcode:" + errorCode);
			switch (errorCode) {
				case 0:
					ret.flag = 0;
					TokenRet credential = new TokenRet();
					credential.type = 4;
					// A null code becomes an empty string, so the length log below cannot throw.
					if(code == null){
						credential.value = "";
					}else{
						credential.value = code;
					}
					ret.token.add(credential);
					Logger.d("code length: " + credential.value.length());
					wxFirstLoginReq(credential.value, 1);
					break;
				default:
					ret.flag = 2004;
					ret.desc = "errCode:" + errorCode + ";errStr:" + errorStr;

					WeGameNotifyGame.getInstance().OnPlatformLoginNotify(ret);
			}

		} else if ("appdata".equals(transaction) || "img".equals(transaction) 
				|| "msdkwebpage".equals(transaction) || "webpage".equals(transaction)) {
			
			ShareRet shareRet = new ShareRet();
			shareRet.flag = errorCode;
			shareRet.platform = WeGame.WXPLATID;
			if(!T.ckIsEmpty(errorStr)){
				shareRet.desc = errorStr;
			}
			Logger.d("WX Share ErrorCode :" + errorCode);
			// Maps the platform result onto the share flag: -5 becomes 2001, -2 becomes 2002, 0
			// stays 0, and anything else becomes -1. This overwrites the raw errorCode assigned
			// above.
			switch (errorCode) {
				case -5:
					shareRet.flag = 2001;
					break;
				case -2:
					shareRet.flag = 2002;
					break;
				case 0:
					shareRet.flag = 0;
					break;
				default:
					shareRet.flag = -1;
					break;
			}
			// Shares marked msdkwebpage only log the result and do not notify the game.
			if("msdkwebpage".equals(transaction)){
				Logger.d("webpage share, flag:" + shareRet.flag);
			}else {
				WeGameNotifyGame.getInstance().OnShareNotify(shareRet);
			}
		} else if ("wechatAddCardToWXCardPackage".equals(transaction)) {
			Logger.d("wechatAddCardToWXCardPackage, transaction:" + transaction + ";errStr:" + errorStr + ";errCode:" + errorCode);
			CardRet cardRet = new CardRet();
			// Maps 0 to 0, -2 to 2002 and -4 to 2003; any other code becomes -1.
			switch (errorCode) {
			case 0:
				cardRet.flag = 0;
				break;
			case -2:
				cardRet.flag = 2002;
				break;
			case -4:
				cardRet.flag = 2003;
				break;
			default:
				cardRet.flag = -1;
				break;
			}
			String wx_card_list = bundle.getString("wxapi_add_card_to_wx_card_list");
			cardRet.open_id = openId;
			cardRet.wx_card_list = wx_card_list;
			cardRet.desc = "transaction:" + transaction + ";errStr:" + errorStr + ";errCode:" + errorCode;
			LoginUtils.bundleToVector(bundle, cardRet);
			WeGameNotifyGame.getInstance().OnAddWXCardNotify(cardRet);
		} else if ("create_room".equals(transaction)){
			//Default value
			GroupRet ret = new GroupRet();
			// The flag records only success or failure, while errorCode keeps a mapped detailed
			// code for the game.
			ret.flag = (errorCode == 0 ? 0 : -1);
			ret.errorCode = mapWXGroupErrCode(errorCode);
			ret.desc = errorStr;
			ret.platform = WeGame.WXPLATID;
			
			WeGameNotifyGame.getInstance().NotifyGameCreateWXGroup(ret);
		} else if ("join_room".equals(transaction)){
			//Default value
			GroupRet ret = new GroupRet();
			ret.flag = (errorCode == 0 ? 0 : -1);
			ret.errorCode = mapWXGroupErrCode(errorCode);
			ret.desc = errorStr;
			ret.platform = WeGame.WXPLATID;
			
			WeGameNotifyGame.getInstance().NotifyGameJoinWXGroup(ret);
		} else {
			LoginRet ret = new LoginRet();
			ret.platform = WeGame.WXPLATID;
			Logger.d("WXEntryActivity errcode:" + errorCode);
			Map<String, String> ext = new HashMap<String, String>();
			ext.put("errCode",""+ errorCode);
			// Only a cancel (-2) or a success (0) is passed as true to the report call.
			boolean isReport = errorCode == -2 ||  errorCode == 0;
			WeGame.getInstance().reportFunction(isReport, "WGLogin_handleWXCallback", ext);

			int msdkErrorCode = 0;  // 失败原因: 0代表成功，1000代表用户取消, 1004代表用户认证失败, 1005代表其他错误
			int callbackcode = 0; //是否msdk逻辑错误
			switch (errorCode) {
				case -4:
					ret.flag = 2003;
					msdkErrorCode = 1004;
					WeGameNotifyGame.getInstance().OnPlatformLoginNotify(ret);
					break;
				case -2:
					ret.flag = 2002;
					msdkErrorCode = 1000;
					callbackcode = 1;// callbackcode：0-代表语义正确 1-代表语义错误

					WeGameNotifyGame.getInstance().OnPlatformLoginNotify(ret);
					break;
				case 0:
					ret.flag = 0;
					// The open id is copied only when the bundle has one, so a missing id leaves
					// the LoginRet default in place.
					if (openId != null) {
						ret.open_id = openId;
					}
					TokenRet credential = new TokenRet();
					credential.type = 4;
					if(code == null){
						credential.value = "";
					}else{
						credential.value = code;
					}
					ret.token.add(credential);
					Logger.d("code length: " + credential.value.length());
					wxFirstLoginReq(credential.value, 1);
					
					Map<String, String> wxFirstLogin = new HashMap<String, String>();
					final String[] msdkIp = WeGame.getInstance().msdkIp;
					// Reads the first two entries of msdkIp as domain and ip, so this line relies
					// on that array holding at least two elements.
					wxFirstLogin.put("domain", msdkIp[0]);
					wxFirstLogin.put("ip", msdkIp[1]);
					WeGame.getInstance().reportFunction(true, "WGLogin_wxFirstLogin", wxFirstLogin);
					
					break;
				default:
					ret.flag = 2004;
					ret.desc = "errcode:" + errorCode;
					msdkErrorCode = 1005;
					WeGameNotifyGame.getInstance().OnPlatformLoginNotify(ret);
			}
			// msdkErrorCode stays 0 only on the success branch, so only errorCode 0 is reported as
			// a success here.
			if (msdkErrorCode == 0) {
				BeaconHelper.reportMSDKEvent("wxEntryFirstLogin", WeGame.getInstance().getWxRequestStartTime(), true, null, true);
			} else {
				Map<String, String> reportMap = new HashMap<String, String>();
				reportMap.put("param_FailCode", "" + msdkErrorCode);
				reportMap.put("msdk_logic_error", "" + callbackcode);
				BeaconHelper.reportMSDKEvent("wxEntryFirstLogin", WeGame.getInstance().getWxRequestStartTime(), false, reportMap, true);
			}
	
			HashMap<String, String> reportmap = new HashMap<String, String>();
			reportmap.put("platform", "" + ret.platform);
			reportmap.put("errcode", "" + errorCode);
			SaveLogHelper.getInstance().reportLog("handleCallback",reportmap,false);
		}
	}

	/**
	 * 微信群相关错误码映射，将微信返回错误码映射成msdk的错误码，其余错误码原样返回
	 */
	private int mapWXGroupErrCode(int wxErrorCode) {
		// Only four codes are translated. For example, -20002 becomes -10006, while -5 is returned
		// unchanged as -5.
		int msdkErrorCode = wxErrorCode;
		if (wxErrorCode == -20001) {
			msdkErrorCode = -10001;
		} else if (wxErrorCode == - 20002) {
			msdkErrorCode = -10006;
		} else if (wxErrorCode == -20003) {
			msdkErrorCode = -10005;
		} else if(wxErrorCode == -30001) {
			msdkErrorCode = -10007;
		}
		return msdkErrorCode;
	}

	/**
	 * Loads the stored record on first use and caches it. If storage has no record, the cache
	 * stays null and the next call tries again. Each call returns a new object, so callers that
	 * set a wakeup or scene on it do not change the cache. Wakeup and scene are not copied.
	 */
	public QQLoginModel getLastQQLoginModel() {
		synchronized (lockLastQQModel) {
			if (mLastQQModel == null) {
				mLastQQModel = new QQLoginModel().getLastQQLoginUserinfo();
				if (mLastQQModel == null) {
					return null;
				}
			}

			//only return a copy
			QQLoginModel qui = new QQLoginModel();
			qui.open_id = mLastQQModel.open_id;
			qui.access_token = mLastQQModel.access_token;
			qui.access_token_expire = mLastQQModel.access_token_expire;

			qui.pay_token = mLastQQModel.pay_token;
			qui.pay_token_expire = mLastQQModel.pay_token_expire;

			qui.pf = mLastQQModel.pf;
			qui.pf_key = mLastQQModel.pf_key;

			qui.create_at = mLastQQModel.create_at;

			return qui;
		}
	}

	private QQLoginModel mLastQQModel = null;

	/**
	 * Drops the cache so the next getLastQQLoginModel call reads storage again.
	 */
	public void resetLastQQLoginModel() {
		synchronized (lockLastQQModel) {
			mLastQQModel = null;
		}
	}

	/**
	 * Drops the cache so the next getLastWxLoginModel call reads storage again.
	 */
	public void resetLastWxLoginModel() {
		synchronized (lockLastWXModel) {
			mLastWXModel = null;
		}
	}

	/**
	 * Same lazy load and copy as getLastQQLoginModel, with the refresh token and its expiry in
	 * place of the pay token.
	 */
	public synchronized WxLoginModel getLastWxLoginModel() {
		synchronized (lockLastWXModel) {
			if (mLastWXModel == null) {
				mLastWXModel = new WxLoginModel().getLastWxLoginUserinfo();
				if (mLastWXModel == null) {
					return null;
				}
			}
			//only return a copy
			WxLoginModel lwi = new WxLoginModel();
			lwi.open_id = mLastWXModel.open_id;
			lwi.access_token = mLastWXModel.access_token;
			lwi.access_token_expire = mLastWXModel.access_token_expire;

			lwi.refresh_token = mLastWXModel.refresh_token;
			lwi.refresh_token_expire = mLastWXModel.refresh_token_expire;

			lwi.pf = mLastWXModel.pf;
			lwi.pf_key = mLastWXModel.pf_key;

			lwi.create_at = mLastWXModel.create_at;

			return lwi;
		}
	}
	private WxLoginModel mLastWXModel = null;
	/**
	 * Records the current account for getCurrentOpenid and getCurrentPlatform, then posts the
	 * login report.
	 */
	public void reportLogin(String openid, int platform){
		this.openid = openid;
		this.platform = platform;
		
    	MsdkThreadManager.getInstance().sendReportLogin(openid,platform);		
	}
	
    public String getCurrentOpenid(){
    	return this.openid;
    }
    
    public int getCurrentPlatform(){
    	return this.platform;
    }
}
