/*
 * Friend-invite screen built on NaviTitleDialog. It hosts a full-screen FriendInviteFragment with
 * the invite title, a close button in the invite close colour, and no open or close animations of
 * its own.
 */
package com.tencent.tmgp.omawc.widget.slide;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.fragment.FriendInviteFragment;
import com.tencent.tmgp.omawc.widget.NaviTitleDialog;

public class FriendInviteDialog extends NaviTitleDialog {

    @Override
    protected boolean isContentFullScreen() {
        return true;
    }

    @Override
    protected int getCloseColorId() {
        return R.color.friend_invite_close_bg;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.slide_action_friend_invite);
    }

    @Override
    protected BasicFragment create() {
        // Called by the base dialog to get its content; a new FriendInviteFragment is returned on
        // each call.
        return new FriendInviteFragment();
    }

    @Override
    protected boolean addCloseButton() {
        return true;
    }

    /**
     * Left empty, so this dialog adds no opening animation.
     */
    @Override
    protected void addOpenAnim() {

    }

    /**
     * Left empty, so this dialog adds no closing animation.
     */
    @Override
    protected void addCloseAnim() {

    }
}
