/*
 * Configures a LargeTitleDialog that shows NotiFeedbackFragment full screen with padding, under
 * the noti title image and text. It uses noti colors for the title and the close button and adds
 * both a close button and a divider.
 */
package com.tencent.tmgp.omawc.widget.slide;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.fragment.noti.NotiFeedbackFragment;
import com.tencent.tmgp.omawc.widget.LargeTitleDialog;

public class NotiDialog extends LargeTitleDialog {

    @Override
    protected boolean isContentFullScreen() {
        return true;
    }

    @Override
    protected BasicFragment create() {
        return new NotiFeedbackFragment();
    }

    @Override
    protected boolean useFragmentPadding() {
        return true;
    }

    @Override
    protected int getTitleImgResId() {
        return R.drawable.noti_title_img;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.slide_action_noti);
    }

    @Override
    protected int getTitleColorId() {
        return R.color.noti_title_bg;
    }

    @Override
    protected int getCloseColorId() {
        return R.color.noti_close_bg;
    }

    @Override
    protected boolean addCloseButton() {
        return true;
    }

    @Override
    protected boolean addDivider() {
        return true;
    }

    /**
     * Both animation hooks are left empty, so this dialog adds no open or close animation of its
     * own.
     */
    @Override
    protected void addOpenAnim() {
    }

    @Override
    protected void addCloseAnim() {
    }

}
