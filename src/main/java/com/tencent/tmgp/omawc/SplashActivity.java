/*
 * Runs the first screen of the app. When this activity is not the root of its task it finishes at
 * once. Otherwise init logs the intro screen and playTimer posts an empty message one second
 * later. handleMessage then opens LoginActivity whatever the message holds.
 * requestVersionCheckToServer posts the app type and version and reads update_yn from the reply.
 * From that it sends the user to the store listing, to LoginActivity, or to a retry dialog.
 */
package com.tencent.tmgp.omawc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.tencent.tmgp.omawc.activity.LoginActivity;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.impl.OnUIHandlerListener;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.NetInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BasicActivity implements OnUIHandlerListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Finishing here, before init, means no timer is posted and no screen is logged for this
        // extra instance.
        if(!isTaskRoot()) {
            Log.e("이미 실행되어 있음");
            finish();
            return;
        }

        // 초기화
        init();
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void init() {
        super.init();
        GA.screen(GA.GAScreen.SCREEN_INTRO);
        this.playTimer();
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void initUISize() {
        super.initUISize();
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    @Override
    public void error(int WHAT) {
        super.error(WHAT);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void handleMessage(Message msg) {
        // msg is ignored, so any message delivered here leads to LoginActivity.
        this.moveMain();
    }

    /**
     * 타이머 플레이
     */
    private void playTimer() {
        // Skips posting when the activity is already finishing or uiHandler is null. In that case
        // handleMessage is never reached from here and moveMain does not run.
        if(!this.isFinishing() && !NullInfo.isNull(this.uiHandler)) {
            this.uiHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    /**
     * 서버에 버전 체크 요청
     */
    private void requestVersionCheckToServer() {
        new Server().post(NetInfo.RequestAPI.GET_APPLECATION_VERSION)
                .listener(new Server.OnServerListener() {
                    @Override
                    public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                        // update_yn Y - 필수 업데이트
                        // update_yn S - 선택 업데이트
                        JSONObject data = result.getData();
                        // Stays null when the key is missing or getString throws. Either way the
                        // else branch below treats the reply as "no update".
                        String updateYn = null;
                        try {
                            if(!data.isNull("update_yn")) {
                                updateYn = data.getString("update_yn");
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // For "Y" the single-button dialog calls moveMarket whatever isOK is, so
                        // the user cannot continue to LoginActivity.
                        if("Y".equals(updateYn) == true) {
                            MessageDialog.showSingle(AppInfo.getString(R.string.required_update_message)
                                    , new OnSimpleDialogClickListener() {
                                        @Override
                                        public void onClick(boolean isOK) {
                                            // 업데이트 화면 이동
                                            moveMarket();
                                        }
                                    });
                        }
                        else if("S".equals(updateYn) == true) {
                            // For "S" the user chooses: isOK true opens the store, false continues
                            // to LoginActivity.
                            MessageDialog.show(AppInfo.getString(R.string.required_update_message)
                                    , new OnSimpleDialogClickListener() {
                                        @Override
                                        public void onClick(boolean isOK) {
                                            if(isOK == true) {
                                                // 업데이트 화면 이동
                                                moveMarket();
                                            }
                                            else {
                                                // 메인 화면으로 이동
                                                moveMain();
                                            }
                                        }
                                    });
                        }
                        else {
                            moveMain();
                        }
                    }

                    @Override
                    public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
                        // isOK true starts a whole new request through this same method, so
                        // retries repeat for as long as the user confirms. false finishes the
                        // activity.
                        MessageDialog.show(getString(R.string.error_network_cunnection)
                                , new OnSimpleDialogClickListener() {
                                    @Override
                                    public void onClick(boolean isOK) {
                                        if(isOK == true) {
                                            requestVersionCheckToServer();
                                        }
                                        else {
                                            finish();
                                        }
                                    }
                                });
                    }
                })
                .param("app_type", "A")
                .param("app_version", AppInfo.getAppVersion())
                .request();
    }

    /**
     * 마켓으로 이동
     */
    private void moveMarket() {
        // Opens the market: details page for this package and finishes the splash screen, so back
        // does not return here.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.tencent.tmgp.omawc"));
        startActivity(intent);

        finish();
    }

    /**
     * 메인으로 이동
     */
    private void moveMain() {
        // Guards against a second launch. For example, after moveMarket or a back press has
        // already finished the activity, a late timer message does nothing.
        if(this.isFinishing()) {
            return;
        }

        Intent intent = new Intent(this, LoginActivity.class);
        // FLAG_ACTIVITY_NO_ANIMATION suppresses the incoming animation.
        // overridePendingTransition(0, 0) after finish suppresses the outgoing one, so the switch
        // to LoginActivity has no transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        this.startActivity(intent);
        this.finish();
        this.overridePendingTransition(0, 0); //애니메이션 없애기.
    }
}
