/*
 * Builds a dialog with a large circular title image, a title, an optional help button and optional
 * close text, and hosts a content fragment that the subclass supplies. The subclass answers the
 * hooks (title, colors, image, layout flags, fragment, listener), and init, initUI, initUISize and
 * setEventListener use them to fill, size and wire the views of R.layout.dialog_large_title. The
 * body of init reads the view fields, so initUI must have assigned them before that code runs.
 * After the fragment is added, openAnim waits for the first layout pass, then animates the close
 * icon, content panel, title image and close text on staggered delays and finally calls the
 * subclass's addOpenAnim.
 */
package com.tencent.tmgp.omawc.widget;

import android.os.Build;
import android.support.v4.app.FragmentManager;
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
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.anim.OverBounceInterpolator;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerLinearLayout;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerTextView;
import com.tencent.tmgp.omawc.common.widget.stroke.CircleStrokeLoadImageView;
import com.tencent.tmgp.omawc.manager.SoundManager;

/**
 * 큰 원형 Title의 Dialog
 */
public abstract class LargeTitleDialog extends BasicDialogFragment implements View.OnClickListener {

    /** Title Image가 출력되는 Image View */
    protected CircleStrokeLoadImageView circleStrokeLoadImageViewTitleImg;
    /** Close Button */
    protected IconView iconViewClose;
    /** Help Button */
    protected IconView iconViewHelp;
    /** Content Panel */
    protected RoundedCornerLinearLayout roundedCornerLinearLayoutContentPanel;
    /** Title Text */
    protected ResizeTextView resizeTextViewTitle;
    /** Close Text */
    protected RoundedCornerTextView roundedCornerTextViewClose;
    /** 가운데 상단의 Divider */
    protected View viewTopDivider;
    /** 가운데 하단의 Divider */
    protected View viewBottomDivider;

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_large_title;
    }

    /**
     * Fills the views from the subclass hooks, adds the content fragment and schedules the opening
     * animation. The open sound plays as soon as init runs, before the animations, which only
     * start after the next layout pass.
     */
    @Override
    public void init(View view) {
        // 기본 초기화
        super.init(view);

        // 효과음 재생
        SoundManager.getInstance().playDialogOpen();

        // Title Imgage Bitmap 설정
        circleStrokeLoadImageViewTitleImg.load(getTitleImgResId()).stroke(ContextCompat.getColor(getContext(), R.color.large_title_img_bg), DisplayManager.getInstance().getSameRatioResizeInt(15)).sameRatioSize(310, 310).show();

        // 도움 버튼이 사용되면 도움 버튼 출력
        iconViewHelp.setVisibility(useHelp() ? View.VISIBLE : View.GONE);

        // getTitle is called again below as the child fragment's tag, so it should return the same
        // value both times.
        resizeTextViewTitle.setText(getTitle());
        // getTitleColorId returns a color resource id, which ContextCompat.getColor resolves to an
        // ARGB int before it is applied as the title's color filter.
        resizeTextViewTitle.setColorFilter(ContextCompat.getColor(getContext(), getTitleColorId()));

        // 닫기 버튼 추가 여부 설정
        if (addCloseButton()) {
            // The default getCloseText returns null; when NullInfo.isNull reports the text as
            // null, setText is skipped and the close text defined in the layout is kept.
            String closeText = getCloseText();
            if (NullInfo.isNull(closeText) == false) {
                roundedCornerTextViewClose.setText(closeText);
            }

            // The color comes from getCloseColorId and the corner radius is 10 passed through
            // getSameRatioResizeInt.
            roundedCornerTextViewClose.setRoundedCorner(ContextCompat.getColor(getContext(), getCloseColorId()), DisplayManager.getInstance().getSameRatioResizeInt(10), true);
            // With a close button, a disabled divider becomes INVISIBLE rather than GONE, so it
            // keeps the 2-unit height and margins set in initUISize. Without the button, both the
            // close text and the bottom divider are GONE and take no space.
            viewBottomDivider.setVisibility(addDivider() ? View.VISIBLE : View.INVISIBLE);
        } else {
            roundedCornerTextViewClose.setVisibility(View.GONE);
            viewBottomDivider.setVisibility(View.GONE);
        }

        // The top divider is never GONE: when addDivider is false it is INVISIBLE and still
        // reserves its space, including the margin taken from getFragmentTopPadding.
        viewTopDivider.setVisibility(addDivider() == false ? View.INVISIBLE : View.VISIBLE);

        // Fragment 설정
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // create may return null; then no fragment is added and the panel stays empty, but
        // openAnim still runs. commitAllowingStateLoss lets the add go through even after state
        // has been saved, at the cost that the add can be lost on restore.
        BasicFragment fragment = create();
        if(NullInfo.isNull(fragment) == false) {
            // Fragment 추가
            fragmentTransaction.add(R.id.large_title_framelayout_fragment_panel, fragment, getTitle()).commitAllowingStateLoss();
        }
        // This only registers a layout listener; the animations start in its callback.
        openAnim();
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        // Each cast assumes the layout declares that id with that exact view type. A wrong type
        // throws ClassCastException, and a missing id leaves the field null.
        circleStrokeLoadImageViewTitleImg = (CircleStrokeLoadImageView) view.findViewById(R.id.large_title_circlestrokeloadimageview_title_img);
        iconViewClose = (IconView) view.findViewById(R.id.large_title_iconview_close);
        iconViewHelp = (IconView) view.findViewById(R.id.large_title_iconview_help);
        roundedCornerLinearLayoutContentPanel = (RoundedCornerLinearLayout) view.findViewById(R.id.large_title_roundedcornerlinearlayout_content_panel);
        resizeTextViewTitle = (ResizeTextView) view.findViewById(R.id.large_title_resizetextview_title);
        roundedCornerTextViewClose = (RoundedCornerTextView) view.findViewById(R.id.large_title_roundedcornertextview_close);
        viewTopDivider = view.findViewById(R.id.large_title_view_top_divider);
        viewBottomDivider = view.findViewById(R.id.large_title_view_bottom_divider);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        // The cast requires the content panel's parent to be a FrameLayout, whose LayoutParams
        // carry the gravity set below.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) roundedCornerLinearLayoutContentPanel.getLayoutParams();

        // Only the non-full-screen case is rewritten: width MATCH_PARENT, centered gravity, and a
        // height that resolves to WRAP_CONTENT because isContentFullScreen is false inside this
        // block. When it returns true, the params inflated from the layout are kept.
        if(isContentFullScreen() == false) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = isContentFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
        }

        roundedCornerLinearLayoutContentPanel.setLayoutParams(layoutParams);

        // The numbers are design sizes handed to DisplayManager's same-ratio helpers, for example
        // 116 by 116 for the close icon and 556 by 100 for the title. MATCH_PARENT is passed as
        // the width of the close text and both dividers.
        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewClose, 116, 116);
        DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.large_title_resizetextview_title), 556, 100);
        DisplayManager.getInstance().changeSameRatioLayoutParam(roundedCornerTextViewClose, ViewGroup.LayoutParams.MATCH_PARENT, 100);
        DisplayManager.getInstance().changeSameRatioLayoutParam(viewTopDivider, ViewGroup.LayoutParams.MATCH_PARENT, 2);
        DisplayManager.getInstance().changeSameRatioLayoutParam(viewBottomDivider, ViewGroup.LayoutParams.MATCH_PARENT, 2);

        DisplayManager.getInstance().changeSameRatioMargin(circleStrokeLoadImageViewTitleImg, 0, 92, 0, 50);
        DisplayManager.getInstance().changeSameRatioMargin(iconViewHelp, 0, 202, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(roundedCornerLinearLayoutContentPanel, 34, 0, 34, 60);
        DisplayManager.getInstance().changeSameRatioMargin(roundedCornerTextViewClose, 48, 0, 48, 48);
        // getFragmentTopPadding (44 by default) is passed here as a margin value of the top
        // divider, not as padding of the fragment panel, so overriding it moves the divider.
        DisplayManager.getInstance().changeSameRatioMargin(viewTopDivider, 48, getFragmentTopPadding(), 48, 0);
        DisplayManager.getInstance().changeSameRatioMargin(viewBottomDivider, 48, 0, 48, 48);

        DisplayManager.getInstance().changeSameRatioPadding(iconViewHelp, 48);

        // useFragmentPadding picks the four-value padding call with 48, 0, 48, 0 or the
        // single-value call with 0; either way, only the fragment panel is affected.
        if(useFragmentPadding()) {
            DisplayManager.getInstance().changeSameRatioPadding(view.findViewById(R.id.large_title_framelayout_fragment_panel), 48, 0, 48, 0);
        } else {
            DisplayManager.getInstance().changeSameRatioPadding(view.findViewById(R.id.large_title_framelayout_fragment_panel), 0);
        }
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);

        // The close and help icons always route to onClick. The close text goes to whatever
        // addCloseListener returns; an override that returns another listener bypasses onClick's
        // tap sound and close() for that text.
        iconViewClose.setOnClickListener(this);
        iconViewHelp.setOnClickListener(this);
        roundedCornerTextViewClose.setOnClickListener(addCloseListener());
    }

    /**
     * The tap sound plays for every click that reaches this method, before the id is checked.
     */
    @Override
    public void onClick(View view) {
        // 효과음 처리
        SoundManager.getInstance().playButtonTap();

        switch (view.getId()) {
            case R.id.large_title_iconview_close:
            case R.id.large_title_roundedcornertextview_close:
                close();
                break;

            case R.id.large_title_iconview_help:
                // The help dialog is shown through the current activity's support fragment
                // manager, not this dialog's child manager. The tap is dropped when there is no
                // current activity or it is finishing.
                BasicActivity activity = GlobalApplication.getCurrentBasicActivity();
                if (NullInfo.isNull(activity) || activity.isFinishing()) {
                    return;
                }
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                if (NullInfo.isNull(fragmentManager)) {
                    return;
                }
                // The fixed tag "help" blocks a second help dialog while one is registered under
                // that tag. With the default hooks, both the title and the description passed here
                // are null.
                if (NullInfo.isNull(fragmentManager.findFragmentByTag("help"))) {
                    HelpDialog.newInstance(getHelpTitle(), getHelpDescription()).show(fragmentManager, "help");
                }
                break;

        }
    }

    //------------------------------------------------------------------------------------------
    // abstract method
    //------------------------------------------------------------------------------------------

    /**
     * 내부 Content Fragment Top Padding
     * @return Fragment Top Padding
     */
    protected int getFragmentTopPadding() {
        // Consumed only in initUISize, as a margin value of the top divider.
        return 44;
    }

    /**
     * 도움 버튼 사용 여부를 리턴한다.
     * @return 도움 버튼 사용시 true
     */
    protected boolean useHelp() {
        // Read once in init, and it only sets the help icon's visibility; the click listener from
        // setEventListener stays attached either way.
        return false;
    }

    /**
     * 도움 버튼 팝업의 타이틀을 리턴한다.
     * @return 도움 버튼 팝업의 타이틀
     */
    protected String getHelpTitle() {
        return null;
    }

    /**
     * 도움 버튼 팝업의 설명문을 리턴한다.
     * @return 도움 버튼 팝업의 설명문
     */
    protected String getHelpDescription() {
        return null;
    }

    /**
     * 추가할 닫기 Text의 Text Color Res Id를 리턴한다.
     * @return 닫기 Text의 Text Color Res Id
     */
    protected abstract int getCloseColorId();

    /**
     * Title을 리턴한다.
     * @return Title
     */
    protected abstract String getTitle();

    /**
     * 닫기 Text를 리턴한다.
     * @return 닫기 Text
     */
    protected String getCloseText() {
        // The default null keeps the close text from the layout, through the NullInfo check in
        // init.
        return null;
    }

    /**
     * Title Text의 Text Color Res Id를 리턴한다.
     * @return Title Text의 Text Color Res Id
     */
    protected abstract int getTitleColorId();

    /**
     * 타이틀 이미지의 Res Id를 리턴한다.
     * @return 타이틀 이미지의 Res Id
     */
    protected abstract int getTitleImgResId();

    /**
     * Content Panel을 전체 화면으로 출력할지 여부를 리턴한다.
     * @return 전체 화면 출력시 true
     */
    protected abstract boolean isContentFullScreen();

    /**
     * 내부의 Content Fragment를 생성한다.
     * @return 내부의 Content Fragment
     */
    protected abstract BasicFragment create();

    /**
     * Content Fragment에 padding을 설정할지 여부를 설정한다.
     * @return padding 설정시 true
     */
    protected abstract boolean useFragmentPadding();

    /**
     * 닫기 버튼 추가 여부를 리턴한다.
     * @return 닫기 버튼 추가시 true
     */
    protected abstract boolean addCloseButton();

    /**
     * 닫기 이외의 별도 액션이 필요한 경우 Listener를 구현하여 리턴한다.
     * @return 별도 액션의 Listener
     */
    protected View.OnClickListener addCloseListener() {
        // The result is attached to the close text in setEventListener; returning this sends that
        // click through onClick, which plays the tap sound and calls close().
        return this;
    }

    /**
     * 중간의 Divider 추가 여부를 리턴한다.
     * @return 중간의 Divider 추가 시 true
     */
    protected abstract boolean addDivider();

    /**
     * Dialog 종료 Anim을 추가한다.
     */
    protected abstract void addCloseAnim();

    /**
     * Dialog 열기 Anim을 추가한다.
     */
    protected abstract void addOpenAnim();

    /**
     * Dialog를 닫는다.
     */
    protected void close() {
        // Any Throwable from dismiss is printed and swallowed, so close() does not throw, but the
        // dialog may then stay visible.
        try {
            dismiss();
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Dialog를 여는 Animation을 설정한다.
     */
    @SuppressWarnings("deprecation")
    private void openAnim() {
        // Waiting for a global layout pass of the close icon's tree defers the animations until
        // after init. The listener removes itself on its first callback, so the sequence runs once
        // per registration.
        iconViewClose.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older versions only have the
                // deprecated removeGlobalOnLayoutListener, which is what the @SuppressWarnings
                // covers.
                if (Build.VERSION.SDK_INT >= 16) {
                    iconViewClose.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    iconViewClose.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // 닫기 버튼에 여는 Animation을 설정한다.
                ViewHelper.setRotation(iconViewClose, -90f);
                // Each view is put into its start state (transparent, rotated, shifted or scaled
                // to zero) before it is made VISIBLE, so no frame shows it at its final state
                // before its animator runs.
                ViewHelper.setAlpha(iconViewClose, 0f);
                iconViewClose.setVisibility(View.VISIBLE);

                AnimatorSet animatorSetCloseOpen = new AnimatorSet();
                animatorSetCloseOpen.playTogether(ObjectAnimator.ofFloat(iconViewClose, "rotation", 0f), ObjectAnimator.ofFloat(iconViewClose, "alpha", 1f));
                // Timeline measured from the layout callback: close icon 0–300 ms, content panel
                // 300–1300 ms, title image 500–1000 ms, close text 700–1200 ms.
                animatorSetCloseOpen.setDuration(300).start();

                // Content Panel에 여는 Animation을 설정한다.
                ViewHelper.setTranslationY(roundedCornerLinearLayoutContentPanel, DisplayManager.getInstance().getDisplayHeight());
                roundedCornerLinearLayoutContentPanel.setVisibility(View.VISIBLE);

                // The panel starts one full display height below its resting place, and
                // OverBounceInterpolator drives its travel back to translationY 0.
                ObjectAnimator objectAnimatorContentPanel = ObjectAnimator.ofFloat(roundedCornerLinearLayoutContentPanel, "translationY", 0f);
                objectAnimatorContentPanel.setInterpolator(new OverBounceInterpolator());
                objectAnimatorContentPanel.setStartDelay(300);
                objectAnimatorContentPanel.setDuration(1000).start();

                // Title Img에 여는 Animation을 설정한다.
                ViewHelper.setScaleX(circleStrokeLoadImageViewTitleImg, 0.0f);
                ViewHelper.setScaleY(circleStrokeLoadImageViewTitleImg, 0.0f);
                circleStrokeLoadImageViewTitleImg.setVisibility(View.VISIBLE);

                AnimatorSet animatorSetTitleImg = new AnimatorSet();
                // Scales X and Y together from 0 to 1 so the circular image grows without
                // distortion.
                animatorSetTitleImg.playTogether(ObjectAnimator.ofFloat(circleStrokeLoadImageViewTitleImg, "scaleX", 1f), ObjectAnimator.ofFloat(circleStrokeLoadImageViewTitleImg, "scaleY", 1f));
                animatorSetTitleImg.setInterpolator(new OverBounceInterpolator());
                animatorSetTitleImg.setStartDelay(500);
                animatorSetTitleImg.setDuration(500).start();

                // 닫기 Animation을 설정한다.
                if(addCloseButton()) {
                    ViewHelper.setAlpha(roundedCornerTextViewClose, 0.0f);
                    // The text starts transparent and 20 design units low (through
                    // getSameRatioResizeInt), then fades in while rising to 0.
                    ViewHelper.setTranslationY(roundedCornerTextViewClose, DisplayManager.getInstance().getSameRatioResizeInt(20));
                    roundedCornerTextViewClose.setVisibility(View.VISIBLE);

                    AnimatorSet animatorSetTextViewClose = new AnimatorSet();
                    animatorSetTextViewClose.playTogether(ObjectAnimator.ofFloat(roundedCornerTextViewClose, "alpha", 1f), ObjectAnimator.ofFloat(roundedCornerTextViewClose, "translationY", 0f));
                    animatorSetTextViewClose.setStartDelay(700);
                    animatorSetTextViewClose.setDuration(500).start();
                }

                // Called after all the animators above have been started, inside the same
                // callback, so subclass animations share the same 0 ms origin.
                addOpenAnim();
            }
        });
    }
}
