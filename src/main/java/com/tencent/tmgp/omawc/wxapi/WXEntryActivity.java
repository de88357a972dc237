/*
 * Receives intents that WeChat delivers to the game and forwards what they carry to the game's
 * current activity, or to its launch activity, as extras on a new intent. onCreate and onNewIntent
 * log the intent, copy three extras into fields through setPlatformInfo, and then call initEntry.
 * initEntry has the WeChat API parse the intent, which calls back onReq for requests coming from
 * WeChat or onResp for replies to earlier calls. The fields must be filled before initEntry runs,
 * because both callbacks copy them into the forwarded intent.
 */
package com.tencent.tmgp.omawc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.LaunchFromWX;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.T;
import com.tencent.msdk.weixin.BaseWXEntryActivity;
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.common.info.NullInfo;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = BaseWXEntryActivity.class.getName();
	private String platformId;
	private String messageExt;
	private String wx_card_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		Logger.d(TAG, "onCreate");
		//隐藏标题栏,全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features are requested before any content is added, and no layout is set here.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		
		TestPlatform(getIntent());
		setPlatformInfo(getIntent());
		initEntry();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.d(TAG, "onNewIntent");
		TestPlatform(getIntent());
		// setIntent must come before setPlatformInfo and initEntry, because both read getIntent();
		// otherwise they would still see the first intent.
		setIntent(intent);
		setPlatformInfo(intent);
		initEntry();
	}
	private void TestPlatform(Intent intent) {
		Logger.d(TAG, "TestPlatform");
		if (null == intent) {
			Logger.d(TAG, "wx intent is NULL");
			return;
		}
		try {
			if (null == intent.getExtras()) {
				Logger.d(TAG, "wx getExtras is NULL");
				return;
			}
			Logger.d(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.d(TAG, "intent content end");
	}
	private void setPlatformInfo(Intent intent){
		Logger.d(TAG, "setPlatformInfo");
		if (intent == null) {
			return;
		}
		
		try {
			if (intent.getExtras() == null) {
				return;
			}
			// This reads getIntent() rather than the argument, so it only matches the argument
			// because every caller has already installed that intent.
			Bundle bundle = getIntent().getExtras();			
			this.platformId = bundle.getString("platformId");
			this.messageExt = bundle.getString("_wxobject_message_ext");
			this.wx_card_list= bundle.getString("_wxapi_add_card_to_wx_card_list");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initEntry(){
		Logger.d(TAG, "initEntry");
		// A new API object is created and registered on each entry, replacing the one held by the
		// shared WeGame instance.
		WeGame.getInstance().api = WXAPIFactory.createWXAPI(this, WeGame.getInstance().wx_appid, true);
		WeGame.getInstance().api.registerApp(WeGame.getInstance().wx_appid);
		try {
			// handleIntent returns false when the intent is not a WeChat message; the game is then
			// brought forward and this activity closes without calling either callback.
			if (!WeGame.getInstance().api.handleIntent(getIntent(), this)) {
				Logger.w("IWXAPI can not handle this Intent.");
				PackageManager pm = this.getPackageManager();
				String pkg = this.getPackageName();
				Activity currActivity = GlobalApplication.getCurrentActivity();
				Intent pgIntent;
				// With no live current activity, the package's launch intent is used as the
				// fallback target.
				if (NullInfo.isNull(currActivity) || currActivity.isFinishing()) {
					pgIntent = pm.getLaunchIntentForPackage(pkg);
				} else {
					pgIntent = currActivity.getIntent();
				}
				// setFlags replaces any flags already on a reused intent. SINGLE_TOP lets an
				// activity that is already on top receive the intent through onNewIntent instead
				// of being started again.
				pgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				pgIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(pgIntent);
				
				finish();
		               
			} else {
				Logger.d(getIntent());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onReq(BaseReq req) {
		Logger.d(TAG, "onReq");
		if(null == req.openId){
			Logger.d("OpenID Null");
		}
		else if("".equals(req.openId)){
			Logger.d("OpenID is empty");
		}
		else{
			Logger.d("OpenID : "+ req.openId);
		}
		// openId is passed on as an empty string rather than null
		if(null == req.openId) req.openId = "";
		 PackageManager pm = this.getPackageManager();
			String pkg = this.getPackageName();
			Activity currActivity = GlobalApplication.getCurrentActivity();
			Intent pgIntent;
			if (NullInfo.isNull(currActivity) || currActivity.isFinishing()) {
				pgIntent = pm.getLaunchIntentForPackage(pkg);
			} else {
				// A fresh intent aimed at the current activity's class keeps the extras added
				// below off that activity's own intent.
				pgIntent = new Intent(this, currActivity.getClass());
			}
		pgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		pgIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pgIntent.putExtra("wx_callback", "onReq");
		Logger.d("onReq"+messageExt);
		// Only these two request types add the media tag, the message extension, country and
		// language; any other request carries just the common extras added below.
		if (req instanceof LaunchFromWX.Req) {			
			//分享链接页面 入口进入内容
			pgIntent.putExtra("wx_mediaTagName", "wgWXGameRecommend");
			LaunchFromWX.Req resp = (LaunchFromWX.Req) req;
			pgIntent.putExtra("messageExt", resp.messageExt);//分享该消息时穿入的messageExt
			
			pgIntent.putExtra("country", resp.country);
			pgIntent.putExtra("lang", resp.lang);
		}
		else if (req instanceof ShowMessageFromWX.Req) {
			ShowMessageFromWX.Req resp = (ShowMessageFromWX.Req) req;
			//extInfo是在发起分享的时候在扩展数据里面传人的数据
			if (resp.message.mediaObject instanceof WXAppExtendObject) {
				pgIntent.putExtra("wx_mediaTagName", ((WXAppExtendObject)(resp.message.mediaObject)).extInfo);
			}
			WXMediaMessage msg = resp.message;
			pgIntent.putExtra("country", resp.country);
			pgIntent.putExtra("lang", resp.lang);
			Logger.d("mediaMsg.messageExt"+msg.messageExt);
			// An empty extension in the message falls back to the value read earlier from the
			// "_wxobject_message_ext" extra.
			if(T.ckIsEmpty(msg.messageExt)){
				pgIntent.putExtra("messageExt", messageExt);
			} else{
				pgIntent.putExtra("messageExt", msg.messageExt);
			}
		}
		pgIntent.putExtra("wx_transaction", req.transaction);
		pgIntent.putExtra("wx_openId", req.openId);
		pgIntent.putExtra("platformId", this.platformId);
		pgIntent.putExtra("game_center_open_platform", true); 
		Logger.d("打印最终给msdk 的intent ---- s\n");
		Logger.d(pgIntent);						
		Logger.d("打印最终给msdk 的intent ---- e\n");
		startActivity(pgIntent);

		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.d(TAG, "onResp");
		try {
			PackageManager pm = this.getPackageManager();
			String pkg = this.getPackageName();
			Activity currActivity = GlobalApplication.getCurrentActivity();
			Intent pgIntent;
			if (NullInfo.isNull(currActivity) || currActivity.isFinishing()) {
				pgIntent = pm.getLaunchIntentForPackage(pkg);
			} else {
				pgIntent = currActivity.getIntent();
			}
			// Only the target's class name is taken, and a new explicit intent is built from it,
			// so the reused intent's own extras are not passed on.
			Class<?> cls = Class.forName(pgIntent.getComponent().getClassName());
			Intent intent = new Intent(this, cls);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			Logger.d("getComponent"+pgIntent.getComponent().flattenToString());
			Logger.d("getComponent"+pgIntent.getComponent().getClassName());
			
			intent.putExtra("game_center_open_platform", true);			
			intent.putExtra("wx_callback", "onResp");
			// The error code, message, type and transaction let the receiving activity match this
			// reply to the call that caused it.
			intent.putExtra("wx_errCode", resp.errCode);
			intent.putExtra("wx_errStr", resp.errStr);
			intent.putExtra("wx_respType", resp.getType());
			intent.putExtra("wx_transaction", resp.transaction);	
			intent.putExtra("wx_openId", resp.openId);
			intent.putExtra("platformId", this.platformId);
			
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp sendAuthResq = (SendAuth.Resp)resp;
				// Only whether an authorization code exists is logged; the code itself is
				// forwarded as "wx_token".
				Logger.d("code received: " + (sendAuthResq.code != null));	
				intent.putExtra("wx_token", sendAuthResq.code);
			}
			// The card list saved from the incoming extras is forwarded only for this transaction.
			if("wechatAddCardToWXCardPackage".equals(resp.transaction))
			{
				intent.putExtra("wxapi_add_card_to_wx_card_list", wx_card_list);
			}
			// For the "msdkwebpage" transaction nothing is forwarded, and the activity just
			// closes.
			if(!"msdkwebpage".equals(resp.transaction)){
				startActivity(intent);
			}
			finish();

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
	}

}
