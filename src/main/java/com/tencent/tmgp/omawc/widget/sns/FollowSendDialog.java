/*
 * Shows a full-screen dialog with a large title image and title text that hosts a
 * FollowSendFragment for a single Follow entry. The entry is fixed at construction, and create
 * passes that same object to the fragment, so the fragment always works on what the constructor
 * received. The other overrides only choose resources and layout options of the inherited frame: a
 * padded fragment area, a close button, no divider and no open or close animation.
 */
package com.tencent.tmgp.omawc.widget.sns;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.dto.user.Follow;
import com.tencent.tmgp.omawc.fragment.FollowSendFragment;
import com.tencent.tmgp.omawc.widget.LargeTitleDialog;

public class FollowSendDialog extends LargeTitleDialog {

    //---------------------------------------------------------------------------------------------
    // Manager
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Variables
    //=============================================================================================
    private Follow follow;

    //---------------------------------------------------------------------------------------------
    // Constructors
    //=============================================================================================
    public FollowSendDialog(Follow follow) {
        // Stored as given, null included; there is no setter, so showing a different entry needs a
        // new dialog.
        this.follow = follow;
    }

    //---------------------------------------------------------------------------------------------
    // Life Cycle
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Override
    //=============================================================================================
    @Override
    protected boolean isContentFullScreen() {
        return true;
    }

    /**
     * Together with the two colour overrides below this styles the header; the title background
     * and the close button share one colour resource.
     */
    @Override
    protected int getTitleImgResId() {
        return R.drawable.follow_send_title_img;
    }

    @Override
    protected int getTitleColorId() {
        return R.color.sns_follow_send_title_bg;
    }

    @Override
    protected int getCloseColorId() {
        // Same colour resource as getTitleColorId, so the close button matches the header
        // background.
        return R.color.sns_follow_send_title_bg;
    }

    @Override
    protected String getTitle() {
        // Fixed text; unlike FollowDialog the title does not depend on any field.
        return getString(R.string.follow_send_title);
    }

    //---------------------------------------------------------------------------------------------
    // Interface
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Implement
    //=============================================================================================
    @Override
    protected BasicFragment create() {
        // Built from the field at call time; the fragment receives the same Follow instance this
        // dialog holds.
        return new FollowSendFragment(follow);
    }

    /**
     * Returns true to ask the inherited frame for fragment padding.
     */
    @Override
    protected boolean useFragmentPadding() {
        return true;
    }

    @Override
    protected boolean addCloseButton() {
        return true;
    }

    /**
     * Returns false, opting out of the divider option of the inherited frame.
     */
    @Override
    protected boolean addDivider() {
        return false;
    }

    /**
     * Empty bodies: neither this hook nor addCloseAnim adds an animation.
     */
    @Override
    protected void addOpenAnim() {
    }

    @Override
    protected void addCloseAnim() {
    }

    //---------------------------------------------------------------------------------------------
    // Util
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Data
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Setter
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Callback
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Listener
    //=============================================================================================
}
