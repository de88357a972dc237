/*
 * Runs a five-step tutorial as a chain of fragments inside one panel, then slides a gradient
 * background up and hands off to MainActivity. init shows the first step with the user name from
 * the launching intent, and each step moves on by calling next, optionally handing data to the
 * following step. show removes the previous step's fragment before adding the new one.
 * prevTutorialStep records which step is on screen so next knows where to go. After the fifth
 * step, mainMove animates the exit and forwards the intent extras to MainActivity.
 */
package com.tencent.tmgp.omawc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.widget.gradient.GradientView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.Publish;
import com.tencent.tmgp.omawc.dto.Result;
import com.tencent.tmgp.omawc.fragment.tutorial.TutorialFifthFragment;
import com.tencent.tmgp.omawc.fragment.tutorial.TutorialFirstFragment;
import com.tencent.tmgp.omawc.fragment.tutorial.TutorialFourthFragment;
import com.tencent.tmgp.omawc.fragment.tutorial.TutorialSecondFragment;
import com.tencent.tmgp.omawc.fragment.tutorial.TutorialThirdFragment;
import com.tencent.tmgp.omawc.manager.SoundManager;

public class TutorialActivity extends BasicActivity {
    /* 개발 UI */
    private FrameLayout frameLayoutFragmentPanel;
    /**
     * Background drawn behind the tutorial; mainMove slides it up from below the screen at the
     * end.
     */
    private GradientView gradientViewBg;

    /* 개발 데이터 */
    private String kakaoUserName;
    /**
     * Step currently on screen, set by show and read by next and hide. It stays null until the
     * first show, so hide removes nothing on that first call.
     */
    private TutorialStep prevTutorialStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        init();
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // May be null if the launcher passed no user_name; setData then skips giving the first
        // step its name.
        kakaoUserName = getIntent().getStringExtra("user_name");
    }

    @Override
    public void init() {
        super.init();
        GA.screen(GA.GAScreen.SCREEN_TUTORIAL);
        GA.event(GA.GACategory.TUTORIAL, GA.GAAction.START);
        try {
            // gradientViewBg must already be bound by initUI here. Any failure, including one from
            // the database lookup, is caught and printed so the tutorial still opens without the
            // gradient.
            gradientViewBg.drawGradient(ContextCompat.getColor(this, R.color.tutorial_end_bg),
                    Database.getInstance().getFirstLibraryGradationColor());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The user name doubles as the step data, so it must be non-null for setData to pass it to
        // the first fragment.
        show(TutorialStep.FIRST, kakaoUserName);
    }

    @Override
    public void initUI() {
        super.initUI();
        frameLayoutFragmentPanel = (FrameLayout) findViewById(R.id.tutorial_framelayout_fragment_panel);
        gradientViewBg = (GradientView) findViewById(R.id.tutorial_gradientview_bg);
    }

    @Override
    public void initUISize() {
        super.initUISize();
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    @Override
    public void error(int step) {
        super.error(step);
    }

    @Override
    public void clear() {
        // Stops the tutorial music before the base class tears down.
        SoundManager.getInstance().stopTutorialBG();
        super.clear();
    }

    /**
     * Left empty so the back key neither closes the activity nor steps back through the tutorial.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Music resumes each time the activity returns to the foreground and is paused in onPause,
        // so it is silent while hidden.
        SoundManager.getInstance().playTutorialBG();
    }

    @Override
    protected void onPause() {
        SoundManager.getInstance().pauseTutorialBG();
        super.onPause();
    }

    /**
     * 데이터 연동없이 다음 화면으로 넘어가는 경우 함수
     */
    public void next() {
        next(null);
    }

    /**
     * 데이터 연동과 함께 다음 화면으로 넘어가는 경우 함수
     *
     * @param object 다음 단계에 전달할 데이터
     */
    public void next(Object object) {
        // Advances from the step recorded by the last show; after FIFTH it leaves the tutorial
        // instead of showing another fragment. Only THIRD and FOURTH read the passed object, as
        // Publish and Result, so callers must pass those types there.
        switch (prevTutorialStep) {
            case FIRST:
                show(TutorialStep.SECOND, object);
                break;
            case SECOND:
                show(TutorialStep.THIRD, object);
                break;
            case THIRD:
                show(TutorialStep.FOURTH, object);
                break;
            case FOURTH:
                show(TutorialStep.FIFTH, object);
                break;
            case FIFTH:
                mainMove();
                break;
        }
    }

    /**
     * @param step   : 보여져야 하는 튜토리얼 단계
     * @param object : 단계별로 전달할 데이터
     */
    private void show(final TutorialStep step, Object object) {
        // Removing the previous fragment first keeps a single step in the panel.
        hide();
        prevTutorialStep = step;

        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // A fragment already registered under this step's tag is reused; otherwise a new one is
        // built.
        Fragment fragment = getCurrentFragment(getTag(step));
        if (NullInfo.isNull(fragment)) {
            fragment = createFragment(step);
        }
        setData(step, fragment, object);

        // 생성된 Fragment 에 대한 처리
        ft.add(R.id.tutorial_framelayout_fragment_panel, fragment, getTag(step)).commitAllowingStateLoss();

        // Runs the add synchronously so the fragment is attached, and findable by its tag, before
        // show returns.
        fm.executePendingTransactions();
    }

    private void hide() {
        if (!NullInfo.isNull(prevTutorialStep)) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = getCurrentFragment(getTag(prevTutorialStep));
            if (!NullInfo.isNull(fragment)) {
                // Executed at once so the removal finishes before show adds the next fragment; the
                // state-loss variant lets the commit go through even after the activity state was
                // saved.
                ft.remove(fragment).commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
        }
    }

    /**
     * Maps each step to its fragment class; a null step gives null.
     */
    private Fragment createFragment(TutorialStep step) {
        BasicFragment fragment = null;
        if (!NullInfo.isNull(step)) {
            switch (step) {
                case FIRST:
                    fragment = new TutorialFirstFragment();
                    break;
                case SECOND:
                    fragment = new TutorialSecondFragment();
                    break;
                case THIRD:
                    fragment = new TutorialThirdFragment();
                    break;
                case FOURTH:
                    fragment = new TutorialFourthFragment();
                    break;
                case FIFTH:
                    fragment = new TutorialFifthFragment();
                    break;
            }
        }
        return fragment;
    }

    private void setData(TutorialStep step, Fragment fragment, Object object) {
        // Data is applied only when an object was passed. FIRST uses the stored kakaoUserName
        // rather than the object itself, and SECOND and FIFTH take no data. The casts fail if the
        // object is not the type the step expects.
        if (!NullInfo.isNull(object)) {
            switch (step) {
                case FIRST:
                    ((TutorialFirstFragment) fragment).setKakaoUserName(kakaoUserName);
                    break;
                case THIRD:
                    ((TutorialThirdFragment) fragment).setPublish((Publish) object);
                    break;
                case FOURTH:
                    ((TutorialFourthFragment) fragment).setResult((Result) object);
                    break;
            }
        }
    }

    private Fragment getCurrentFragment(String tag) {
        return (NullInfo.isNull(tag))? null : getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Each step has a fixed tag used to find its fragment in the manager; show and hide both look
     * fragments up through these tags.
     */
    private String getTag(TutorialStep step) {
        String tag = "";
        switch (step) {
            case FIRST:
                tag = "tutorial_first";
                break;
            case SECOND:
                tag = "tutorial_second";
                break;
            case THIRD:
                tag = "tutorial_third";
                break;
            case FOURTH:
                tag = "tutorial_fourth";
                break;
            case FIFTH:
                tag = "tutorial_fifth";
                break;
        }
        return tag;
    }

    private void mainMove() {
        // Both views travel one full display height. Traced with a 1920-pixel display: halfway
        // through, value is 960, so the panel sits at -960 and the gradient at 960; at the end the
        // gradient reaches 0 and the panel -1920.
        final int moveDistance = DisplayManager.getInstance().getDisplayHeight();
        // The gradient starts exactly one screen below so it rises into view as the panel leaves.
        ViewHelper.setTranslationY(gradientViewBg, moveDistance);
        gradientViewBg.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0, moveDistance);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewHelper.setTranslationY(frameLayoutFragmentPanel, -value);
                ViewHelper.setTranslationY(gradientViewBg, moveDistance - value);
            }
        });
        animator.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the panel is off screen it is hidden and the last fragment removed before
                // switching activities.
                frameLayoutFragmentPanel.setVisibility(View.GONE);
                hide();
                Intent intent = new Intent(TutorialActivity.this, MainActivity.class);
                // Tells MainActivity it is entered from the tutorial, and passes through the
                // attendance flag and the rank, notice, event and vote lists this activity was
                // launched with.
                intent.putExtra("is_tutorial_progress", true);
                intent.putExtra("is_attendance", getIntent().getBooleanExtra("is_attendance", false));
                intent.putParcelableArrayListExtra("rank_change_info", getIntent().<Parcelable>getParcelableArrayListExtra("rank_change_info"));
                intent.putParcelableArrayListExtra("notice_list", getIntent().<Parcelable>getParcelableArrayListExtra("notice_list"));
                intent.putParcelableArrayListExtra("event_list", getIntent().<Parcelable>getParcelableArrayListExtra("event_list"));
                intent.putParcelableArrayListExtra("vote_list", getIntent().<Parcelable>getParcelableArrayListExtra("vote_list"));
                startActivity(intent);
                finish();
                // Disables the window transition so the slide animation is the only visible
                // change.
                overridePendingTransition(0, 0);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        // Linear over 500 ms, so both views move at a constant speed.
        animator.setDuration(500L).start();
    }

    public enum TutorialStep {
        FIRST, SECOND, THIRD, FOURTH, FIFTH
    }

}
