// Stand-in for MSDK's WGPlatform (Tencent MSDK, not rebuilt): joins the app to LoginManager, WXQrCodeLogin and WebViewManager; no network.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.beacon.event.UserAction;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.WeGameNotifyGame;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.login.LoginManager;
import com.tencent.msdk.login.LoginUtils;
import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;
import com.tencent.msdk.pf.WGPfManager;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.webview.WebViewManager;

import java.io.File;
import java.util.HashMap;

/**
 * Calls are answered inside the app. Logins go to LoginManager, and results come back through
 * WeGameNotifyGame on the main looper. The lifecycle, permission and activity-result hooks do
 * nothing here, unlike the real MSDK.
 */
public class WGPlatform {
    private static WGSaveUpdateObserver saveUpdateObserver;

    public static boolean IsDifferentActivity(Activity activity) {
        return false;
    }

    public static void Initialized(Activity activity, MsdkBaseInfo info) {
        WeGame.getInstance().init(activity, info.qqAppId, info.wxAppId, info.msdkKey);
        LoginManager.getInstance().init(activity);
        WebViewManager.getInstance().init(activity, info.qqAppId);
    }

    public static void WGSetPermission(int permissions) {
    }

    public static void WGSetObserver(WGPlatformObserver observer) {
        WeGameNotifyGame.getInstance().setObserver(observer);
    }

    /** True for a launch from the QQ game hall (platformId "hall"), which is then handled here. */
    public static boolean wakeUpFromHall(Intent intent) {
        if (intent == null || !"hall".equals(intent.getStringExtra("platformId"))) return false;
        LoginManager.getInstance().handleCallback(intent.getExtras());
        return true;
    }

    /** Hands a platform callback (extras "platformId" or "wx_callback") on to LoginManager; other intents are ignored. */
    public static void handleCallback(Intent intent) {
        Bundle b = intent == null ? null : intent.getExtras();
        if (b != null && (b.getString("platformId") != null || b.getString("wx_callback") != null)) {
            LoginManager.getInstance().handleCallback(b);
        }
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static void onRestart() {
    }

    public static void onDestory(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void WGLogin(EPlatform platform) {
        LoginManager.getInstance().WGLogin(platform);
    }

    public static void WGQrCodeLogin(EPlatform platform) {
        LoginManager.getInstance().WGQrCodeLogin(platform, true);
    }

    public static void WGLoginWithLocalInfo() {
        LoginManager.getInstance().WGLoginWithLocalInfo(true, null, 2);
    }

    public static int WGGetLoginRecord(LoginRet ret) {
        return LoginManager.getInstance().WGGetLoginRecord(ret);
    }

    public static boolean WGLogout() {
        LoginUtils.clear();
        return true;
    }

    public static boolean WGSwitchUser(boolean loginWithCallBackUrl) {
        return LoginManager.getInstance().switchUser(loginWithCallBackUrl, null);
    }

    /** Whether the platform's own app is installed on the device. */
    public static boolean WGIsPlatformInstalled(EPlatform platform) {
        Context c = WeGame.getInstance().getContext();
        if (c == null) return false;
        String pkg = platform == EPlatform.ePlatform_Weixin ? "com.tencent.mm"
                : platform == EPlatform.ePlatform_QQ ? "com.tencent.mobileqq" : null;
        try {
            return pkg != null && c.getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static void WGOpenUrl(String url) {
        WebViewManager.getInstance().openUrl(url);
    }

    /**
     * No WeChat share is made. Success only means the image file exists, and the result goes
     * straight to the observer.
     */
    public static boolean WGSendToWeixinWithPhotoPath(eWechatScene scene, String mediaTagName, String imgPath, String messageExt, String messageAction) {
        ShareRet ret = new ShareRet();
        ret.platform = WeGame.WXPLATID;
        boolean ok = imgPath != null && new File(imgPath).isFile();
        ret.flag = ok ? 0 : -1;
        ret.desc = ok ? "stand-in share to " + scene : "no image at " + imgPath;
        WeGameNotifyGame.getInstance().OnShareNotify(ret);
        return ok;
    }

    /**
     * Unlike the real MSDK's network query, the only person returned is the logged-in player,
     * named Player, and friend queries find no friends.
     */
    private static boolean relation(int platform, boolean friends) {
        LoginRet login = new LoginRet();
        LoginUtils.getLocalLoginRet(login);
        RelationRet ret = new RelationRet();
        ret.platform = platform;
        if (login.flag != 0 || login.platform != platform) {
            ret.flag = -1;
            ret.desc = "not logged in on this platform";
        } else {
            PersonInfo me = new PersonInfo();
            me.openId = login.open_id;
            me.nickName = "Player";
            ret.persons.add(me);
            ret.desc = friends ? "no friends" : "";
        }
        WeGameNotifyGame.getInstance().OnRelationNotify(ret);
        return true;
    }

    public static boolean WGQueryQQMyInfo() {
        return relation(WeGame.QQPLATID, false);
    }

    public static boolean WGQueryWXMyInfo() {
        return relation(WeGame.WXPLATID, false);
    }

    public static boolean WGQueryQQGameFriendsInfo() {
        return relation(WeGame.QQPLATID, true);
    }

    public static boolean WGQueryWXGameFriendsInfo() {
        return relation(WeGame.WXPLATID, true);
    }

    public static void WGReportEvent(String name, HashMap<String, String> params, boolean isRealTime) {
        UserAction.onUserAction(name, true, 0, -1, params, isRealTime);
    }

    public static String WGGetChannelId() {
        return WGPfManager.getInstance().getChannelId();
    }

    public static void WGSetSaveUpdateObserver(WGSaveUpdateObserver observer) {
        saveUpdateObserver = observer;
    }

    /**
     * Reports the update that the setting omawc.update ("size" in bytes, or "size,forced") makes available, downloaded
     * from the game-server stand-in (omawc.server); without the setting, that no update is available.
     */
    public static void WGCheckNeedUpdate() {
        final long size = Long.parseLong(System.getProperty("omawc.update", "0").split(",")[0]);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (saveUpdateObserver != null) saveUpdateObserver.OnCheckNeedUpdateInfo(size, "", 0, 0,
                        size > 0 ? System.getProperty("omawc.server") + "/images/client.apk" : "", size > 0 ? 1 : 0);
            }
        });
    }

    /** MSDK's own download (the app uses it below API 24) is not rebuilt: reports a failed download. */
    public static void WGStartSaveUpdate(boolean useYYB) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (saveUpdateObserver != null) saveUpdateObserver.OnDownloadAppStateChanged(3, 0, "no update available");
            }
        });
    }
}
