/*
 * Receives MSDK platform events and turns them into app state changes, login prompts or a local
 * broadcast. Login results drive MsdkManager's waiting and login state and are passed to the
 * listener given to the constructor. Wakeup results send the user to LoginActivity or to a
 * different-login prompt. The other results are logged and sent as text through sendResult. The
 * wakeupnotify flag links the two flows: a wakeup sets it, and the next login result reads it and
 * always clears it.
 */
package com.tencent.tmgp.omawc.msdk;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.activity.LoginActivity;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.dto.user.MyUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MsdkCallback implements WGPlatformObserver {
    public static final String LOCAL_ACTION = "com.tencent.tmgp.omawc";
    /**
     * Static, so sendResult works from anywhere. It stays null, and broadcasts are skipped, until
     * the first MsdkCallback is constructed; each new instance replaces it.
     */
    private static LocalBroadcastManager lbm;
    /**
     * Set by OnWakeupNotify and cleared at the end of every OnLoginNotify. It therefore only tells
     * a login result whether a wakeup came just before it.
     */
    private boolean wakeupnotify = false;
    private Activity activity;

    private OnMsdkCallbackListener msdkCallbackListener;

    public interface OnMsdkCallbackListener {
        void onLoginSuccess();
        void onLoginError(int errorType);
    }

    public MsdkCallback(Activity activity, OnMsdkCallbackListener msdkCallbackListener) {
        this.activity = activity;
        this.msdkCallbackListener = msdkCallbackListener;
        // The application context is passed, so the manager is not tied to this activity.
        MsdkCallback.lbm = LocalBroadcastManager.getInstance(activity.getApplicationContext());

        Log.d("MsdkCallback");
    }

    @Override
    public void OnLoginNotify(LoginRet ret) {
        Log.d("OnLoginNotify called // " + ret.toLogStr());
        // Flag 0 logs in. Flags 1001, 2002, -2 and any unlisted flag log the user out, while -1
        // and the 1002 group only stop waiting. Every branch stops waiting, and every non-zero
        // flag reaches onLoginError with the raw flag.
        switch (ret.flag) {
            case 0: {
                MsdkManager.getInstance().stopWaiting();
                String openid = ret.open_id;
                String paytoken = "";
                String pf = ret.pf;
                String pfkey = ret.pf_key;
                // The platform is stored statically before the token scan.
                MsdkManager.platform = ret.platform;
                for (TokenRet tr : ret.token) {
                    // token values are not logged
                    Log.d("OnLoginNotify token : " + tr.type + "/" + tr.expiration);
                    // Token types 3 and 5 both fill paytoken; when both are present, whichever
                    // comes last in the list wins.
                    switch (tr.type) {
                        case 3:
                            paytoken = tr.value;
                            break;
                        case 5:
                            paytoken = tr.value;
                            break;
                        default:
                            break;
                    }
                }
                Log.d("OnLoginNotify Login Success / " + ret.toLogStr());
                // MsdkManager is told of the login before onLoginSuccess runs.
                MsdkManager.getInstance().letUserLogin();

                if (!NullInfo.isNull(this.msdkCallbackListener)) {
                    this.msdkCallbackListener.onLoginSuccess();
                }
                break;
            }
            case 1001:
            case 2002: {
                Log.d("OnLoginNotify Login Cancel : " + ret.desc);
                MsdkManager.getInstance().stopWaiting();
                MsdkManager.getInstance().letUserLogout();

                if (!NullInfo.isNull(this.msdkCallbackListener)) {
                    this.msdkCallbackListener.onLoginError(ret.flag);
                }
                break;
            }
            // eFlag_Local_Invalid
            case -2: {
                Log.d("loginTest : eFlag_Local_Invalid");
                Log.d(ret.desc);
                Log.d(ret.toString() + "platform:" + ret.platform + " / wakeupnotify : " + wakeupnotify);

                MsdkManager.getInstance().stopWaiting();
                MsdkManager.getInstance().letUserLogout();
                // The platform is recorded only when a wakeup preceded this result, so MsdkManager
                // keeps the platform the wakeup came from.
                if (wakeupnotify) {
                    MsdkManager.getInstance().wakeupLoginPlatform = ret.platform;
                    Log.d("eFlag_Local_Invalid wakeupLoginPlatform : " + MsdkManager.getInstance().wakeupLoginPlatform);
                }

                if (!NullInfo.isNull(this.msdkCallbackListener)) {
                    this.msdkCallbackListener.onLoginError(ret.flag);
                }
                break;
            }
            case -1: {
                // Unlike the cancel and invalid cases, a plain error does not log the user out.
                Log.d("OnLoginNotify Login error : " + ret.desc);
                MsdkManager.getInstance().stopWaiting();

                if (!NullInfo.isNull(this.msdkCallbackListener)) {
                    this.msdkCallbackListener.onLoginError(ret.flag);
                }
                break;
            }
            // These codes are logged and reported. Waiting is stopped and the user stays
            // logged in.
            case 1002:
            case 1003:
            case 2000:
            case 2001:
            case 2004:
                Log.d("OnLoginNotify Login Fail : " + ret.desc);
                MsdkManager.getInstance().stopWaiting();

                if (!NullInfo.isNull(this.msdkCallbackListener)) {
                    this.msdkCallbackListener.onLoginError(ret.flag);
                }
                break;
            default:
                // Unlisted flags are handled like a cancel: logout followed by onLoginError.
                MsdkManager.getInstance().stopWaiting();
                MsdkManager.getInstance().letUserLogout();

                Log.d("OnLoginNotify Login default?");

                if (!NullInfo.isNull(this.msdkCallbackListener)) {
                    this.msdkCallbackListener.onLoginError(ret.flag);
                }
                break;
        }

        // Reset after every login result, whatever the flag.
        wakeupnotify = false;
        Log.d("wakeupnotify = false");
    }

    @Override
    public void OnShareNotify(ShareRet ret) {
        Log.d("called");
        String text;
        switch (ret.flag) {
            case 0:
                text = "Share success" + "\n" + ret.toString();
                break;
            default:
                Log.d(ret.desc);
                text = "Share faild: " + "\n" + ret.toString();
                break;
        }

        sendResult(text);
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Log.d("loginTest : OnWakeupNotify : " + ret.flag);
        Log.d("OnWakeupNotify called : " + ret.toString());
        // Recorded for every wakeup flag before the flag is examined, so the following
        // OnLoginNotify can read it.
        MsdkManager.platform = ret.platform;

        wakeupnotify = true;
        MsdkManager.getInstance().wakeupLoginPlatform = ret.platform;
        Log.d("OnWakeupNotify eFlag_NeedLogin wakeupLoginPlatform : " + MsdkManager.getInstance().wakeupLoginPlatform + " / current : " + MyUser.getInstance().getLoginType());
        Log.d("wakeupnotify = true");

        // Flags 0 and 3004 act only when LoginActivity is showing, which gets wakeup with a second
        // argument of 1. On any other screen nothing further happens.
        if (ret.flag == 0 || 3004 == ret.flag) {
            Log.d("OnWakeupNotify wakeup success flag:" + ret.flag);
            Activity activity = GlobalApplication.getCurrentActivity();
            if (!NullInfo.isNull(activity)) {
                if (activity instanceof LoginActivity) {
                    Log.e("OnWakeupNotify eFlag_NeedLogin In LoginActivity");
                    ((LoginActivity) activity).wakeup(ret.platform, 1);
                }
            }
        } else if (ret.flag == 3003) {
            // eFlag_NeedSelectAccount
            Log.d("OnWakeupNotify eFlag_NeedSelectAccount");
            // LoginActivity handles account choice with a second argument of 2. On any other
            // screen, or with no current activity, MsdkManager shows the different-login prompt.
            Activity activity = GlobalApplication.getCurrentActivity();
            if (!NullInfo.isNull(activity)) {
                if (activity instanceof LoginActivity) {
                    ((LoginActivity) activity).wakeup(ret.platform, 2);
                } else {
                    MsdkManager.getInstance().showDiffLogin(ret.platform);
                }
            } else {
                MsdkManager.getInstance().showDiffLogin(ret.platform);
            }
        } else if (ret.flag == 3001 || ret.flag == 3002) {
            // eFlag_NeedLogin or eFlag_UrlLogin
            Log.d("loginTest : eFlag_NeedLogin");
            Log.e("OnWakeupNotify eFlag_NeedLogin OR eFlag_UrlLogin ");
            // The user is logged out first. Outside LoginActivity the different-login prompt is
            // shown only to guest users, so other users are just logged out.
            MsdkManager.getInstance().letUserLogout();
            Activity activity = GlobalApplication.getCurrentActivity();
            if (!NullInfo.isNull(activity)) {
                if (activity instanceof LoginActivity) {
                    Log.e("loginTest OnWakeupNotify eFlag_NeedLogin In LoginActivity");
                    ((LoginActivity) activity).wakeup(ret.platform, 1);
                } else if (MyUser.getInstance().getLoginType() == MyUser.LoginType.GUEST) {
                    MsdkManager.getInstance().showDiffLogin(ret.platform);
                }
            } else {
                if (MyUser.getInstance().getLoginType() == MyUser.LoginType.GUEST) {
                    MsdkManager.getInstance().showDiffLogin(ret.platform);
                }
            }
        } else {
            // Any other flag logs the user out with no prompt.
            Log.d("OnWakeupNotify logout");
            MsdkManager.getInstance().letUserLogout();
        }
    }

    @Override
    public void OnRelationNotify(RelationRet ret) {
        String text = ret.toString();
        Log.d("OnRelationNotify"+text + "/" + ret.persons.size());
        // The first person is the user and the rest are friends. Both are only logged, and the
        // whole result goes out as text.
        if (ret.persons.size() > 0) {
            PersonInfo mSelfInfo = ret.persons.get(0);
            Log.d("OnRelationNotify @my : " + mSelfInfo.gender + "/" + mSelfInfo.openId + "/"
                    + mSelfInfo.nickName + "/" + mSelfInfo.pictureLarge + "/"
                    + mSelfInfo.pictureMiddle + "/" + mSelfInfo.pictureSmall + "/");
        }

        for (int i = 1; i < ret.persons.size(); ++i) {
            PersonInfo info = ret.persons.get(i);
            Log.d("OnRelationNotify @friend : " + info.gender + "/" + info.openId + "/"
                    + info.nickName + "/" + info.pictureLarge + "/"
                    + info.pictureMiddle + "/" + info.pictureSmall + "/");
        }

        sendResult(text);
    }

    public static void sendResult(String text) {
        if (lbm != null) {
            // Receivers registered for LOCAL_ACTION read the text from the Result extra.
            Intent intent = new Intent(LOCAL_ACTION);
            intent.putExtra("Result", text);
            Log.d("send: " + text);
            lbm.sendBroadcast(intent);
        }
    }

    @Override
    public void OnFeedbackNotify(int flag, String desc) {
        // For example, flag 0 with desc ok gives "flag: 0; desc: ok;".
        String text = String.format(Locale.KOREA, "flag: %d; desc: %s;", flag, desc);

        Log.d(text);
        sendResult(text);
    }

    @Override
    public String OnCrashExtMessageNotify() {
        Log.d("OnCrashExtMessageNotify called");
        final Date mDate = new Date();
        // HH is a 24-hour hour, so 13:05:00 prints as 13:05:00.
        SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Returned to the SDK as extra crash message text, stamped with the current time.
        return "new Upload extra crashing message for bugly on " + dateFm.format(mDate);
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        // No extra binary data is supplied.
        return null;
    }

    @Override
    public void OnLocationNotify(RelationRet ret) {
        Log.d(ret.toString());
        sendResult(ret.toString());
    }

    @Override
    public void OnLocationGotNotify(LocationRet ret) {
        Log.d(ret.toString());

        // Each field goes on its own line, in the order flag, platform, longitude, latitude.
        String text = "flag: " + ret.flag + "\n" +
                "platform: " + ret.platform + "\n" +
                "longitude: " + ret.longitude + "\n" +
                "latitude: " + ret.latitude;
        sendResult(text);
    }

    @Override
    public void OnAddWXCardNotify(CardRet ret) {
        Log.d(ret.toString());

        String message;
        // Flag 0 sends a success message and any other flag an error message; the details go only
        // to the log.
        if (ret.flag == 0) {
            message = "카드 요청 성공";
            Log.d(ret.toString());
        } else {
            message = "카드 에러";
            Log.d(ret.toString());
        }
        sendResult(message);
    }
}
