/*
 * Achievement screen built on LargeTitleDialog. Each override answers one of the base dialog's
 * hooks: full-screen content hosting an AchievementFragment, the achievement title image and
 * colours, fragment padding on, no close button and no divider.
 */
package com.tencent.tmgp.omawc.widget.slide;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.fragment.AchievementFragment;
import com.tencent.tmgp.omawc.widget.LargeTitleDialog;

public class AchievementDialog extends LargeTitleDialog {

    @Override
    protected boolean isContentFullScreen() {
        return true;
    }

    @Override
    protected int getTitleImgResId() {
        return R.drawable.achievement_title_img;
    }

    @Override
    protected int getTitleColorId() {
        return R.color.achievement_title_bg;
    }

    @Override
    protected int getCloseColorId() {
        return R.color.achievement_close_bg;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.slide_action_achievement);
    }

    /**
     * Called by the base dialog to get the content fragment; a new AchievementFragment is returned
     * on each call.
     */
    @Override
    protected BasicFragment create() {
        return new AchievementFragment();
    }

    @Override
    protected boolean useFragmentPadding() {
        return true;
    }

    @Override
    protected boolean addCloseButton() {
        return false;
    }

    @Override
    protected boolean addDivider() {
        return false;
    }

    /**
     * Left empty, so this dialog adds no opening animation of its own.
     */
    @Override
    protected void addOpenAnim() {

    }

    /**
     * Left empty, so this dialog adds no closing animation of its own.
     */
    @Override
    protected void addCloseAnim() {

    }
}
