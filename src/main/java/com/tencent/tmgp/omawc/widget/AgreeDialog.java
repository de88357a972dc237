/*
 * A non-cancelable consent dialog that needs two separate agreements, terms of use and privacy,
 * before it can be confirmed. Each agree panel toggles its own flag and check icon, and agreeCheck
 * recolours the confirm button to show whether both flags are set. Confirm saves the agreement to
 * preferences, dismisses the dialog and then notifies the listener, but only when both flags are
 * true. The two "more" links open each document in WebActivity with no transition animation.
 */
package com.tencent.tmgp.omawc.widget;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.WebActivity;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerTextView;
import com.tencent.tmgp.omawc.info.PreferenceInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;

/**
 * 사용자 동의서</br>
 * 사용자 동의만 수행하게 한다.
 */

public class AgreeDialog extends BasicDialogFragment implements View.OnClickListener {

    //region Variables - Boolean
    private boolean isTermsOfUseAgree;
    /**
     * Both flags start false and flip on each panel tap; the confirm handler acts only when both
     * are true.
     */
    private boolean isPrivacyAgree;
    //endregion

    //region Variables - View
    private IconView iconViewTermsOfUseCheck;
    private IconView iconViewPrivacyCheck;
    private LinearLayout linearLayoutTermsOfUseAgreePanel;
    private LinearLayout linearLayoutPrivacyAgreePanel;
    private ResizeTextView resizeTextViewTermsOfUseMore;
    private ResizeTextView resizeTextViewPrivacyMore;
    private RoundedCornerTextView roundedCornerTextViewConfirm;
    //endregion

    //region Variables - Listener
    private OnAgreeListener agreeListener;
    //endregion

    //region Initialize
    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_agree;
    }

    @Override
    public void init(View view) {
        super.init(view);

        // Back presses and outside touches do not close the dialog; within this class, only the
        // confirm path calls dismiss.
        setCancelable(false);
    }

    @Override
    public void initVariables() {
        super.initVariables();

    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        iconViewTermsOfUseCheck = (IconView) view.findViewById(R.id.agree_iconview_terms_of_use_check);
        iconViewPrivacyCheck = (IconView) view.findViewById(R.id.agree_iconview_privacy_check);
        linearLayoutTermsOfUseAgreePanel = (LinearLayout) view.findViewById(R.id.agree_linearlayout_terms_of_use_agree_panel);
        linearLayoutPrivacyAgreePanel = (LinearLayout) view.findViewById(R.id.agree_linearlayout_privacy_agree_panel);
        roundedCornerTextViewConfirm = (RoundedCornerTextView) view.findViewById(R.id.agree_roundedcornertextview_confirm);
        resizeTextViewTermsOfUseMore = (ResizeTextView) view.findViewById(R.id.agree_resizetextview_terms_of_use_more);
        resizeTextViewPrivacyMore= (ResizeTextView) view.findViewById(R.id.agree_resizetextview_privacy_more);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        // The confirm button is sized 152 by 68 in DisplayManager's same-ratio units, so it scales
        // with the screen.
        DisplayManager.getInstance().changeSameRatioLayoutParam(roundedCornerTextViewConfirm, 152, 68);

        // The divider gets width -1, the value of LayoutParams.MATCH_PARENT, and a height of 1.
        DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.agree_view_divider), -1, 1);

        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.agree_framelayout_terms_of_use_title_panel), 20);
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.agree_framelayout_privacy_title_panel), 20);
        DisplayManager.getInstance().changeSameRatioMargin(iconViewTermsOfUseCheck, 0, 0, 20, 0);
        DisplayManager.getInstance().changeSameRatioMargin(iconViewPrivacyCheck, 0, 0, 20, 0);
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.agree_agreedescriptionview_terms_of_use_description_panel), 20, 0, 20, 0);
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.agree_agreedescriptionview_privacy_description_panel), 20, 0, 20, 0);
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.agree_linearlayout_terms_of_use_agree_panel), 20);
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.agree_linearlayout_privacy_agree_panel), 20);

        // The content panel is held 130 units from the top and bottom and 30 from the sides.
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.agree_roundedcornerlinearlayout_content_panel), 30, 130, 30, 130);
        DisplayManager.getInstance().changeSameRatioMargin(roundedCornerTextViewConfirm, 0, 24, 0, 10);
        DisplayManager.getInstance().changeSameRatioPadding(view.findViewById(R.id.agree_agreedescriptionview_terms_of_use_description_panel), 26);
        DisplayManager.getInstance().changeSameRatioPadding(view.findViewById(R.id.agree_agreedescriptionview_privacy_description_panel), 26);
        DisplayManager.getInstance().changeSameRatioPadding(view.findViewById(R.id.agree_roundedcornerlinearlayout_content_panel), 0, 10, 0, 10);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);

        // All five clickable views share one onClick, which branches on view id.
        linearLayoutTermsOfUseAgreePanel.setOnClickListener(this);
        linearLayoutPrivacyAgreePanel.setOnClickListener(this);
        roundedCornerTextViewConfirm.setOnClickListener(this);
        resizeTextViewTermsOfUseMore.setOnClickListener(this);
        resizeTextViewPrivacyMore.setOnClickListener(this);
    }

    @Override
    public void clear() {
        super.clear();
    }
    //endregion

    //region Event - Interface
    @Override
    public void onClick(View view) {
        // The tap sound plays on every click, including confirm taps that are ignored while an
        // agreement is still missing.
        SoundManager.getInstance().playButtonTap();

        switch (view.getId()) {
            case R.id.agree_linearlayout_terms_of_use_agree_panel: {
                // Toggling lets a second tap withdraw agreement; the check icon and the confirm
                // colour both follow the new state.
                isTermsOfUseAgree = !isTermsOfUseAgree;
                // The check icon is reloaded at a 40 by 40 same-ratio size with the on or off
                // image.
                iconViewTermsOfUseCheck.load(isTermsOfUseAgree ? R.drawable.dialog_check_on : R.drawable.dialog_check_off).sameRatioSize(40, 40).show();

                agreeCheck();
                break;
            }
            case R.id.agree_linearlayout_privacy_agree_panel: {
                isPrivacyAgree = !isPrivacyAgree;
                iconViewPrivacyCheck.load(isPrivacyAgree? R.drawable.dialog_check_on : R.drawable.dialog_check_off).sameRatioSize(40, 40).show();

                agreeCheck();
                break;
            }
            case R.id.agree_roundedcornertextview_confirm: {
                if (isTermsOfUseAgree && isPrivacyAgree) {
                    // The agreement is saved before dismissing, so it persists even when no
                    // listener is set.
                    PreferenceInfo.saveIsAgree(true);
                    // dismiss runs before onAgree, so the listener is notified after the dialog
                    // has been told to close.
                    dismiss();

                    // The listener is optional; with none set, confirm only saves the agreement
                    // and closes the dialog.
                    if (!NullInfo.isNull(agreeListener))
                        agreeListener.onAgree();
                }
                break;
            }
            case R.id.agree_resizetextview_terms_of_use_more: {
                // showWeb does not dismiss the dialog, so both agreement flags are kept while the
                // document is shown.
                showWeb(getString(R.string.agree_terms_of_use), "http://www.publisher.example/en-us/zc/termsofservice.shtml");
                break;
            }
            case R.id.agree_resizetextview_privacy_more: {
                showWeb(getString(R.string.agree_privacy), "http://www.publisher.example/en-us/zc/privacypolicy.shtml");
                break;
            }
        }
    }
    //endregion

    //region Event - Listener
    public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
        agreeListener = onAgreeListener;
    }
    //endregion

    //region Unit
    private void showWeb(String title, String url) {
        // The title and url travel as extras under the keys "title" and "url";
        // FLAG_ACTIVITY_NO_ANIMATION suppresses the opening animation.
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);

        // This is called after startActivity, so the zero transition replaces the one that was
        // just scheduled.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Only the fill colour differs between the two states, and the scaled radius of 10 is the same
     * in both. The button stays clickable either way, because the confirm handler checks the flags
     * itself.
     */
    private void agreeCheck() {
        if (isTermsOfUseAgree && isPrivacyAgree)
            roundedCornerTextViewConfirm.setRoundedCorner(ContextCompat.getColor(getContext(), R.color.agree_confirm_bg_on), DisplayManager.getInstance().getSameRatioResizeInt(10), true);
        else
            roundedCornerTextViewConfirm.setRoundedCorner(ContextCompat.getColor(getContext(), R.color.agree_confirm_bg_off), DisplayManager.getInstance().getSameRatioResizeInt(10), true);
    }
    //endregion

    //region Interface
    public interface OnAgreeListener {
        /**
         * Called after a confirmed agreement has been saved and dismiss has been requested.
         */
        void onAgree();
    }
    //endregion
}
