/*
 * Configures a NaviTitleDialog that shows HeartSendFragment full screen under the heart-send
 * title, with a close button in the heart_send_close_bg color. Its open and close animation hooks
 * are empty, so it adds no animation of its own.
 */
package com.tencent.tmgp.omawc.widget.slide;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.fragment.HeartSendFragment;
import com.tencent.tmgp.omawc.widget.NaviTitleDialog;

public class HeartSendDialog extends NaviTitleDialog {

    @Override
    protected boolean isContentFullScreen() {
        return true;
    }

    @Override
    protected int getCloseColorId() {
        return R.color.heart_send_close_bg;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.slide_action_heart_send);
    }

    @Override
    protected BasicFragment create() {
        return new HeartSendFragment();
    }

    @Override
    protected boolean addCloseButton() {
        return true;
    }

    @Override
    protected void addOpenAnim() {
    }

    @Override
    protected void addCloseAnim() {
    }

}
