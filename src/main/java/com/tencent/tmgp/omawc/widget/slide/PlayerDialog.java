/*
 * Configures a LargeTitleDialog for the player playlist: PlayerFragment content full screen with
 * padding, the player title image and text, and common_orange_n for both title and close colors.
 * It adds a close button and a divider.
 */
package com.tencent.tmgp.omawc.widget.slide;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.fragment.PlayerFragment;
import com.tencent.tmgp.omawc.widget.LargeTitleDialog;

public class PlayerDialog extends LargeTitleDialog {

    @Override
    protected boolean isContentFullScreen() {
        return true;
    }

    @Override
    protected BasicFragment create() {
        return new PlayerFragment();
    }

    @Override
    protected boolean useFragmentPadding() {
        return true;
    }

    @Override
    protected int getTitleImgResId() {
        return R.drawable.player_title_img;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.player_playlist);
    }

    @Override
    protected int getTitleColorId() {
        return R.color.common_orange_n;
    }

    @Override
    protected int getCloseColorId() {
        return R.color.common_orange_n;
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
