/*
 * Wraps the Weibo share SDK in one process-wide instance, and onCreate must run first. onCreate
 * saves the Activity context, then creates and registers the share API object that both share
 * methods and onNewIntent use. shareWeibo sends a single image with a title and description.
 * sendMultiMessage sends text plus an image, passing the stored OAuth token and a listener that
 * saves any newly issued token. Weibo's result comes back through the launching intent (on
 * recreate) or onNewIntent, and both hand it to the shared response callback, which only logs the
 * outcome.
 */
package com.tencent.tmgp.omawc.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tmgp.omawc.common.util.Log;

/**
 * Weibo SDK 이용매니저
 */
public class WeiboSDKManager {

    /** 응용프로그램의 APP key*/
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

    /** 응용프로그램의 callback 페이지*/
    public static final String REDIRECT_URL = "http://www.sina.com";

    /**
     * 인증 시 요청하는 Weibo Open API 권한 목록
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    /** Weibo 공유 API 인스턴스*/
    private IWeiboShareAPI mWeiboShareAPI = null;

    public static final int SHARE_CLIENT = 1;
    public static final int SHARE_ALL_IN_ONE = 2;
    public static final String KEY_SHARE_TYPE = "key_share_type";

    /**
     * onCreate resets this to SHARE_CLIENT, and sendMultiMessage sets it to SHARE_ALL_IN_ONE
     * before testing it, so that method always takes the authorized branch.
     */
    private int mShareType = SHARE_CLIENT;
    /**
     * Set only by onCreate; sendMultiMessage casts it to Activity, while shareWeibo uses the
     * context passed to it instead.
     */
    private Context context;

    /**
     * Singleton instance acquisition
     * @return WeiboSDKManager instance
     */
    public static WeiboSDKManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * static inner class to implement the singleton object
     */
    private static class SingletonHolder {
        /**
         * Built once, on the first getInstance call, because the JVM initializes the holder class
         * only when it is first referenced.
         */
        private static final WeiboSDKManager INSTANCE = new WeiboSDKManager();
    }

    /**
     * Shared callback passed to handleWeiboResponse from both onCreate and onNewIntent; a null
     * response or a code other than 0, 1 or 2 is ignored.
     */
    IWeiboHandler.Response response = new IWeiboHandler.Response() {
        @Override
        public void onResponse(BaseResponse baseResp) {
            Log.d("!!!!!!!!!!!!!!!!!!!2");
            if (baseResp != null) {
                // 0: 성공, 1: 취소, 2: 실패
                switch (baseResp.errCode) {
                    case 0:
                        Log.d( "IWeiboHandler.Response ERR_OK" );
                        break;
                    case 1:
                        Log.d( "IWeiboHandler.Response ERR_CANCEL" );
                        break;
                    case 2:
                        Log.d( "IWeiboHandler.Response ERR_FAIL"
                                + "Error Message: " + baseResp.errMsg );
                        break;
                }
            }
        }
    };


    /**
     * Requires onCreate to have run, because mWeiboShareAPI is null until then, and requires the
     * context to be an Activity because of the cast on the send call.
     */
    public void shareWeibo(Context context,String imagePath, String txt, String txt2){
        WeiboMessage weiboMessage = new WeiboMessage();

        ImageObject imageObject = new ImageObject();
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        imageObject.setImageObject(bitmap);

        imageObject.title = txt;
        imageObject.description = txt2;

        weiboMessage.mediaObject = imageObject;

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // The current time in milliseconds becomes the request id, e.g. 1700000000123 becomes the
        // string "1700000000123".
        request.transaction = String.valueOf( System.currentTimeMillis());
        request.message = weiboMessage;

        mWeiboShareAPI.sendRequest((Activity) context, request);
    }

    /**
     * Uses the context saved by onCreate rather than taking one, so onCreate must have been called
     * with an Activity first.
     */
    public void sendMultiMessage(String txt, String imagePath) {

        mShareType = SHARE_ALL_IN_ONE;
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        ImageObject imageObject = new ImageObject();

        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        imageObject.setImageObject(bitmap);

        weiboMessage.imageObject = imageObject;

        TextObject textObject = new TextObject();
        textObject.text = txt;

        weiboMessage.textObject = textObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // transaction 으로 요청을 구분한다
        request.transaction = String.valueOf( System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        if (mShareType == SHARE_CLIENT) {
            mWeiboShareAPI.sendRequest((Activity)context, request);
        }
        else if (mShareType == SHARE_ALL_IN_ONE) {
            // 저장된 토큰으로 요청하고, 없으면 인증을 거친다
            AuthInfo authInfo = new AuthInfo( context, APP_KEY, REDIRECT_URL, SCOPE);

            // When nothing is stored, the empty string is passed as the token.
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken( context );
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
            }
            mWeiboShareAPI.sendRequest((Activity)context, request, authInfo, token, new WeiboAuthListener() {

                @Override
                public void onWeiboException( WeiboException exception ) {
                    Log.d("WeiboAuthListener onWeiboException");
                }

                @Override
                public void onComplete( Bundle bundle ) {
                    // obtain the token
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken( bundle );
                    AccessTokenKeeper.writeAccessToken( context, newToken );
                    Log.d("WeiboAuthListener onComplete");
                }

                @Override
                public void onCancel() {
                    Log.d("WeiboAuthListener onCancel");
                }
            });
        }
    }

    /**
     * Must run before either share method or onNewIntent; a later call replaces both the saved
     * context and the API object.
     */
    public void onCreate(Context context, Bundle savedInstanceState) {
        this.context = context;
        mShareType = SHARE_CLIENT;

        Log.d("weibo oncreate");
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, APP_KEY);

        // 앱을 Weibo 에 등록한다
        mWeiboShareAPI.registerApp();

        // A non-null saved state means the Activity was recreated, so the intent it was started
        // with may carry Weibo's result.
        if (savedInstanceState != null) {
            // 액티비티가 다시 생성된 경우 Weibo 응답을 처리한다
            mWeiboShareAPI.handleWeiboResponse(((Activity)context).getIntent(), response);
            Log.d("weibo oncreate 3.5");
        }
    }

    public void onNewIntent(Intent intent) {
        Log.d("weibo onNewIntent");

        // Guards against a new intent arriving before onCreate has created the API object.
        if (mWeiboShareAPI != null) {
            mWeiboShareAPI.handleWeiboResponse(intent, response);
        }
    }

}
