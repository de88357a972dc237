/*
 * Input dialog that redeems a coupon code. confirm posts the entered text and the user id to the
 * coupon reward API. On success it logs an analytics event, runs NotiInfo.check, shows a success
 * message and closes. On error it shows the error and stays open. The stats field is WORKING while
 * the request runs and is reset in both callbacks, and confirm only sends when isWorking() is
 * false.
 */
package com.tencent.tmgp.omawc.widget.slide;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.NotiInfo;

public class CouponDialog extends InputDialog {

    @Override
    protected String getInputMessage() {
        return AppInfo.getString(R.string.coupon_input_message);
    }

    @Override
    protected int getLengthMax() {
        return 0;
    }

    @Override
    protected String getLengthMaxMessage() {
        return null;
    }

    @Override
    protected String getHintMessage() {
        // The hint uses the same string as the input message.
        return AppInfo.getString(R.string.coupon_input_message);
    }

    @Override
    protected void confirm(final String text) {
        if (isWorking() == false) {
            // Set before the request starts. Both the success and error paths put it back to NONE;
            // a path that skipped the reset would leave stats at WORKING.
            stats = ViewStats.Stats.WORKING;

            LoadProgress.start();

            new Server()
                    .post(NetInfo.RequestAPI.USER_GET_COUPON_REWARD)
                    .listener(new Server.OnServerListener() {
                        @Override
                        public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                            // The entered code becomes the analytics label value, and it is logged
                            // only after the server accepted the request.
                            GA.event(GA.GACategory.SETTING, GA.GAAction.COUPON, null, GA.GALabel.COUPON_CODE, text);

                            NotiInfo.check();

                            MessageDialog.showSingle(AppInfo.getString(R.string.coupon_input_success_message));

                            // The dialog closes only on success, so the user can correct the code
                            // after an error.
                            dismiss();

                            LoadProgress.close();

                            stats = ViewStats.Stats.NONE;
                        }

                        @Override
                        public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
                            ErrorDialog.show(errorInfo);

                            LoadProgress.close();

                            stats = ViewStats.Stats.NONE;
                        }
                    })
                    .param("id", MyUser.getInstance().getUserId())
                    .param("promotion_code", text)
                    .request();
        }
    }
}
