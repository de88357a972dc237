/*
 * Hosts the gift and feedback notification tabs as child fragments in one panel and switches
 * between them when a tab header is tapped. On init it sets the "new" badges from NotiInfo and
 * opens the gift tab. Every switch runs through replace. It records the previous and current type,
 * restyles the headers, removes the previous tab's fragment, and then adds a new fragment or shows
 * one found by tag. Because the tab being left is removed rather than hidden, going back to a tab
 * always builds a new fragment, and that fragment's init loads from the first page again.
 */
package com.tencent.tmgp.omawc.fragment.noti;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.info.NotiInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;

public class NotiFragment extends BasicFragment implements View.OnClickListener {

    /**
     * Tags under which each tab's child fragment is added and later found; getTag maps a NotiType
     * to one of them.
     */
    public static final String GIFT_TAG = "noti_gift";
    public static final String FEEDBACK_TAG = "noti_feedback";

    private LinearLayout linearLayoutGiftPanel;
    private LinearLayout linearLayoutFeedbackPanel;

    private ResizeTextView resizeTextViewGift;
    private ResizeTextView resizeTextViewFeedback;

    private IconView iconViewGiftNew;
    private IconView iconViewFeedbackNew;

    /**
     * currentNotiType stays null until the first replace, so the first call to replace with any
     * type goes ahead.
     */
    private NotiInfo.NotiType currentNotiType;
    /**
     * Holds the tab being left, so that hide can find and remove that tab's fragment.
     */
    private NotiInfo.NotiType prevNotiType;

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_noti;
    }

    @Override
    public void init(View view) {
        super.init(view);

        // checkNew must run before replace. replace's showTab hides the gift badge; in the
        // opposite order, checkNew would show that badge again while the gift tab is open.
        checkNew();
        replace(NotiInfo.NotiType.GIFT);
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        this.iconViewGiftNew = (IconView) view.findViewById(R.id.noti_iconview_gift_new);
        this.iconViewFeedbackNew = (IconView) view.findViewById(R.id.noti_iconview_feedback_new);

        this.linearLayoutGiftPanel = (LinearLayout) view.findViewById(R.id.noti_linearlayout_gift_panel);
        this.linearLayoutFeedbackPanel = (LinearLayout) view.findViewById(R.id.noti_linearlayout_feedback_panel);

        this.resizeTextViewGift = (ResizeTextView) view.findViewById(R.id.noti_resizetextview_gift);
        this.resizeTextViewFeedback = (ResizeTextView) view.findViewById(R.id.noti_resizetextview_feedback);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.noti_strokelinearlayout_tab_panel), LinearLayout.LayoutParams.MATCH_PARENT, 100);
        DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.noti_view_tab_divider), 2, LinearLayout.LayoutParams.MATCH_PARENT);

        DisplayManager.getInstance().changeSameRatioMargin(this.iconViewGiftNew, 6, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(this.iconViewFeedbackNew, 6, 0, 0, 0);

        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.noti_view_tab_divider), 0, 34, 0, 34);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);

        this.linearLayoutGiftPanel.setOnClickListener(this);
        this.linearLayoutFeedbackPanel.setOnClickListener(this);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onClick(View v) {
        // The tap sound plays for any click, before the id is checked.
        SoundManager.getInstance().playButtonTap();

        switch (v.getId()) {
            case R.id.noti_linearlayout_gift_panel:
                replace(NotiInfo.NotiType.GIFT);
                break;

            case R.id.noti_linearlayout_feedback_panel:
                replace(NotiInfo.NotiType.FEEDBACK);
                break;

        }
    }

    private void checkNew() {
        this.iconViewGiftNew.setVisibility(NotiInfo.isNew(NotiInfo.NotiType.GIFT) ? View.VISIBLE : View.GONE);
        this.iconViewFeedbackNew.setVisibility(NotiInfo.isNew(NotiInfo.NotiType.FEEDBACK) ? View.VISIBLE : View.GONE);
    }

    private void replace(NotiInfo.NotiType notiType) {
        // Tapping the tab that is already open does nothing, so its fragment and loaded list stay
        // as they are.
        if (this.currentNotiType != notiType) {
            // The old value is saved before current is overwritten, because hide reads
            // prevNotiType.
            this.prevNotiType = this.currentNotiType;
            this.currentNotiType = notiType;

            showTab(this.currentNotiType);

            // hide only null-checks its argument. The fragment it removes is the one for
            // prevNotiType. On the very first call prevNotiType is null, so nothing is removed.
            hide(notiType);

            // This runs after the removal, so it finds a fragment only if one for this type is
            // still attached.
            Fragment fragment = getCurrentFragment(notiType);
            if (NullInfo.isNull(fragment)) {
                add(notiType);
            } else {
                show(fragment, notiType);
            }
        }
    }

    private void showTab(NotiInfo.NotiType notiType) {
        if (!NullInfo.isNull(notiType)) {
            switch (notiType) {
                case GIFT:
                    this.iconViewGiftNew.setVisibility(View.GONE);
                    // The opened tab's title gets noti_tab_title_s and the other tab's title gets
                    // noti_tab_title_n. Opening a tab also hides its own new badge, but leaves the
                    // other tab's badge alone.
                    this.resizeTextViewGift.setTextColor(ContextCompat.getColor(getContext(), R.color.noti_tab_title_s));
                    this.resizeTextViewFeedback.setTextColor(ContextCompat.getColor(getContext(), R.color.noti_tab_title_n));
                    break;

                case FEEDBACK:
                    this.iconViewFeedbackNew.setVisibility(View.GONE);
                    this.resizeTextViewGift.setTextColor(ContextCompat.getColor(getContext(), R.color.noti_tab_title_n));
                    this.resizeTextViewFeedback.setTextColor(ContextCompat.getColor(getContext(), R.color.noti_tab_title_s));
                    break;

            }
        }
    }

    private void add(NotiInfo.NotiType notiType) {
        if (!NullInfo.isNull(notiType)) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            Fragment fragment = createFragment(notiType);
            if (!NullInfo.isNull(fragment)) {
                // commitAllowingStateLoss lets the add commit even after the host's state has been
                // saved. The change may then be lost if that state is restored.
                transaction.add(R.id.noti_framelayout_fragment_panel, fragment, getTag(notiType)).commitAllowingStateLoss();
            }
        }
    }

    private void show(Fragment fragment, NotiInfo.NotiType notiType) {
        if (!NullInfo.isNull(fragment) && !NullInfo.isNull(notiType)) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            transaction.show(fragment).commitAllowingStateLoss();
        }
    }

    private void hide(NotiInfo.NotiType notiType) {
        if (!NullInfo.isNull(notiType)) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            Fragment fragment = getCurrentFragment(this.prevNotiType);
            if (!NullInfo.isNull(fragment)) {
                transaction.remove(fragment).commitAllowingStateLoss();
                // The removal is executed at once, so the old tab's fragment is gone before the
                // new tab's fragment is looked up and added to the same container.
                getChildFragmentManager().executePendingTransactions();
            }
        }
    }

    private Fragment getCurrentFragment(NotiInfo.NotiType notiType) {
        Fragment fragment = null;
        if (!NullInfo.isNull(notiType)) {
            fragment = getChildFragmentManager().findFragmentByTag(getTag(notiType));
        }

        return fragment;
    }

    private String getTag(NotiInfo.NotiType notiType) {
        // A null type, or a type that is neither GIFT nor FEEDBACK, yields the empty tag.
        String tag = "";
        if (!NullInfo.isNull(notiType)) {
            switch (notiType) {
                case GIFT:
                    tag = GIFT_TAG;
                    break;

                case FEEDBACK:
                    tag = FEEDBACK_TAG;
                    break;

            }
        }

        return tag;
    }

    @SuppressWarnings("unchecked")
    private Fragment createFragment(NotiInfo.NotiType notiType) {

        // The raw NotiManageFragment type is the reason for the unchecked suppression. A null or
        // unmatched type returns null, and add then commits nothing.
        NotiManageFragment fragment = null;
        if (!NullInfo.isNull(notiType)) {
            switch (notiType) {
                case GIFT:
                    fragment = new NotiGiftFragment();
                    break;

                case FEEDBACK:
                    fragment = new NotiFeedbackFragment();
                    break;

            }
        }

        return fragment;

    }

}
