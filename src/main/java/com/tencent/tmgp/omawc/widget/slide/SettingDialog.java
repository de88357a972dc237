/*
 * Configures a LargeTitleDialog that shows SettingFragment full screen with padding, under the
 * settings title image and text in the setting_title_bg color. It adds a divider but no close
 * button, and its close color is transparent.
 */
package com.tencent.tmgp.omawc.widget.slide;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.fragment.SettingFragment;
import com.tencent.tmgp.omawc.widget.LargeTitleDialog;

public class SettingDialog extends LargeTitleDialog {

    @Override
    protected boolean isContentFullScreen() {
        return true;
    }

    @Override
    protected int getTitleImgResId() {
        return R.drawable.setting_title_img;
    }

    @Override
    protected int getTitleColorId() {
        return R.color.setting_title_bg;
    }

    @Override
    protected int getCloseColorId() {
        return R.color.transparent;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.slide_action_setting);
    }

    @Override
    protected BasicFragment create() {
        return new SettingFragment();
    }

    @Override
    protected boolean useFragmentPadding() {
        return true;
    }

    /**
     * Returning false leaves the dialog without a close button, which matches the transparent
     * close color above.
     */
    @Override
    protected boolean addCloseButton() {
        return false;
    }

    @Override
    protected boolean addDivider() {
        return true;
    }

    @Override
    protected void addOpenAnim() {
    }

    @Override
    protected void addCloseAnim() {
    }

}
