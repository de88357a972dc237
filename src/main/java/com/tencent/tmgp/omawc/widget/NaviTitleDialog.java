/*
 * Builds a dialog with a top navigation bar holding a close icon, a title, optional close text and
 * a content fragment supplied by the subclass. The abstract hooks give the title, fragment, layout
 * flag, close-button flag and color. init, initUI, initUISize and setEventListener use them to
 * fill, size and wire the views of R.layout.dialog_navi_title, and init relies on initUI having
 * assigned the fields. openAnim waits for the first layout pass, plays the open sound and animates
 * the close icon, content panel and close text on staggered delays before calling addOpenAnim.
 */
package com.tencent.tmgp.omawc.widget;

import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.anim.OverBounceInterpolator;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerLinearLayout;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerTextView;
import com.tencent.tmgp.omawc.manager.SoundManager;

/**
 * Navi Title Dialog
 */
public abstract class NaviTitleDialog extends BasicDialogFragment implements View.OnClickListener {

    /** Navi Panel 닫기 Button */
    protected IconView iconViewClose;
    /** Content Panel */
    protected RoundedCornerLinearLayout roundedCornerLinearLayoutContentPanel;
    /** Title Text */
    protected ResizeTextView resizeTextViewTitle;
    /** Close Text */
    protected RoundedCornerTextView roundedCornerTextViewClose;

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_navi_title;
    }

    /**
     * The open sound is not played here but in openAnim's layout callback, so it coincides with
     * the start of the animations.
     */
    @Override
    public void init(View view) {
        // 기본 초기화
        super.init(view);

        // getTitle is used again below as the child fragment's tag.
        resizeTextViewTitle.setText(getTitle());

        // 닫기 버튼 추가 여부 설정
        if (addCloseButton()) {
            // Only the color and a corner radius of 10 (through getSameRatioResizeInt) are set
            // here. The close text itself comes from the layout, since this class has no text
            // hook.
            roundedCornerTextViewClose.setRoundedCorner(ContextCompat.getColor(getContext(), getCloseColorId()), DisplayManager.getInstance().getSameRatioResizeInt(10), true);
        } else {
            roundedCornerTextViewClose.setVisibility(View.GONE);
        }

        // Fragment 설정
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // A null fragment skips the add, but openAnim still runs. commitAllowingStateLoss lets the
        // add go through after state saving, at the risk that the add is lost on restore.
        BasicFragment fragment = create();
        if(NullInfo.isNull(fragment) == false) {
            // Fragment 추가
            fragmentTransaction.add(R.id.navi_title_framelayout_fragment_panel, fragment, getTitle()).commitAllowingStateLoss();
        }
        openAnim();
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        // Each cast assumes the layout declares that id with that exact view type; a missing id
        // leaves the field null.
        iconViewClose = (IconView) view.findViewById(R.id.navi_title_iconview_close);
        roundedCornerLinearLayoutContentPanel = (RoundedCornerLinearLayout) view.findViewById(R.id.navi_title_roundedcornerlinearlayout_content_panel);
        resizeTextViewTitle = (ResizeTextView) view.findViewById(R.id.navi_title_resizetextview_title);
        roundedCornerTextViewClose = (RoundedCornerTextView) view.findViewById(R.id.navi_title_roundedcornertextview_close);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        // The cast requires the content panel's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) roundedCornerLinearLayoutContentPanel.getLayoutParams();

        // Only the non-full-screen case is rewritten, and inside this block the height resolves to
        // WRAP_CONTENT. When isContentFullScreen returns true, the inflated params are kept.
        if(isContentFullScreen() == false) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = isContentFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
        }

        roundedCornerLinearLayoutContentPanel.setLayoutParams(layoutParams);

        // The same 116 appears as the bar height, the close icon width and one of the content
        // panel's margin values.
        DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.navi_title_framelayout_navi_panel), ViewGroup.LayoutParams.MATCH_PARENT, 116);
        DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.navi_title_gradientview_fragment), ViewGroup.LayoutParams.MATCH_PARENT, 74);

        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewClose, 116, ViewGroup.LayoutParams.MATCH_PARENT);
        DisplayManager.getInstance().changeSameRatioLayoutParam(roundedCornerTextViewClose, 242, 82);

        DisplayManager.getInstance().changeSameRatioMargin(roundedCornerLinearLayoutContentPanel, 34, 116, 34, 60);
        DisplayManager.getInstance().changeSameRatioMargin(roundedCornerTextViewClose, 0, 20, 0, 0);

        // The content panel gets the single-value padding call with 20, which LargeTitleDialog
        // does not set.
        DisplayManager.getInstance().changeSameRatioPadding(roundedCornerLinearLayoutContentPanel, 20);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);

        // Both close controls route to onClick regardless of addCloseButton; when it is false, the
        // text is only GONE.
        iconViewClose.setOnClickListener(this);
        roundedCornerTextViewClose.setOnClickListener(this);
    }

    /**
     * The tap sound plays for every click that reaches here, before the id is checked.
     */
    @Override
    public void onClick(View view) {
        // 효과음 처리
        SoundManager.getInstance().playButtonTap();

        switch (view.getId()) {
            case R.id.navi_title_iconview_close:
            case R.id.navi_title_roundedcornertextview_close:
                // Runs the subclass close animation hook, then dismisses. Both close ids share this path and play the tap sound first.
                addCloseAnim();
                // dismiss is called as soon as addCloseAnim returns, without waiting for any
                // animation it starts. Unlike LargeTitleDialog.close, an exception from dismiss
                // propagates.
                dismiss();
                break;
        }
    }

    /**
     * Called once in init; returning null leaves the fragment panel empty.
     */
    protected abstract BasicFragment create();

    /**
     * Used both as the displayed title and as the content fragment's tag.
     */
    protected abstract String getTitle();

    /**
     * Only false changes the content panel's params in initUISize; true keeps the layout's values.
     */
    protected abstract boolean isContentFullScreen();

    /**
     * Queried in init and again in openAnim's layout callback.
     */
    protected abstract boolean addCloseButton();

    /**
     * A color resource id, resolved with ContextCompat.getColor for the close text's rounded
     * corner.
     */
    protected abstract int getCloseColorId();

    /**
     * Dialog 종료 Anim을 추가한다.
     */
    protected abstract void addCloseAnim();

    /**
     * Dialog 열기 Anim을 추가한다.
     */
    protected abstract void addOpenAnim();

    /**
     * Dialog를 열기 Animation을 진행한다.
     */
    @SuppressWarnings("deprecation")
    private void openAnim() {
        // Waits for a global layout pass of the close icon's tree; the listener removes itself on
        // its first callback, so the sequence runs once per registration.
        iconViewClose.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older versions only have the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= 16) {
                    iconViewClose.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    iconViewClose.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // 효과음 재생
                SoundManager.getInstance().playDialogOpen();

                // 닫기 버튼에 여는 Animation을 설정한다.
                ViewHelper.setRotation(iconViewClose, -90f);
                // Each view is put into its start state before it is made VISIBLE, so no frame
                // shows it at its final state before its animator runs.
                ViewHelper.setAlpha(iconViewClose, 0f);
                iconViewClose.setVisibility(View.VISIBLE);

                AnimatorSet animatorSetCloseOpen = new AnimatorSet();
                animatorSetCloseOpen.playTogether(ObjectAnimator.ofFloat(iconViewClose, "rotation", 0f), ObjectAnimator.ofFloat(iconViewClose, "alpha", 1f));
                // Timeline measured from the layout callback: close icon 0–300 ms, content panel
                // 300–1300 ms, close text 700–1200 ms.
                animatorSetCloseOpen.setDuration(300).start();

                // Content Panel에 여는 Animation을 설정한다.
                ViewHelper.setTranslationY(roundedCornerLinearLayoutContentPanel, DisplayManager.getInstance().getDisplayHeight());
                // The panel starts one full display height below its resting place and returns to
                // translationY 0 under OverBounceInterpolator.
                roundedCornerLinearLayoutContentPanel.setVisibility(View.VISIBLE);

                ObjectAnimator objectAnimatorContentPanel = ObjectAnimator.ofFloat(roundedCornerLinearLayoutContentPanel, "translationY", 0f);
                objectAnimatorContentPanel.setInterpolator(new OverBounceInterpolator());
                objectAnimatorContentPanel.setStartDelay(300);
                objectAnimatorContentPanel.setDuration(1000).start();

                // 닫기 Animation을 설정한다.
                if(addCloseButton()) {
                    // addCloseButton is queried again; the text is made VISIBLE here only when it
                    // returns true, since init already set it GONE otherwise.
                    ViewHelper.setAlpha(roundedCornerTextViewClose, 0.0f);
                    ViewHelper.setTranslationY(roundedCornerTextViewClose, DisplayManager.getInstance().getSameRatioResizeInt(20));
                    roundedCornerTextViewClose.setVisibility(View.VISIBLE);

                    AnimatorSet animatorSetTextViewClose = new AnimatorSet();
                    animatorSetTextViewClose.playTogether(ObjectAnimator.ofFloat(roundedCornerTextViewClose, "alpha", 1f), ObjectAnimator.ofFloat(roundedCornerTextViewClose, "translationY", 0f));
                    animatorSetTextViewClose.setStartDelay(700);
                    animatorSetTextViewClose.setDuration(500).start();
                }

                // Called after all the animators above have been started, so subclass animations
                // share the same 0 ms origin.
                addOpenAnim();
            }
        });
    }
}
