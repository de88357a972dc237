// Stand-in for MSDK's WGPlatformObserver (Tencent MSDK, not rebuilt): the game's callback interface.
package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.RelationRet;

public interface WGPlatformObserver {
    void OnLoginNotify(LoginRet ret);
    void OnShareNotify(ShareRet ret);
    void OnWakeupNotify(WakeupRet ret);
    void OnRelationNotify(RelationRet ret);
    void OnFeedbackNotify(int flag, String desc);
    String OnCrashExtMessageNotify();
    byte[] OnCrashExtDataNotify();
    void OnLocationNotify(RelationRet ret);
    void OnLocationGotNotify(LocationRet ret);
    void OnAddWXCardNotify(CardRet ret);
}
