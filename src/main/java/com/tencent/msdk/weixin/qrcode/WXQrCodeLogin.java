/*
 * Drives WeChat QR code login on another device and reports each step to the game. login stores
 * whether the built-in window is used and sends a signature request; its result comes back through
 * onWXQrSignatureSuccess or onWXQrSignatureFailed. On success, the shared OAuth object starts auth
 * with this singleton as listener, and its callbacks (QR code ready, scanned, finished) start
 * WXQrCodeActivity with matching actions when the window is enabled. Failures and cancels reach
 * the game through OnPlatformLoginNotify, and most steps are also logged with reportFunction.
 * cancel tears down the OAuth session and can run at any point.
 */
package com.tencent.msdk.weixin.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.sdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.sdk.diffdev.OAuthErrCode;
import com.tencent.mm.sdk.diffdev.OAuthListener;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.WeGameNotifyGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.login.LoginManager;
import com.tencent.msdk.tools.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class WXQrCodeLogin implements OAuthListener {

	/**
	 * Volatile so that the double-checked locking in getInstance never hands another thread a
	 * partly built instance.
	 */
	private static volatile WXQrCodeLogin mInstance;
	private IDiffDevOAuth mOAuth = null;
	
	/**
	 * Set by login and read by the three OAuth callbacks; when false, no window is started and
	 * only the notifications and reports happen.
	 */
	private boolean mUseMsdkLayout = true;
	private WXQrCodeLogin() {
		mOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
	}
	
	public static WXQrCodeLogin getInstance() {
		if (mInstance == null) {
			synchronized (WXQrCodeLogin.class) {
				if (mInstance == null) {
					mInstance = new WXQrCodeLogin();
				}
			}
		}
		return mInstance;
	}
	
	public void login(boolean useMsdkLayout) {
		mUseMsdkLayout = useMsdkLayout;
		
		// qrcode login request signature nonce timestamp
		GetWXQrSignature getWXQRSignature = new GetWXQrSignature(this);
		getWXQRSignature.send();
	}
	
	/**
	 * Stops, unhooks and detaches the OAuth session; only with isCallback does the game get a
	 * "user cancel" result with flag 2002.
	 */
	public void cancel(boolean isCallback) {
		mOAuth.stopAuth();
		mOAuth.removeAllListeners();
		mOAuth.detach();
		if (isCallback) {
			LoginRet ret = new LoginRet();
			ret.platform = WeGame.WXPLATID;
			ret.flag = 2002;
			ret.desc = "user cancel";
			WeGameNotifyGame.getInstance().OnPlatformLoginNotify(ret);
		}
	}
	
	/**
	 * Any earlier auth and its listeners are cleared first, so a repeated login leaves only this
	 * listener. A false return from auth is sent to the game with flag 2004, and the outcome is
	 * reported with flag "0" or "-1".
	 */
	public void onWXQrSignatureSuccess(String nonce, String timestamp, String signature) {
		String appId = WeGame.getInstance().wx_appid;
		mOAuth.stopAuth();
		mOAuth.removeAllListeners();
		boolean ret = mOAuth.auth(appId, "snsapi_login,snsapi_userinfo,snsapi_friend,snsapi_message", nonce, timestamp, signature, this);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("msg", "QrSignatureSuccess");
		
		if (!ret) {
			LoginRet loginRet = new LoginRet();
			loginRet.platform = WeGame.WXPLATID;
			loginRet.flag = 2004;
			loginRet.desc = "IDiffDevOAuth auth failed";
			WeGameNotifyGame.getInstance().OnPlatformLoginNotify(loginRet);
			params.put("flag", "-1");
		} else {
			params.put("flag", "0");
		}
	
		WeGame.getInstance().reportFunction(ret, "WGQrCodeLogin_Signature", params);
		
	}
	
	/**
	 * The message is appended to the notice's desc and also sent as the report's msg.
	 */
	public void onWXQrSignatureFailed(String msg) {
		LoginRet ret = new LoginRet();
		ret.platform = WeGame.WXPLATID;
		ret.flag = 2004;
		ret.desc = "get WXQrSignature failed : " + msg;
		WeGameNotifyGame.getInstance().OnPlatformLoginNotify(ret);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("flag", "-1");
		params.put("msg", msg);
		WeGame.getInstance().reportFunction(false, "WGQrCodeLogin_Signature", params);
		
	}
	
	@Override
	public void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf) {
		Bitmap bitmap = null;
		if (qrcodeImgPath != null) {
			bitmap = BitmapFactory.decodeFile(qrcodeImgPath);
		} else if (imgBuf != null) {
			bitmap = BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.length);
			if (bitmap != null) {
				ContextWrapper msdkDir = new ContextWrapper(WeGame.getInstance().getActivity().getApplicationContext());
				File dir = msdkDir.getDir("msdk", Context.MODE_PRIVATE);
				File file = new File(dir, "qrcodeImg.png");
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					qrcodeImgPath = file.getAbsolutePath();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			Logger.e("onAuthGotQrcode", "qrcodeImgPath and imgBuf are both null");
		}
		// Only the file path is passed on, so the decoded bitmap is no longer needed.
		if (bitmap != null) {
			bitmap.recycle();
		}
		
		// A null path is sent to the game with flag 2004. With the window disabled, a valid path
		// goes nowhere here.
		if (qrcodeImgPath == null) {
			LoginRet ret = new LoginRet();
			ret.platform = WeGame.WXPLATID;
			ret.flag = 2004;
			ret.desc = "qrcodeImgPath null";
			WeGameNotifyGame.getInstance().OnPlatformLoginNotify(ret);
		} else if (mUseMsdkLayout) {
			updateQrCodeImgActivity(WXQrCodeActivity.ACTION_ON_QRCODE_READY, qrcodeImgPath);
		}
	}

	@Override
	public void onQrcodeScanned() {
		if (mUseMsdkLayout) {
			updateQrCodeImgActivity(WXQrCodeActivity.ACTION_ON_QRCODE_SCANNED, null);
		}
		WeGame.getInstance().reportFunction(true, "WGQrCodeLogin_Scanned", null);
	}

	@Override
	public void onAuthFinish(OAuthErrCode errCode, String authCode) {
		boolean ret = true;
		if (mUseMsdkLayout) {
			updateQrCodeImgActivity(WXQrCodeActivity.ACTION_ON_QRCODE_AUTH, null);
		}
		LoginRet loginRet = new LoginRet();
		loginRet.platform = WeGame.WXPLATID;
		loginRet.desc = "onAuthFinish errCode: " + errCode;
		switch (errCode) {
		case WechatAuth_Err_OK:
			LoginManager.getInstance().wxFirstLoginReq(authCode, 1);
			break;
		case WechatAuth_Err_Cancel:
			loginRet.flag = 2002;
			WeGameNotifyGame.getInstance().OnPlatformLoginNotify(loginRet);
			break;
		default:
			loginRet.flag = 2004;
			ret = false;
			WeGameNotifyGame.getInstance().OnPlatformLoginNotify(loginRet);
			break;
		}
		Map<String,String> params = new HashMap<String,String>();
		// The flag is the error code's string form; ret is false only in the default branch, so a
		// cancel still reports as success.
		params.put("flag", errCode+"");
		WeGame.getInstance().reportFunction(ret, "WGQrCodeLogin_AuthFinish", params);
	}
	
	/**
	 * Does nothing when WeGame has no activity. The image extra is added only when a path is
	 * given, and updateView treats its absence as "no image path".
	 */
	private void updateQrCodeImgActivity(String action, String qrcodeImg) {
		Activity activity = WeGame.getInstance().getActivity();
		if (activity != null) {
			Intent qrcodeIntent = new Intent(activity, WXQrCodeActivity.class);
			qrcodeIntent.setAction(action);
			if (qrcodeImg != null) {
				qrcodeIntent.putExtra("qrcode_img", qrcodeImg);
			}
			activity.startActivity(qrcodeIntent);
		}
	}
}
