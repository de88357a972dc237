// Stand-in for MSDK's WeGameNotifyGame (Tencent MSDK, not rebuilt): hands results to the game's observer on the main looper.
package com.tencent.msdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.GroupRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;

public class WeGameNotifyGame {
    private static final WeGameNotifyGame INSTANCE = new WeGameNotifyGame();
    private WGPlatformObserver observer;

    public static WeGameNotifyGame getInstance() {
        return INSTANCE;
    }

    public void setObserver(WGPlatformObserver observer) {
        this.observer = observer;
    }

    private void post(final Runnable r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (observer != null) r.run();
                else Logger.w("no observer set, result dropped");
            }
        });
    }

    public void OnPlatformLoginNotify(final LoginRet ret) {
        Logger.d("OnPlatformLoginNotify " + ret.toLogStr());
        post(new Runnable() { public void run() { observer.OnLoginNotify(ret); } });
    }

    public void OnPlatformWakeupNotify(final WakeupRet ret) {
        post(new Runnable() { public void run() { observer.OnWakeupNotify(ret); } });
    }

    public void OnShareNotify(final ShareRet ret) {
        post(new Runnable() { public void run() { observer.OnShareNotify(ret); } });
    }

    public void OnAddWXCardNotify(final CardRet ret) {
        post(new Runnable() { public void run() { observer.OnAddWXCardNotify(ret); } });
    }

    public void OnRelationNotify(final RelationRet ret) {
        post(new Runnable() { public void run() { observer.OnRelationNotify(ret); } });
    }

    /**
     * Only logged; no webview observer is called, unlike the real MSDK.
     */
    public void OnWebviewNotify(int flag) {
        Logger.d("OnWebviewNotify " + flag);
    }

    /**
     * Group results are only logged; no game observer receives them, unlike the real MSDK.
     */
    private void group(String name, GroupRet ret) {
        Logger.d(name + " flag:" + ret.flag + " errorCode:" + ret.errorCode);
    }

    public void NotifyGameCreateWXGroup(GroupRet ret) { group("CreateWXGroup", ret); }
    public void NotifyGameJoinWXGroup(GroupRet ret) { group("JoinWXGroup", ret); }
    public void NotifyGameBindQQGroup(GroupRet ret) { group("BindQQGroup", ret); }
    public void NotifyGameJoinQQGroup(GroupRet ret) { group("JoinQQGroup", ret); }
    public void NotifyGameQueryGroupInfo(GroupRet ret) { group("QueryGroupInfo", ret); }
    public void NotifyGameQueryWXGroupStatus(GroupRet ret) { group("QueryWXGroupStatus", ret); }
    public void NotifyGameUnbindQQGroup(GroupRet ret) { group("UnbindQQGroup", ret); }
    public void NotifyGameUnbindWXGroup(GroupRet ret) { group("UnbindWXGroup", ret); }
}
