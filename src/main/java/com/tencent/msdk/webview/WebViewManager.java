/*
 * Builds a WebView URL carrying login parameters and opens it in WebViewActivity, or hands a URL
 * with a non-web scheme to any app that can handle it. openUrl reads the stored login, appends
 * algorithm, version, timestamp, platform fields and a hex msdkEncodeParam, then loadUrlInWnd
 * starts the activity with share permissions and orientation as extras. getEncodeUrl builds the
 * same query but only returns it. NoticeManager is paused before leaving the game and resumed
 * whenever the launch fails. init must run first, because the activity it stores is the launch
 * context.
 */
package com.tencent.msdk.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.WeGameNotifyGame;
import com.tencent.msdk.a.a_2;
import com.tencent.msdk.a.e;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.login.LoginUtils;
import com.tencent.msdk.notice.NoticeManager;
import com.tencent.msdk.notice.eMSDK_SCREENDIR;
import com.tencent.msdk.permission.PermissionManage;
import com.tencent.msdk.tools.HexUtil;
import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.MsdkSig;
import com.tencent.msdk.tools.T;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

public class WebViewManager
{
	/**
	 * Last URL built and opened by openUrl; getEncodeUrl never updates it.
	 */
	private String url = "";
	private Activity act = null;
	private static WebViewManager instance = null;
	/**
	 * Only the first init call takes effect; later calls with another activity or app id are
	 * ignored.
	 */
	private Boolean isInit = false;
	public String qqAppId = null;
	public String getCurrentUrl() {
		return url;
	}

	/**
	 * Created lazily on first use; the second null check inside the class lock stops two
	 * concurrent first callers from each creating an instance.
	 */
	public static WebViewManager getInstance() {
		if (instance == null) {
			synchronized (WebViewManager.class) {
				if (instance == null) {
					instance = new WebViewManager();
				}
			}
		}
		return instance;
	}

	public void init(Activity ma, String appid) {
		if (!isInit)
		{
			isInit = true;
			act = ma;
			qqAppId = appid;
		}
	}

	public void openUrl(String u)
	{
		openUrl(u, null);
	}
	/**
	 * A null screenDIR leaves orientation unspecified, so WebViewActivity receives no orientation
	 * extra.
	 */
	public void openUrl(String u, eMSDK_SCREENDIR screenDIR)
	{
		Logger.d(u);
		LoginRet ret = new LoginRet();
		LoginUtils.getLocalLoginRet(ret);
		if (u == null) 
		{
			Logger.w("this api need a valid url start with http:// or https:// or file:// or ftp://");
			return;
		}else if(!u.startsWith("http://") && !u.startsWith("https://") && !u.startsWith("file://")&&!u.startsWith("ftp://")){
			Logger.w("you had better use a valid url start with http:// or https:// or ftp:// or file://");
			Logger.d("open url = "+u);
			// A string containing "://" but no web scheme goes to openseudoProtoco instead of the
			// WebView; one with no "://" at all is treated as a bare host and prefixed.
			if(-1 != u.indexOf("://"))
			{	
				// Paused before leaving the game; openseudoProtoco resumes notices if no app takes
				// the intent.
				NoticeManager.getInstance().onPause();
				openseudoProtoco(u);
	        	return;
			} 
			u = "http://" + u;
		}
		
		try {
			URL url = new URL(u);
			// Chooses the separator for the appended fields: a URL without a query gets "?", and
			// one with query a=1 gets "&", giving a=1&algorithm=v2.
			if(T.ckIsEmpty(url.getQuery()))
			{
				u += "?";
			}else if(!u.endsWith("&"))
			{
				u += "&";
			}
		} catch (MalformedURLException e1) {
			// Nothing is opened here and the stored url keeps its earlier value.
			Logger.w("this api need a valid url start with http:// or https:// ");
			e1.printStackTrace();
			return;
		}	
		//算法、调用时间戳、版本号
		u += "algorithm=v2";
		u += "&version=" + WeGame.getInstance().WGGetVersion();
		long millis = System.currentTimeMillis();
		String timestamp = millis + "";
		u += "&timestamp=" + timestamp;
		//accesstoken、appid、openid
		String unencodeParam = "";
		// The same timestamp that was appended is signed with the MSDK key, so sig matches the
		// timestamp in the query.
		if(ret.platform == WeGame.QQPLATID)
		{
			String appid = WeGame.getInstance().qq_appid;
			String openid = ret.open_id;
			u +=  "&appid=" + appid;
			u += "&openid=" + openid;
			String sig = MsdkSig.make(timestamp+"", WeGame.getInstance().getMSDKKey());
			u += "&sig=" + sig;
			u += "&encode=" + "2";
			// This plain list of account fields is never appended as is; it leaves only as the hex
			// msdkEncodeParam value.
			unencodeParam += "acctype=qq";
			unencodeParam += "&appid=" + appid;
			unencodeParam += "&openid=" + openid;
			unencodeParam += "&access_token=" + ret.getTokenByType(1);
			unencodeParam += "&pay_token=" + ret.getTokenByType(2);
			unencodeParam += "&platid=" + "1";
		}
		else if(ret.platform == WeGame.WXPLATID)
		{
			// The WeChat branch mirrors the QQ one, with its own app id and no pay_token.
			String appid = WeGame.getInstance().wx_appid;
			String openid = ret.open_id;
			u +=  "&appid=" + appid;
			u += "&openid=" + openid;
			String sig = MsdkSig.make(timestamp+"", WeGame.getInstance().getMSDKKey());
			u += "&sig=" + sig;
			u += "&encode=" + "2";
			unencodeParam += "acctype=weixin";
			unencodeParam += "&appid=" + appid;
			unencodeParam += "&openid=" + openid;
			unencodeParam += "&access_token=" + ret.getTokenByType(3);
			unencodeParam += "&platid=" + "1";
		}
		
		// With no QQ or WeChat login, unencodeParam stays empty and the query carries no appid,
		// openid or sig, yet msdkEncodeParam is still appended.
		e encoder = new e(a_2.c(""));
		String hexEncry;
		try {
			hexEncry = HexUtil.bytes2HexStr(encoder.f1(unencodeParam.getBytes("ISO-8859-1")));
			Logger.d("hexEncry: " + hexEncry);
			u += "&msdkEncodeParam=" + hexEncry;
		} catch (UnsupportedEncodingException e) {
			// On this exception msdkEncodeParam is left out, but the URL is still opened.
			e.printStackTrace();
		}
		
		url = u;
		Logger.d("open url = "+url);
		// The matching onResume is in loadUrlInWnd's failure path.
		NoticeManager.getInstance().onPause();
		int orientation = getOrientation(screenDIR);
		loadUrlInWnd(url, orientation);
	}
	
	/**
	 * Launches through WeGame's context rather than act; any exception, whether from parsing the
	 * URI or from finding no matching activity, resumes the notices openUrl paused.
	 */
	@SuppressLint("NewApi")
	private void openseudoProtoco(String strUrl) {
		try{  
        	Uri yybUri = Uri.parse(strUrl);
        	//将uri解析为一个Intent对象，解析不一定成功
	        Intent intent = Intent.parseUri(yybUri.toString(), Intent.URI_INTENT_SCHEME);  
	        //然后添加一个新的 new task的flag    
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	        //设置intent为BROWSABLE，因为部分设备会过滤掉不是BROWSABLE 的scheme；  
	        intent.addCategory("android.intent.category.BROWSABLE");   
	        //设置intent的组件为空，因为这样才会扫描所有的应用来找到符合intent条件的Activity  
	        intent.setComponent(null);  
	        //高版本sdk可能会有intentSelector这个标记位，当时候置空就可以了  
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {  
	            intent.setSelector(null);  
	        }  
	           
	        //根据intent，让系统去为我们匹配一个最合适的application的Activity
	        WeGame.getInstance().getContext().startActivity(intent);  
	    } catch(Exception e){  
	        Logger.d("not find "+strUrl +" protoco to open app ");
	        NoticeManager.getInstance().onResume();
	        e.printStackTrace();
	    }
	}

	/**
	 * Maps the three known directions to ActivityInfo constants; null and any other value give
	 * SCREEN_ORIENTATION_UNSPECIFIED.
	 */
	private int getOrientation(eMSDK_SCREENDIR screenDIR) {
		int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		if(screenDIR != null){
			switch(screenDIR){
				case eMSDK_SCREENDIR_SENSOR:
					orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
					break;
				case eMSDK_SCREENDIR_PORTRAIT:
					orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					break;
				case eMSDK_SCREENDIR_LANDSCAPE:
					orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					break;
			}
		}
		return orientation;
	}
	
	/**
	 * Builds the same query as openUrl but adds no scheme handling and launches nothing; null
	 * input returns null and an unparsable URL returns "".
	 */
	public String getEncodeUrl(String u)
	{
		Logger.d(u);
		LoginRet ret = new LoginRet();
		LoginUtils.getLocalLoginRet(ret);
		if (u == null) 
		{
			Logger.w("this url is null");
			return null;
		}
		
		try {
			URL url = new URL(u);
			if(T.ckIsEmpty(url.getQuery()))
			{
				u += "?";
			}else if(!u.endsWith("&"))
			{
				u += "&";
			}
		} catch (MalformedURLException e1) {
			Logger.w("you had better use a valid url start with http:// or https:// ");
			e1.printStackTrace();
			return "";
		}	
		//算法、调用时间戳、版本号
		u += "algorithm=v2";
		u += "&version=" + WeGame.getInstance().WGGetVersion();
		long millis = System.currentTimeMillis();
		String timestamp = millis + "";
		u += "&timestamp=" + timestamp;
		//accesstoken、appid、openid
		String unencodeParam = "";
		if(ret.platform == WeGame.QQPLATID)
		{
			String appid = WeGame.getInstance().qq_appid;
			String openid = ret.open_id;
			u +=  "&appid=" + appid;
			u += "&openid=" + openid;
			String sig = MsdkSig.make(timestamp+"", WeGame.getInstance().getMSDKKey());
			u += "&sig=" + sig;
			u += "&encode=" + "2";
			unencodeParam += "acctype=qq";
			unencodeParam += "&appid=" + appid;
			unencodeParam += "&openid=" + openid;
			unencodeParam += "&access_token=" + ret.getTokenByType(1);
			unencodeParam += "&pay_token=" + ret.getTokenByType(2);
			unencodeParam += "&platid=" + "1";
		}
		else if(ret.platform == WeGame.WXPLATID)
		{
			String appid = WeGame.getInstance().wx_appid;
			String openid = ret.open_id;
			u +=  "&appid=" + appid;
			u += "&openid=" + openid;
			String sig = MsdkSig.make(timestamp+"", WeGame.getInstance().getMSDKKey());
			u += "&sig=" + sig;
			u += "&encode=" + "2";
			unencodeParam += "acctype=weixin";
			unencodeParam += "&appid=" + appid;
			unencodeParam += "&openid=" + openid;
			unencodeParam += "&access_token=" + ret.getTokenByType(3);
			unencodeParam += "&platid=" + "1";
		}
		
		e encoder = new e(a_2.c(""));
		String hexEncry;
		try {
			hexEncry = HexUtil.bytes2HexStr(encoder.f1(unencodeParam.getBytes("ISO-8859-1")));
			Logger.d("hexEncry: " + hexEncry);
			u += "&msdkEncodeParam=" + hexEncry;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		Logger.d("open url = "+u);

		return u;
	}

	/**
	 * True only when the WeChat API object exists and reports the app as installed.
	 */
	private boolean isWXInstall()
	{
		if(WeGame.getInstance().api!=null &&  WeGame.getInstance().api.isWXAppInstalled()){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Passes the URL, empty favUrl and adIds, and the QQ and WeChat share permissions to
	 * WebViewActivity.
	 */
	private void loadUrlInWnd(String url, int orientation)
	{					
		Intent intent = new Intent();
		intent.putExtra("url", url);	
		intent.putExtra("favUrl", "");		
		intent.putExtra("adIds", "");
		boolean sendToQQ = PermissionManage.getInstance().isHavePermission("WGSendToQQ");
		boolean sendToWX = PermissionManage.getInstance().isHavePermission("WGSendToWeixin");
		intent.putExtra("sendToQQ", sendToQQ);
		intent.putExtra("sendToWX", sendToWX);
		intent.putExtra("isWXInstall", isWXInstall());
		// The orientation extra is added only for portrait, landscape or sensor, so an unspecified
		// value omits it.
		if(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR)
		{
			intent.putExtra("screen_orientation",orientation);
		}
		intent.setClass(act, WebViewActivity.class);
		try {
			act.startActivity(intent);
			// The game is notified with 0 only after the activity starts without
			// ActivityNotFoundException.
			WeGameNotifyGame.getInstance().OnWebviewNotify(0);
		} catch (ActivityNotFoundException e) {
			Logger.w("cann't start WVMActivity，Are you sure to register activity?");
			// Resumes notices because the WebView never opened.
			NoticeManager.getInstance().onResume();
		}
	}
}
