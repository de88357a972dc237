/*
 * Builds a full-screen dialog that lists follow entries for one user, titled by whether the list
 * holds followers or followings. newInstance is the entry point: it stores the list type, the list
 * and the target user in fields, and create later hands those same three values to a
 * FollowFragment. The fragment is built from the fields as they are when create runs, so the
 * setters must be called before that point; later setter calls do not reach a fragment that
 * already exists. The remaining overrides only fix display options of the inherited dialog frame.
 */
package com.tencent.tmgp.omawc.widget.sns;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.dto.user.Follow;
import com.tencent.tmgp.omawc.dto.user.User;
import com.tencent.tmgp.omawc.fragment.FollowFragment;
import com.tencent.tmgp.omawc.widget.NaviTitleDialog;

import java.util.ArrayList;

public class FollowDialog extends NaviTitleDialog {

    //---------------------------------------------------------------------------------------------
    // Manager
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Variables
    //=============================================================================================
    private Follow.TYPE_FOLLOW popupType;
    /**
     * Starts as an empty list so that create still passes a non-null list when setFollows is never
     * called; setFollows can still replace it with null.
     */
    private ArrayList<Follow> follows = new ArrayList<>();
    /**
     * User whose follow list is shown; it is passed through to the fragment unchanged.
     */
    private User userTarget;

    //---------------------------------------------------------------------------------------------
    // Constructors
    //=============================================================================================
    public FollowDialog() {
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

    @Override
    protected int getCloseColorId() {
        return R.color.sns_follow_button;
    }

    @Override
    protected String getTitle() {
        String title = "";

        // Only the two listed types get a title; any other value, including a null type, falls
        // through and yields the empty string set above.
        if (popupType == Follow.TYPE_FOLLOW.FOLLOWER) {
            title = getString(R.string.sns_follower);
        } else if (popupType == Follow.TYPE_FOLLOW.FOLLOWING) {
            title = getString(R.string.sns_following);
        }

        return title;
    }

    //---------------------------------------------------------------------------------------------
    // Interface
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Implement
    //=============================================================================================
    @Override
    protected BasicFragment create() {
        // Reads the three fields at call time, so a dialog made with the no-argument constructor
        // and no setters gives the fragment a null type, an empty list and a null user.
        return new FollowFragment(popupType, follows, userTarget);
    }

    @Override
    protected boolean addCloseButton() {
        return true;
    }

    /**
     * Empty bodies: neither this hook nor addCloseAnim adds an animation for this dialog.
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
    public static FollowDialog newInstance(Follow.TYPE_FOLLOW popupType, ArrayList<Follow> follows, User user) {
        // Fills all three fields in one step so create sees a matching type, list and user; the
        // list is stored as the same reference the caller passed.
        FollowDialog dialog = new FollowDialog();
        dialog.setPopupType(popupType);
        dialog.setFollows(follows);
        dialog.setUserTarget(user);

        return dialog;
    }

    //---------------------------------------------------------------------------------------------
    // Setter
    //=============================================================================================
    public void setFollows(ArrayList<Follow> follows) {
        // Keeps the caller's list reference, so entries the caller adds or removes before create
        // runs are the ones handed to the fragment.
        this.follows = follows;
    }

    public void setPopupType(Follow.TYPE_FOLLOW popupType) {
        // Decides both the title chosen in getTitle and the type passed to the fragment.
        this.popupType = popupType;
    }

    public void setUserTarget(User userTarget) {
        this.userTarget = userTarget;
    }

    //---------------------------------------------------------------------------------------------
    // Callback
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Listener
    //=============================================================================================

}
