/*
 * Acts as the single shared gateway between the game and the Tencent SDKs: MSDK login through
 * WGPlatform, Midas in-app payment, Baidu push registration, QQ, WeChat and Qzone sharing, event
 * reporting and client self-update. The hosting activity forwards its lifecycle callbacks here,
 * and onCreate must run first because it stores the context and creates the Tencent instance, the
 * Midas settings and the observers that later calls depend on. Login results reach onLoginSuccess
 * and onLoginError, which implement MsdkCallback's listener, and are relayed to one
 * OnMsdkManagerListener. letUserLogin copies the platform's login record into public fields that
 * buyGame later reads. Returning to LoginActivity always goes through a UIHandler message from
 * moveLogin, and update progress is pushed to the current activity only when it is a
 * LoginActivity.
 */
package com.tencent.tmgp.omawc.msdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.android.pushservice.PushManager;
import com.tencent.beacon.event.UserAction;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.eWechatScene;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;
import com.tencent.open.utils.ThreadManager;
import com.tencent.singlegame.adsdk.AdSDK;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.LoginActivity;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.impl.OnUIHandlerListener;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.UIHandler;
import com.tencent.tmgp.omawc.common.widget.BasicToast;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.PreferenceInfo;
import com.tencent.tmgp.omawc.receiver.PushUtils;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 싱글톤 패턴으로 구현
 */
public class MsdkManager implements IAPMidasPayCallBack, OnUIHandlerListener, MsdkCallback.OnMsdkCallbackListener {
	// 미다스 환경
	public final String env = "release";
	// 콜백 처리 방식
	private String LANG = "java";
	// 미다스 로그 활성화 여부
	public static final boolean MIDAS_LOG_ENABLE = false;

	/**
	 * Observer handed to WGPlatform in onCreate with this manager as its listener; stays null
	 * until onCreate runs.
	 */
	public MsdkCallback msdkCallback;
	/**
	 * Created in onCreate and released in onDestroy; the QQ share, invite and Qzone methods use
	 * it, so they need onCreate to have run first.
	 */
	Tencent mTencent;
	/**
	 * Set by onCreate or setContext. startWaiting, buyGame and onDestroy cast it to Activity, so
	 * those calls need it to hold an Activity.
	 */
	private Context context;
	//로그인 종류
	public static final int TENCENT_LOGIN_PLATFORM_QQ = 0;
	public static final int TENCENT_LOGIN_PLATFORM_WECHAT = 1;
	public static final int TENCENT_LOGIN_PLATFORM_GUEST = 2;
	private long pauseTime = 0;
	public int launchType = 0;

	//MsdkManager 변수들
	public String offerId = "";
	/**
	 * The session fields from here on are filled by letUserLogin from the login record, and
	 * buyGame copies them straight into the Midas request for non-guest users.
	 */
	public String userId = "";
	public String userKey = "";
	public String sessionId = "";
	public String sessionType = "";
	public String pf = "";
	public String pfKey = "";
	/**
	 * Reset to "1" by midasInit and by each successful QQ or WeChat login.
	 */
	public String zoneId = "1";
	public String saveNum = "";
	public String accessToken = "";
	/**
	 * Holds the QQ pay token or the WeChat access token; getOpenKey returns it only for non-guest
	 * users.
	 */
	private String midasOpenKey = "";
	public String goodsTokenUrl = "";
	public String goodsToken = "";
	public String appmode = "1";

	public int wakeupLoginPlatform = 0;

	public static MsdkManager msdkManager;
	//MsdkManager Result 리스너
	private OnMidasPayListener onMidasPayListener;
	//MsdkManager 로그인 리스너
	private OnMsdkManagerListener msdkManagerListener;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it is null if onCreate never ran.
	 */
	public LocalBroadcastManager lbm;
	public BroadcastReceiver mReceiver;

	public String qqAppId = "YOUR_QQ_APP_ID";
	public String qqAppKey = "YOUR_QQ_APP_KEY";
	public String wxAppId = "YOUR_WX_APP_ID";
	public String msdkKey = "YOUR_MSDK_KEY";
	public String midasAppId = "YOUR_MIDAS_APP_ID";
	
	public static int platform = EPlatform.ePlatform_None.val();
	/**
	 * Stays -1 until letUserLogin sets 0 for QQ or 1 for WeChat. AdSDKSetLogin, getFriendInfo and
	 * getMyInfo branch on it, so -1 goes down their guest or "none" path.
	 */
	int loginType = -1;
	String userSeq;
	String nickName;

	public static ProgressDialog mProgressDialog;
	/**
	 * Dialog opened by startWaiting; static, so one dialog is shared across activities.
	 */
	public static ProgressDialog mAutoLoginWaitingDlg;
	/**
	 * The three update fields are written by MyWGSaveUpdateObserver.OnCheckNeedUpdateInfo once
	 * WGCheckNeedUpdate reports back.
	 */
	private String updateSizeText = "";
	private String updateClientDownloadUrl;
	private int updateStatus = 0;

	private String downLoadPath;
	private ThinDownloadManager downloadManager;
	private MyDownloadDownloadStatusListener myDownloadStatusListener = new MyDownloadDownloadStatusListener();
	/**
	 * Starts at 0 and is queried in downLoadUpdateFile before the first download has been added.
	 */
	private int downloadId1;
	private int updateDownloadTag;

	String[] assignChannels = new String[]{"\u6307\u5b9a\u6e20\u9053", "wechat", "qqwallet", "bank"};
	private String assignChannel = assignChannels[0];

	/**
	 * The JVM initializes SingletonHolder only on the first call, and class initialization is
	 * thread-safe, so every caller gets the same instance.
	 */
	public static MsdkManager getInstance(){
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder
	{
		private static final MsdkManager INSTANCE = new MsdkManager();
	}

	/**
	 * 결제 콜백을 처리하는 필드
	 *
	 * @param response
	 */
	@Override
	public void MidasPayCallBack(final APMidasResponse response) {
		// Midas results are passed through unchanged; if no pay listener is set the result is
		// dropped.
		if(onMidasPayListener != null)
			onMidasPayListener.onMidasPay(response);
	}

	/**
	 * 결제 이후 로그인을 해야할 때 처리하는 필드
	 */
	@Override
	public void MidasPayNeedLogin() {
		// 결제 클릭 후 Midas SDK에서 로그인 해야할때 콜백

		if(!NullInfo.isNull(onMidasPayListener)){
			// The pay listener hears about the login request before the session is logged out and
			// restarted below.
			onMidasPayListener.onLogin();
		}
		// The current session is logged out first, so the login started below begins from a clean
		// state.
		letUserLogout();

		// The stored login type picks the platform to sign in again with; GUEST or no type at all
		// goes back to the login screen.
		MyUser.LoginType loginType = MyUser.getInstance().getLoginType();
		Log.e("loginType : " + loginType);
		if(!NullInfo.isNull(loginType)){
			if(loginType == MyUser.LoginType.QQ){
				WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
			} else if(loginType == MyUser.LoginType.WECHAT) {
				if(WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin)) //Wechat 설치 여부
				{
					WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
				} else {
					WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin); //미설치 시 QR 코드 로그인
				}
				// Only the WeChat branch installs a session listener. Its onLoginSuccess returns
				// false, so onLoginSuccess below keeps this listener registered instead of
				// clearing it.
				getInstance().checkSession(new MsdkManager.OnMsdkManagerListener() {
					@Override
					public boolean onLoginSuccess() {
						Log.d("loginTest pay onLoginSuccess");
						return false;
					}

					@Override
					public void onLoginError(int error) {
						// For error 2002 or 1001 the user is sent back to the login screen; the
						// toast below still shows for any error other than -2.
						if(error == 2002 || error == 1001) {
							Log.d("loginTest pay onLoginError cancel");
							moveLogin();
						}
						if (error != -2)
						{
							BasicToast.show(AppInfo.getString(R.string.error_login_fail));
						}
						Log.d("loginTest pay onLoginError");
					}

					@Override
					public void onSessionClosed() {
						Log.d("loginTest pay onSessionClosed");
					}
				});
			} else {
				moveLogin();
			}
		} else {
			moveLogin();
		}
	}

	/**
	 * 액티비티의 onCreate 메소드에서 호출해야 하는 필드
	 *
	 * @param activity
	 */
	public void onCreate(final Activity activity) {

		// Stored before anything else, because initBaiduPush and the later payment and dialog code
		// read this field.
		context = activity;

		mTencent = Tencent.createInstance(qqAppId, activity);

		if(WGPlatform.IsDifferentActivity(activity)) {
			Log.d("Warning!Reduplicate game onTencentLoginListener was detected." +
					"Activity will finish immediately.");
		}

		// The app ids and keys from the fields above go into MsdkBaseInfo, with midasAppId used as
		// the offer id.
		MsdkBaseInfo baseInfo = new MsdkBaseInfo();
		baseInfo.qqAppId = qqAppId;
		baseInfo.qqAppKey = qqAppKey;
		baseInfo.wxAppId = wxAppId;
		baseInfo.msdkKey = msdkKey;
		baseInfo.offerId = midasAppId;

		WGPlatform.Initialized(activity, baseInfo);
		WGPlatform.WGSetPermission(16777215);

		// LANG starts as "java" and nothing shown reassigns it, so the MsdkCallback observer
		// branch is the one that runs.
		if (LANG.equals("java")) {
			msdkCallback = new MsdkCallback(activity, this);
			WGPlatform.WGSetObserver(msdkCallback);
		} else {
			PlatformTest.setObserver(true);
			PlatformTest.WGLogPlatformSDKVersion();
			PlatformTest.SetActivity(activity);
		}

		// The launch intent goes to handleCallback only when the launch did not come from the
		// hall; a hall wake-up is only logged.
		if(WGPlatform.wakeUpFromHall(activity.getIntent())) {
			Log.d("LoginPlatform is Hall");
		} else {
			Log.d("LoginPlatform is not Hall");
			WGPlatform.handleCallback(activity.getIntent());
		}
		lbm = LocalBroadcastManager.getInstance(activity);
		// The receiver only logs the "Result" extra of broadcasts sent on the app's package
		// action.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d("BroadcastReceiver result : " + intent.getExtras().getString("Result"));
			}
		};
		lbm.registerReceiver(mReceiver, new IntentFilter("com.tencent.tmgp.omawc"));

		// The update observer is registered before WGCheckNeedUpdate, so the check result reaches
		// MyWGSaveUpdateObserver and fills updateClientDownloadUrl, which updateClient later
		// needs.
		midasInit();

		initBaiduPush();

		getInstance().initUpdateListener();
		WGPlatform.WGCheckNeedUpdate();
	}

	/**
	 * 액티비티의 onNewIntent 메소드에서 호출해야 하는 필드
	 *
	 * @param intent
	 */
	public void onNewIntent(Intent intent) {

		Log.d("onNewIntent");
		// Intents are forwarded only once WeGame holds an activity, that is, after the platform
		// has been initialized.
		if(!NullInfo.isNull(WeGame.getInstance().getActivity())){
			if (WGPlatform.wakeUpFromHall(intent)) {
				Log.d("LoginPlatform is Hall");
			} else {
				Log.d("LoginPlatform is not Hall");
				WGPlatform.handleCallback(intent);
			}
		}
	}

	/**
	 * 액티비티의 onDestroy 메소드에서 호출해야 하는 필드
	 */
	public void onDestroy() {
		if(lbm!=null){
			lbm.unregisterReceiver(mReceiver);
		}

		if(mTencent != null){
			mTencent.releaseResource();
		}

		// The platform's destroy hook is skipped if WeGame never received an activity.
		if(WeGame.getInstance().getActivity() != null && WeGame.getInstance().getActivity().getApplicationContext() != null){
			WGPlatform.onDestory((Activity) context);
		}

		// downloadManager is created only on the API 24+ update path in downLoadUpdateFile, so it
		// is released only under the same check.
		if(Build.VERSION.SDK_INT >= 24){
			if(!NullInfo.isNull(downloadManager))
				downloadManager.release();
		}
	}



	/**
	 * 액티비티의 onActivityResult 메소드에서 호출해야 하는 필드
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// WeGame Platform OnActivityResult 필드 호출하여 붙임
		WGPlatform.onActivityResult(requestCode, resultCode, data);

		Log.d("onActivityResult / req code :"+requestCode +" result code : "+resultCode);

		// Only these two request codes go to Tencent.onActivityResultData, which reports to
		// qZoneShareListener; every result still goes to WGPlatform first.
		if(requestCode == 10103 || requestCode == 10104) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qZoneShareListener);
		}
	}

	/**
	 * 액티비티의 onPause 메소드에서 호출해야 하는 필드
	 */
	public void onPause() {

		if(WeGame.getInstance().getActivity() != null && WeGame.getInstance().getActivity().getApplicationContext() != null){
			WGPlatform.onPause();
			// Records the pause moment in whole seconds, e.g. 1500000000123 ms becomes 1500000000.
			pauseTime = System.currentTimeMillis() / 1000;
		}

		if(Build.VERSION.SDK_INT >= 24){
			if(!NullInfo.isNull(downloadManager)){

			}
		}
	}

	/**
	 * 액티비티의 onStop 메소드에서 호출해야 하는 필드
	 */
	public void onStop() {
		// WeGame Platform OnStop 필드 호출하여 붙임
		WGPlatform.onStop();
	}

	/**
	 * 액티비티의 onRestart 메소드에서 호출해야 하는 필드
	 */
	public void onRestart() {

		WGPlatform.onRestart();
	}

	/**
	 * 액티비티의 onResume 메소드에서 호출해야 하는 필드
	 */
	public void onResume() {

		if(WeGame.getInstance().getActivity() != null && WeGame.getInstance().getActivity().getApplicationContext() != null){
			// WeGame Platform OnResume 필드 호출하여 붙임
			WGPlatform.onResume();
		}
	}

	/**
	 * 자동 로그인 필드
	 *
	 * @param listener
	 */
	public void autoLogin(OnMsdkManagerListener listener){
		Log.d("loginTest : autoLogin");

		// The listener must be stored before WGLogin, because the result can arrive through
		// onLoginSuccess or onLoginError, and those look up this field.
		msdkManagerListener = listener;
		startWaiting();
		WGPlatform.WGLogin(EPlatform.ePlatform_None);
	}

	/**
	 * Context를 설정하는 필드
	 *
	 * @param context
	 */
	public void setContext(Context context){
		this.context = context;
	}

	/**
	 * MsdkManager가 가진 Context를 리턴하는 필드
	 *
	 * @return
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * 결제에 대한 콜백을 받을 리스너를 셋하는 필드
	 *
	 * @param listener
	 */
	public void setOnMidasPayListener(OnMidasPayListener listener){
		onMidasPayListener = listener;
	}

	/**
	 * 결제의 콜백을 받을 리스너를 리턴하는 필드
	 *
	 * @return
	 */
	public OnMidasPayListener getOnMidasPayListener(){
		return onMidasPayListener;
	}

	/**
	 * 유저 Id 리턴하는 필드
	 *
	 * @return
	 */
	public String getOpenID() {
		// Guests have no platform open id, so a locally saved guest id is used in its place.
		MyUser.LoginType loginType = MyUser.getInstance().getLoginType();
		if (loginType != MyUser.LoginType.GUEST) {
			return userId;
		} else {
			return PreferenceInfo.loadGuestUserId();
		}
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getOpenKey(){
		MyUser.LoginType loginType = MyUser.getInstance().getLoginType();

		// Guests get the fixed key "skey" instead of the token taken from the login record.
		if(loginType != MyUser.LoginType.GUEST){
			return midasOpenKey;
		} else {
			return "skey";
		}
	}

	public String getPf() {
		MyUser.LoginType loginType = MyUser.getInstance().getLoginType();

		if(loginType != MyUser.LoginType.GUEST)
			return pf;
		else {
			// Builds the guest pf from the channel id and open id; with channel "X" and guest id
			// "g1" the result is "desktop_m_guest-X-android-X-g1".
			return "desktop_m_guest-" + WGPlatform.WGGetChannelId() + "-android-" + WGPlatform.WGGetChannelId() + "-" + getOpenID();
		}
	}

	public String getPfKey() {
		MyUser.LoginType loginType = MyUser.getInstance().getLoginType();
		if(loginType != MyUser.LoginType.GUEST){
			return pfKey;
		} else {
			return "pfKey";
		}
	}

	public String getPayToken() {
		if (loginType == 0) {
		}
		return "";
	}

	public String getZoneid() {
		return zoneId;
	}

	public String getSessionId() {
		MyUser.LoginType loginType = MyUser.getInstance().getLoginType();

		// getSessionId and getSessionType return fixed guest values; buyGame uses them for guest
		// payments.
		if(loginType != MyUser.LoginType.GUEST){
			return sessionId;
		} else {
			return "hy_gameid";
		}
	}

	public String getSessionType() {
		MyUser.LoginType loginType = MyUser.getInstance().getLoginType();

		if(loginType != MyUser.LoginType.GUEST){
			return sessionType;
		} else {
			return "st_dummy";
		}
	}

	public String getUpdateSizeText(){
		return updateSizeText;
	}

	public int getUpdateStatus(){
		return updateStatus;
	}

	/**
	 * 인앱 결제를 초기화하는 필드
	 *
	 * @param listener
	 */
	public void inAppInit(OnMidasPayListener listener) {
		setOnMidasPayListener(listener);
	}

	/**
	 * 미다스 결제 화면을 모두 닫는 필드
	 */
	public void clear(){
		APMidasPayAPI.closeAll();
	}

	/**
	 * 미다스의 zone, offer id, 환경, 로그 설정을 초기화하는 필드
	 */
	public void midasInit() {
		// Sets the defaults used before any login; letUserLogin sets the same zone and offer id
		// again and then calls APMidasPayAPI.init with the user's session.
		zoneId = "1";

		offerId = midasAppId;
		APMidasPayAPI.setEnv(env);
		APMidasPayAPI.setLogEnable(MsdkManager.MIDAS_LOG_ENABLE);
	}

	/**
	 * 로그아웃 처리를 해주는 필드
	 */
	public void letUserLogout() {

		Log.d("letUserLogout");
		WGPlatform.WGLogout();
	}

	/**
	 *  컨텍스트가 가진 Activity 가 종료되지 않았으면
	 *  프로그레스 다이얼로그를 보여주는 필드
	 */
	void startWaiting()
	{
		Log.d("startWaiting");
		try
		{
			// The cast needs context to be an Activity; any Throwable, such as a failed cast or a
			// window error, is only printed so login still goes ahead.
			if (!((Activity) context).isFinishing())
			{
				// Any earlier dialog is dismissed first, so only one waiting dialog is visible at
				// a time.
				stopWaiting();
				mAutoLoginWaitingDlg = new ProgressDialog(context);
				mAutoLoginWaitingDlg.setTitle("\u81ea\u52a8\u767b\u5f55\u4e2d...");
				mAutoLoginWaitingDlg.show();
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}

	public void stopWaiting()
	{
		Log.d("stopWaiting");
		// Safe to call repeatedly: it does nothing when no dialog exists or the dialog is already
		// hidden.
		if (mAutoLoginWaitingDlg != null && mAutoLoginWaitingDlg.isShowing())
		{
			try
			{
				mAutoLoginWaitingDlg.dismiss();
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}
	}

	public void showDiffLogin(final int wakeupplatform) {

		Activity activity = GlobalApplication.getCurrentActivity(); //현재 실행중인 Activity를 받아옴

		// The dialog is only built on a live BasicActivity; otherwise the account conflict is
		// ignored.
		if(!NullInfo.isNull(activity) && activity instanceof BasicActivity && !activity.isFinishing()){

			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

			// One title is used when the stored login type matches the platform that woke the app,
			// another when the platforms differ.
			if((MyUser.getInstance().getLoginType() == MyUser.LoginType.QQ && wakeupplatform == WeGame.QQPLATID) ||
					(MyUser.getInstance().getLoginType() == MyUser.LoginType.WECHAT && wakeupplatform == WeGame.WXPLATID)){

				dialog.setTitle("\u5f02\u8d26\u53f7\u63d0\u793a");
			} else {
				dialog.setTitle("\u5f02\u5e73\u53f0\u63d0\u793a");
			}
			dialog.setMessage("\u4f60\u5f53\u524d\u62c9\u8d77\u7684\u8d26\u53f7\u4e0e\u4f60\u672c\u5730\u7684\u8d26\u53f7\u4e0d\u4e00\u81f4\uff0c\u8bf7\u9009\u62e9\u4f7f\u7528\u54ea\u4e2a\u8d26\u53f7\u767b\u5f55\uff1a");


			// This button has no handler of its own, so it only closes the dialog and the current
			// session stays as it is.
			dialog.setPositiveButton("\u672c\u5730\u8d26\u53f7", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});

			dialog.setNegativeButton("\u62c9\u8d77\u8d26\u53f7", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// If the platform switches to the incoming account itself, nothing else is
					// done. Otherwise the user is logged out and sent to the login screen with the
					// incoming platform preselected.
					if (WGPlatform.WGSwitchUser(true)) {
						return;
					} else {
						letUserLogout();

						if(wakeupplatform == WeGame.WXPLATID) {
							moveLogin(MyUser.LoginType.WECHAT);
						} else if (wakeupplatform == WeGame.QQPLATID) {
							moveLogin(MyUser.LoginType.QQ);
						} else{
							moveLogin();
						}
					}
				}
			});
			dialog.show();
		}
	}


	public void letUserLogin() {

		boolean idChanged = false;

		LoginRet loginRet = new LoginRet();
		// Fills loginRet with the platform's stored login record; a non-zero flag means there is
		// no usable login, and the session is logged out.
		WGPlatform.WGGetLoginRecord(loginRet);

			Log.d("letUserLogin flag: " + loginRet.flag);
			Log.d("letUserLogin platform: " + loginRet.platform);

			if (loginRet.flag != 0) {
				Log.d("letUserLogin UserLogin error!!! // " + loginRet.toLogStr());
				letUserLogout();
				return;
			}

			if (loginRet.platform == WeGame.QQPLATID) {

				userId = loginRet.open_id;
				pf = loginRet.pf;
				pfKey = loginRet.pf_key;
				String payToken = "";

				// QQ returns separate tokens: the access token is kept for the profile, and the
				// pay token is used both as userKey and as the Midas open key.
				for (TokenRet token : loginRet.token) {
					switch (token.type) {
						case 1: // access token
							Log.d("tokenType / ac");
							accessToken = token.value;
							break;
						case 2: // pay token
							Log.d("tokenType / pay");
							payToken = token.value;
							midasOpenKey = token.value;
							break;
					}
				}

				userKey = payToken;
				sessionId = "openid";
				sessionType = "kp_actoken";

				zoneId = "1";
				offerId = midasAppId;

				APMidasBaseRequest apRequest = new APMidasGameRequest();
				apRequest.offerId = offerId;
				apRequest.openId = userId;
				apRequest.openKey = userKey;
				apRequest.sessionId = sessionId;
				apRequest.sessionType = sessionType;
				apRequest.pf = pf;
				apRequest.pfKey = pfKey;

				// An account switch counts only when both the previous and the new open id are
				// non-null, so a first login with no saved id never sends the user back.
				String preOpenId = MyUser.getInstance().getOpenID();
				if(!NullInfo.isNull(preOpenId) && !NullInfo.isNull(userId)){
					idChanged = !preOpenId.equals(userId);
				}

				MyUser.getInstance().setOpenID(userId);

				// Midas is initialized with this user's session before any buyGame call; a
				// purchase made earlier would use the defaults from midasInit.
				APMidasPayAPI.init(context, apRequest);
				APMidasPayAPI.setEnv(env);
				APMidasPayAPI.setLogEnable(MIDAS_LOG_ENABLE);
				Log.d("LoginSuccess!");

				loginType = 0; //0 = qq / 1 = wc / 2 = guest

				MyUser.getInstance().setTencentLoginToken(accessToken);


			} else if (loginRet.platform == WeGame.WXPLATID) {

				userId = loginRet.open_id;
				pf = loginRet.pf;
				pfKey = loginRet.pf_key;
				String payToken = "";

				// WeChat's type 3 token is used at once as access token, pay token and Midas open
				// key; code and refresh tokens are only logged.
				for (TokenRet token : loginRet.token) {
					switch (token.type) {
						case 3: // access token
							payToken = token.value;
							accessToken = token.value;
							midasOpenKey = token.value;
							break;
						case 4: // code
							Log.d("wechatlogin eToken_WX_Code");
							break;
						case 5: // refresh token
							Log.d("wechatlogin wxRefreshToken");
							break;
					}
				}

				userKey = payToken;
				sessionId = "hy_gameid";
				sessionType = "wc_actoken";

				zoneId = "1";
				offerId = midasAppId;

				APMidasBaseRequest apRequest = new APMidasGameRequest();
				apRequest.offerId = offerId;
				apRequest.openId = userId;
				apRequest.openKey = payToken;
				apRequest.sessionId = sessionId;
				apRequest.sessionType = sessionType;
				apRequest.pf = pf;
				apRequest.pfKey = pfKey;

				Log.d("paytest : request.openId = "+userId +
						" request.sessionId = "+ sessionId +
						" request.sessionType = "+ sessionType +
						" request.pf = "+ pf +
						" request.pfKey = "+ pfKey);

				APMidasPayAPI.init(context, apRequest);
				APMidasPayAPI.setEnv(env);
				APMidasPayAPI.setLogEnable(MIDAS_LOG_ENABLE);

				String preOpenId = MyUser.getInstance().getOpenID();
				if(!NullInfo.isNull(preOpenId) && !NullInfo.isNull(userId)){
					idChanged = !preOpenId.equals(userId);
				}

				MyUser.getInstance().setOpenID(userId);
				MyUser.getInstance().setAccessToken(payToken);

				loginType = 1; //0 = qq / 1 = wc / 2 = guest

				MyUser.getInstance().setTencentLoginToken(payToken);

			}


		// A different open id than before sends the user back to the login screen. A record from
		// any other platform leaves the fields and loginType unchanged.
		if(idChanged){
			moveLogin();
		}
	}

	/**
	 * 게임의 재화를 사는 필드
	 *
	 * @param num
	 * @param isCanChange 수량 변경 가능 여부 (num 이 0보다 클 때만 적용)
	 */
	public void buyGame(int num, boolean isCanChange) {

		APMidasGameRequest request = new APMidasGameRequest();

		MyUser.LoginType loginType = MyUser.getInstance().getLoginType();

		// Non-guest users get the session fields from letUserLogin; guests get the placeholder
		// values from the getters.
		if (loginType != MyUser.LoginType.GUEST) {

			Log.d("NomalPay : "+this.loginType);
			request.offerId = offerId;
			request.openId = userId;
			request.openKey = userKey;
			request.sessionId = sessionId;
			request.sessionType = sessionType;
			request.zoneId = zoneId;
			request.pf = pf;
			request.pfKey = pfKey;
			request.saveValue = String.valueOf(num);

			// isCanChange is set only for a positive amount, e.g. num 0 sends saveValue "0" and
			// keeps the request's default.
			if (num > 0) {
				request.isCanChange = isCanChange;
			}


			// The common account type is set only on the non-guest branch.
			request.acctType = "common";

			request.setShowNum(true); //기본으로 나오는 Default 수량 선택 보일지말지
			request.setShowListOtherNum(false);
		} else {

			Log.d("GuestPay"+this.loginType+" / "+offerId);
			request.offerId = offerId;

			request.sessionId = getSessionId();
			request.sessionType = getSessionType();
			request.zoneId = zoneId;
			request.openId = getOpenID();
			request.openKey = getOpenKey();
			request.pf = getPf();
			request.pfKey = getPfKey();
			request.saveValue = String.valueOf(num);

			if (num > 0) {
				request.isCanChange = isCanChange;
			}

			request.setShowNum(true); //기본으로 나오는 Default 수량 선택 보일지말지
			request.setShowListOtherNum(false);
		}
		// Passing this makes MidasPayCallBack and MidasPayNeedLogin receive the outcome; context
		// must be an Activity.
		APMidasPayAPI.launchPay((Activity) context, request, this);

	}

	static String pushId;

	public void updatePushID(String id) {

		// An empty id restarts push registration instead of being stored; the id is static, so
		// every caller shares it.
		if(id.equals("")){
			Log.d("updatePushID Fail");
			initBaiduPush();
		} else {
			pushId = id;
			Log.d("updatePushID : "+pushId);
		}
	}


	public String getPushId(){
		return pushId;
	}

	/**
	 * 푸시 설정을 하는 필드
	 */
	private void initBaiduPush() {

		// 매니페스트의 api_key 를 가져온다
		String key = PushUtils.getMetaValue(context, "api_key");
		Log.d("initBaiduPush key : "+key);
		// Registers with Baidu push using the api_key meta-data value from the manifest and the
		// context stored in onCreate.
		PushManager.startWork(context,0,key);
	}


	/**
	 * QQ 친구 초대 필드
	 *
	 * @param activity
	 */
	public void inviteFriends(Activity activity) {
		Bundle params = new Bundle();

		params.putString("picurl", "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
		params.putString("desc", "AndroidSdk_2_0: voice description!");
		// Invite results go to the same qZoneShareListener used for sharing.
		mTencent.invite(activity, params, qZoneShareListener);
	}

	public int getLoginType(){
		return loginType;
	}

	public void AdSDKSetLogin() {
		// 광고에 로그인 필드 (추가)
		switch(loginType) {
			// Case 0 and case 1 pass the matching app id and the saved open id; the default case,
			// which includes the initial -1, reports a guest with a null open id.
			case 0:
				// QQ
				AdSDK.setLoginData("0", qqAppId, MyUser.getInstance().getOpenID(), 0);
				break;

			case 1:
				// wechat
				AdSDK.setLoginData("1", wxAppId, MyUser.getInstance().getOpenID(), 1);
				break;

			default:
				// Guest
				AdSDK.setLoginData("2", qqAppId, null, 2);
				break;
		}
	}

	/**
	 * 친구 정보를 요청하는 필드
	 * 결과는 콜백으로 온다
	 */
	public void getFriendInfo() {

		// Results come back asynchronously through the platform observer; with no QQ or WeChat
		// login only an error is logged.
		if (getLoginType() == 0) { //0 = qq / 1 = wc / 2 = guest

			WGPlatform.WGQueryQQGameFriendsInfo();

		} else if (getLoginType() == 1) { //0 = qq / 1 = wc / 2 = guest

			WGPlatform.WGQueryWXGameFriendsInfo();

		} else {
			Log.e("getFriendInfo LoginType null");
		}
	}

	/**
	 * 자신의 정보를 요청하는 필드
	 * 결과는 콜백으로 온다
	 */
	public void getMyInfo() {

		if (getLoginType() == 0) { //0 = qq / 1 = wc / 2 = guest
			WGPlatform.WGQueryQQMyInfo();

		} else if (getLoginType() == 1) { //0 = qq / 1 = wc / 2 = guest
			WGPlatform.WGQueryWXMyInfo();

		} else {
			Log.e("getMyInfo LoginType null");
		}
	}

	/**
	 * qq에 sns 공유를 하는 필드
	 *
	 * @param context
	 * @param pic
	 * @param title
	 * @param text
	 */
	public void shareQQ(Activity context, String pic, String title, String text) {

		final Bundle params = new Bundle();
		params.putInt("req_type", 5);
		params.putString("title", title);
		params.putString("summary", text);
		params.putString("imageLocalUrl", pic);
		params.putString("appName", "\u5999\u7b14\u751f\u753b");
		params.putInt("cflag", 2);

		// The outcome, including cancel and error, is only logged by qZoneShareListener.
		mTencent.shareToQQ(context, params, qZoneShareListener);
	}

	/**
	 * wechat sns에 공유하는 필드입니다. -타임라인 공유
	 *
	 * @param context
	 * @param pic
	 */
	public void shareWeChatMoments(Activity context, String pic) {
		// Shares a local image to the WeChat timeline; shareWeChat below differs only in sending
		// to a chat session.
		WGPlatform.WGSendToWeixinWithPhotoPath(eWechatScene.WechatScene_Timeline, "MSG_SHARE_MOMENT_CROWN", pic, "messageExt", "WECHAT_SNS_JUMP_APP");
	}

	/**
	 * wechat sns에 공유하는 필드입니다. - 친구에게 전달
	 *
	 * @param context
	 * @param pic
	 */
	public void shareWeChat(Activity context, String pic) {
		WGPlatform.WGSendToWeixinWithPhotoPath(eWechatScene.WechatScene_Session, "MSG_SHARE_MOMENT_CROWN", pic, "messageExt", "WECHAT_SNS_JUMP_APP");
	}

	/**
	 * Qzone sns 에 공유하는 필드
	 *
	 * @param context
	 * @param pic
	 * @param title
	 * @param text
	 */
	public void uploadQZone(Activity context, String pic, String title,
							String text) {

		final Bundle params = new Bundle();
		params.putInt("req_type", 3);
		params.putString("title", title);
		params.putString("summary", text);
		params.putString("appName", "\u5999\u7b14\u751f\u753b");
		// Qzone takes a list of image paths; here the list always holds the single given picture.
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(pic);
		params.putStringArrayList("imageUrl", imageUrls);

		doShareToQzone(params, context);
	}

	/**
	 * Qzone sns에 공유하는 실질적 함수
	 */
	private void doShareToQzone(final Bundle params, final Activity activity) {
		// 메인 스레드에서 QZone 공유 실행
		ThreadManager.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				// The post runs the share on the main thread; mTencent is checked when the task
				// runs, not when it is posted.
				if (null != mTencent) {
					mTencent.publishToQzone(activity,
							params, qZoneShareListener);
				}
			}

		});
	}

	/**
	 * Shared by QQ share, Qzone share, invite and onActivityResult; it only logs each outcome.
	 */
	IUiListener qZoneShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			Log.d("IUiListener onCancel: ");
		}

		@Override
		public void onError(UiError e) {
			Log.d("IUiListener onError: " + e.errorMessage);
		}

		@Override
		public void onComplete(Object response) {
			Log.d("IUiListener onComplete: " + response.toString());
		}
	};

	/**
	 * 이벤트를 리포트하고 바로 업로드하는 필드
	 *
	 * @param _event_id
	 * @param _key_value_map
	 */
	public void reportEvent(String _event_id, java.util.HashMap<String, String> _key_value_map) {

		// Each event is recorded and the uploader is told right away to send stored records,
		// instead of waiting for a batch.
		WGPlatform.WGReportEvent(_event_id, _key_value_map, true);

		UserAction.doUploadRecords();
	}

	/**
	 * Scene을 리포트해주는 필드
	 *
	 * @param _scene
	 */
	public void reportEventScene(String _scene)
	{
		// The name is prefixed and also stored in the map, e.g. "shop" reports "scene_shop" with
		// {"scene": "shop"}.
		java.util.HashMap<String, String> map = new java.util.HashMap<String,String>();
		map.put("scene", _scene);
		this.reportEvent("scene_"+_scene, map);
	}

	/**
	 * Action 리포트해주는 필드
	 *
	 * @param _action
	 */
	public void reportEventAction(String _action)
	{
		java.util.HashMap<String, String> map = new java.util.HashMap<String,String>();
		map.put("action", _action);
		this.reportEvent("action_"+_action, map);
	}

	//메세지 핸들러
	private UIHandler uiHandler = new UIHandler(MsdkManager.this);

	@Override
	public void handleMessage(Message msg) {
		// Runs on the UI handler for every moveLogin message, closing any loading indicator first.
		LoadProgress.close();

		Activity activity = GlobalApplication.getCurrentActivity();

		if(!NullInfo.isNull(activity) && !activity.isFinishing()){

			// Every other activity is finished first unless the current one is already the login
			// screen, so the user lands on a single LoginActivity.
			if(!(activity instanceof LoginActivity))
				ActivityManager.getInstance().finishAllActivity();

			Intent intent = new Intent(activity, LoginActivity.class);
			// 1 : QQ, 2 : WECHAT, 그 외 : 로그인 타입 지정 없음
			switch (msg.what) {
				// What 1 and 2 come from moveLogin(type) and preselect a platform; what 0 from
				// moveLogin() adds no extras.
				case 1:
					intent.putExtra("login_type", MyUser.LoginType.QQ.ordinal());
					intent.putExtra("is_platform_open", true);
					break;
				case 2:
					intent.putExtra("login_type", MyUser.LoginType.WECHAT.ordinal());
					intent.putExtra("is_platform_open", true);
					break;
			}

			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			activity.startActivity(intent);
			activity.overridePendingTransition(0, 0);
		}
	}

	public void moveLogin() {
		// The handler is created again if it is null, so a message can always be sent.
		if(NullInfo.isNull(uiHandler)){
			uiHandler = new UIHandler(this);
		}
		uiHandler.sendEmptyMessage(0);
	}

	public void moveLogin(MyUser.LoginType type) {
		if(NullInfo.isNull(uiHandler)){
			uiHandler = new UIHandler(this);
		}

		// Only QQ and WECHAT send a message; GUEST or any other type does nothing.
		switch (type) {
			case QQ:
				uiHandler.sendEmptyMessage(1);
				break;
			case WECHAT:
				uiHandler.sendEmptyMessage(2);
				break;
		}
	}

	/**
	 * 메신저 로그인 리턴에 대한 리스너를 셋하는 필드
	 * @param listener
	 */
	public void setOnMsdkManagerListener(OnMsdkManagerListener listener){
		msdkManagerListener = listener;
	}

	/**
	 * 메신저 로그인 리턴에 대한 리스너를 리턴하는 필드
	 *
	 * @return
	 */
	public OnMsdkManagerListener getOnMsdkManagerListener(){
		return msdkManagerListener;
	}

	public void checkSession(OnMsdkManagerListener listener){
		Log.d("loginTest : checkSession");

		// The listener is stored before the platform login from local info starts, so its result
		// reaches this listener.
		msdkManagerListener = listener;
		WGPlatform.WGLoginWithLocalInfo();
	}

	@Override
	public void onLoginSuccess() {
		Log.d("loginTest : onLoginSuccess");
		Log.e("로그인 성공");

		// By default the listener is dropped after one success; a listener that returns false
		// stays registered for later login results.
		boolean needRelease = true;

		if(!NullInfo.isNull(msdkManagerListener))
			needRelease = msdkManagerListener.onLoginSuccess();

		if(needRelease)
			msdkManagerListener = null;
	}

	@Override
	public void onLoginError(int error) {
		Log.d("loginTest : onLoginError");
		Log.e("로그인 실패 error code ["+error+"]");

		// Error -2 goes to onSessionClosed and every other code to onLoginError; in both cases the
		// listener stays registered.
		if(error == -2){ //세션 만료

			if(!NullInfo.isNull(msdkManagerListener)){
				msdkManagerListener.onSessionClosed();
			}
		} else {
			if(!NullInfo.isNull(msdkManagerListener))
				msdkManagerListener.onLoginError(error);
		}
	}


	/**
	 * onLogin is called from MidasPayNeedLogin just before the session is logged out.
	 */
	public interface OnMidasPayListener{
		public void onMidasPay(APMidasResponse response);
		public void onLogin();
	}

	/**
	 * onLoginSuccess's return value decides whether the listener is cleared after a successful
	 * login.
	 */
	public interface OnMsdkManagerListener {
		public boolean onLoginSuccess();
		public void onLoginError(int errorCode);
		public void onSessionClosed();
	}

	public void updateClient(){
		/**
		 * API 24 이상은 직접 다운로드, 그 외는 MSDK 업데이트 사용
		 */
		if(Build.VERSION.SDK_INT >= 24){
			downLoadUpdateFile();
		} else {
			WGPlatform.WGStartSaveUpdate(false);
		}


	}

	private void downLoadUpdateFile(){
		downloadManager = new ThinDownloadManager(1);

		DefaultRetryPolicy fileRetryPolicy = new DefaultRetryPolicy();

		// The file name carries the app version code, e.g. code 12 gives "wecolor_update_12.apk".
		String userSaveUpdateFileName = "wecolor_update_"+AppInfo.getAppVersionCode()+".apk";
		File file = null;
		try {
			file = FileManager.getAppExternalFile(userSaveUpdateFileName);
		} catch (Throwable t){

			t.printStackTrace();
		}

		// Without a writable file the login screen is told the update failed and no download
		// starts.
		if (NullInfo.isNull(file)) {
			Activity activity = GlobalApplication.getCurrentActivity();
			if(!NullInfo.isNull(activity) && activity instanceof LoginActivity){
				((LoginActivity)activity).failUpdateClient();
			}
			return;
		}

		downLoadPath = file.getAbsolutePath();

		Log.d("saveUpdate fileName : "+downLoadPath);

		// updateClientDownloadUrl comes from OnCheckNeedUpdateInfo, so the update check must have
		// reported before this call.
		Uri downloadUri = Uri.parse(updateClientDownloadUrl);
		Uri destinationUri = Uri.parse(downLoadPath);

		DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
				.setDestinationURI(destinationUri)
				.setPriority(DownloadRequest.Priority.HIGH)
				.setRetryPolicy(fileRetryPolicy)
				.setDownloadListener(myDownloadStatusListener);

		// Status 16 installs the finished file directly and 64 adds a new download; any other
		// status adds nothing, so a second call does not start a duplicate download.
		int status1 = downloadManager.query(downloadId1);
		if (status1 == 16) { // 다운로드 완료
			completeUpdate();
		} else if (status1 == 64) { // 다운로드 정보 없음
			downloadId1 = downloadManager.add(downloadRequest);
		}
	}

	/**
	 * Forwards download events to LoginActivity only when it is the current activity; other
	 * screens get no progress.
	 */
	class MyDownloadDownloadStatusListener implements DownloadStatusListener {
		@Override
		public void onDownloadComplete(int downloadId) {
			completeUpdate();
		}

		@Override
		public void onDownloadFailed(int downloadId, int errorCode, String errorMessage) {

			Activity activity = GlobalApplication.getCurrentActivity();
			if(!NullInfo.isNull(activity) && activity instanceof LoginActivity){
				((LoginActivity)activity).failUpdateClient();
			}
		}

		@Override
		public void onProgress(int downloadId, long totalBytes, long downloadedBytes, int progress) {
			Activity activity = GlobalApplication.getCurrentActivity();
			if(!NullInfo.isNull(activity) && activity instanceof LoginActivity){
				((LoginActivity)activity).progresUpdate(downloadedBytes, totalBytes);
			}
		}
	}

	public void completeUpdate(){

		Activity activity = GlobalApplication.getCurrentActivity();
		if(!NullInfo.isNull(activity) && activity instanceof LoginActivity){
			((LoginActivity)activity).endUpdateClient();
		}

		// downLoadPath is set by downLoadUpdateFile, so this method needs that step to have run.
		File file = new File(downLoadPath);
		Log.d("SaveUpdate file : " + file);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The installer reads the APK through a FileProvider content URI, which needs the read
		// grant and an authority matching the one declared in the manifest.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Uri contentUri = FileProvider.getUriForFile(GlobalApplication.getGlobalApplicationContext(), "com.tencent.tmgp.omawc.fileprovider", file);
		intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

		getContext().startActivity(intent);
	}

    public void initUpdateListener() {
        // Called from onCreate before WGCheckNeedUpdate, so this observer is in place when the
        // update check reports back.
        WGPlatform.WGSetSaveUpdateObserver(new MyWGSaveUpdateObserver());
    }

    class MyWGSaveUpdateObserver extends WGSaveUpdateObserver {
        @Override
        public void OnCheckNeedUpdateInfo(long newApkSize, String newFeature, long patchSize, int checkStatus, String downloadUrl, int state) {
            Log.d("SaveUpdate OnCheckNeedUpdateInfo : " + newApkSize + " / " + newFeature + " / " + patchSize + " / " + checkStatus + " / " + downloadUrl + " / " + state);
            updateClientDownloadUrl = downloadUrl;
			// Size is shown in whole megabytes through integer division, e.g. 52428800 bytes gives
			// " (50M)", and anything under 1 MB gives " (0M)".
			updateSizeText = " ("+newApkSize/1024/1024+"M)";
			updateStatus = state;
        }

        @Override
        public void OnDownloadAppProgressChanged(long bytesDone, long totalBytes) {
            Log.d("SaveUpdate OnDownloadAppProgressChanged : " + bytesDone + " / " + totalBytes);

			Activity activity = GlobalApplication.getCurrentActivity();
			if(!NullInfo.isNull(activity) && activity instanceof LoginActivity){
				((LoginActivity)activity).progresUpdate(bytesDone, totalBytes);
			}
        }

        @Override
        public void OnDownloadAppStateChanged(int state, int failCode, String failReason) {
            Log.d("SaveUpdate OnDownloadAppStateChanged : " + state + " / " + failCode + " / " + failReason);

			// States 4 and 100 end the update screen, the listed states report a failure, and any
			// other state is only logged.
			if(state == 4 || state == 100){

				Activity activity = GlobalApplication.getCurrentActivity();
				if(!NullInfo.isNull(activity) && activity instanceof LoginActivity){
					((LoginActivity)activity).endUpdateClient();
				}

			} else if(state == 6 ||
					state == 5 ||
					state == 3 ||
					state == 1 ||
					state == 102 ||
					state == 103) {

				Activity activity = GlobalApplication.getCurrentActivity();
				if(!NullInfo.isNull(activity) && activity instanceof LoginActivity){
					((LoginActivity)activity).failUpdateClient();
				}
			}
        }

        @Override
        public void OnDownloadYYBProgressChanged(String taskId, long bytesDone, long totalBytes) {
            Log.d("SaveUpdate OnDownloadYYBProgressChanged : " + taskId + " / " + bytesDone + " / " + totalBytes);

			Activity activity = GlobalApplication.getCurrentActivity();
			if(!NullInfo.isNull(activity) && activity instanceof LoginActivity){
				((LoginActivity)activity).progresUpdate(bytesDone, totalBytes);
			}
        }

        @Override
        public void OnDownloadYYBStateChanged(String taskId, int state, int failCode, String failReason) {
            Log.d("SaveUpdate OnDownloadYYBStateChanged : " + taskId + " / " + state + " / " + failCode + " / " + failReason);

			// Same state handling as OnDownloadAppStateChanged, applied to the separate store-app
			// download.
			if(state == 4 || state == 100){

				Activity activity = GlobalApplication.getCurrentActivity();
				if(!NullInfo.isNull(activity) && activity instanceof LoginActivity){
					((LoginActivity)activity).endUpdateClient();
				}

			} else if(state == 6 ||
					state == 5 ||
					state == 3 ||
					state == 1 ||
					state == 102 ||
					state == 103) {

				Activity activity = GlobalApplication.getCurrentActivity();
				if(!NullInfo.isNull(activity) && activity instanceof LoginActivity){
					((LoginActivity)activity).failUpdateClient();
				}

			}
        }

    }

}
