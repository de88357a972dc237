/*
 * Animates a small tutorial character that pops in, pops out and does a pumping motion, with
 * tutorial sounds scheduled through SoundManager from the same delays. dim or hue picks which
 * character image is loaded and how it is sized and offset. show and hide scale the whole widget
 * and report the end through OnTutorialSmallCharacterListener. pump scales only the inner icon, so
 * it can run on a shown widget without clashing with the widget-level scale that show and hide
 * use.
 */
package com.tencent.tmgp.omawc.widget.tutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.Animator;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.manager.SoundManager;

/**
 * 작은 캐릭터 Widget
 */
public class TutorialSmallCharacter extends BasicFrameLayout {
	public interface OnTutorialSmallCharacterListener {
		/**
		 * Fired when a show or hide animation ends; for hide, the widget is already GONE when this
		 * runs.
		 */
		void onAnimEnd();
	}

	/**
	 * Icon
	 */
	private IconView iconViewCharacter;

	public TutorialSmallCharacter(Context context) {
		this(context, null);
	}

	public TutorialSmallCharacter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getInflateResourceId() {
		return R.layout.view_tutorial_small_character;
	}

	@Override
	public void init(AttributeSet attrs) {
		super.init(attrs);
	}

	@Override
	public void initVariables() {
		super.initVariables();
	}

	@Override
	public void initAttrs(AttributeSet attrs) {
		super.initAttrs(attrs);
	}

	@Override
	public void initUI() {
		super.initUI();


		iconViewCharacter = (IconView) findViewById(R.id.tutorial_small_character_iconview_character);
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
	public void drawSet(int width, int height) {
		super.drawSet(width, height);
	}

	@Override
	public void drawCanvas(Canvas canvas, int width, int height) {
		super.drawCanvas(canvas, width, height);
	}

	@Override
	public void error(int percent) {
		super.error(percent);
	}

	@Override
	public void clear() {
		super.clear();
	}

	/**
	 * Dim 캐릭터 보여주기
	 */
	public void dim() {
		// The dim figure is 108 by 176 in same-ratio units and sits 60 units above the bottom.
		iconViewCharacter.load(R.drawable.tutorial_small_dim_character_icon).sameRatioSize(108, 176).show();
		DisplayManager.getInstance().changeSameRatioMargin(iconViewCharacter, 0, 0, 0, 60);
	}

	/**
	 * HUE 캐릭터 보여주기
	 */
	public void hue() {
		// The hue figure is larger, 120 by 208, so its bottom margin is 50 instead of the dim
		// figure's 60.
		iconViewCharacter.load(R.drawable.tutorial_small_hue_character_icon).sameRatioSize(120, 208).show();
		DisplayManager.getInstance().changeSameRatioMargin(iconViewCharacter, 0, 0, 0, 50);
	}

	/**
	 * 작은 캐릭터 열기
	 * @param onTutorialSmallCharacterListener 작은 캐릭터 리스너
	 */
	public void show(OnTutorialSmallCharacterListener onTutorialSmallCharacterListener) {
		show(0, onTutorialSmallCharacterListener);
	}

	/**
	 * 작은 캐릭터 열기
	 * @param startDelay 딜레이
	 * @param onTutorialSmallCharacterListener 작은 캐릭터 리스너
	 */
	public void show(int startDelay, final OnTutorialSmallCharacterListener onTutorialSmallCharacterListener) {
		SoundManager.getInstance().playTutorialCharacterIn(startDelay);

		// Scale is forced to 0 before the view becomes visible, so during startDelay it stays
		// invisible instead of showing at its old scale until the animation begins.
		ViewHelper.setScaleX(TutorialSmallCharacter.this, 0);
		ViewHelper.setScaleY(TutorialSmallCharacter.this, 0);
		setVisibility(View.VISIBLE);

		AnimatorSet scaleAnimatorSet = new AnimatorSet();
		// The overshoot keyframes 0, 1.2, 0.6, 1.1, 1 are spread over the 600 ms run, about 150 ms
		// per step, which gives a bounce that settles at normal size.
		scaleAnimatorSet.playTogether(
			ObjectAnimator.ofFloat(TutorialSmallCharacter.this, "scaleX", 0, 1.2f, 0.6f, 1.1f, 1),
			ObjectAnimator.ofFloat(TutorialSmallCharacter.this, "scaleY", 0, 1.2f, 0.6f, 1.1f, 1)
		);
		scaleAnimatorSet.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The listener may be null; in that case the animation only plays.
                if(!NullInfo.isNull(onTutorialSmallCharacterListener)) {
                    onTutorialSmallCharacterListener.onAnimEnd();
                }
            }
        });
		scaleAnimatorSet.setStartDelay(startDelay);
		scaleAnimatorSet.setDuration(600).start();
	}

	/**
	 * 작은 캐릭터 닫기
	 * @param onTutorialSmallCharacterListener 작은 캐릭터 리스너
	 */
	public void hide(OnTutorialSmallCharacterListener onTutorialSmallCharacterListener) {
		hide(0, onTutorialSmallCharacterListener);
	}

	/**
	 * 작은 캐릭터 닫기
	 * @param startDelay 딜레이
	 * @param onTutorialSmallCharacterListener 작은 캐릭터 리스너
	 */
	public void hide(int startDelay, final OnTutorialSmallCharacterListener onTutorialSmallCharacterListener) {
		// The out sound starts 200 ms after the animation begins, which is half of its 400 ms run.
		SoundManager.getInstance().playTutorialCharacterOut(startDelay + 200);

		AnimatorSet scaleAnimatorSet = new AnimatorSet();
		scaleAnimatorSet.playTogether(
			ObjectAnimator.ofFloat(TutorialSmallCharacter.this, "scaleX", 1, 1.6f, 0),
			ObjectAnimator.ofFloat(TutorialSmallCharacter.this, "scaleY", 1, 1.6f, 0)
		);
		// The widget is set GONE only after the scale reaches 0, and before the listener runs, so
		// the callback sees the final state. The scale stays at 0 until the next show sets it
		// again.
		scaleAnimatorSet.addListener(new OnSimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animator) {
				// 작은 캐릭터 보이지 않기
				setVisibility(View.GONE);
				if(!NullInfo.isNull(onTutorialSmallCharacterListener)) {
					onTutorialSmallCharacterListener.onAnimEnd();
				}
			}
		});
		// Acceleration applies to the whole run, so the swell to 1.6 is slow and the collapse to 0
		// is fast.
		scaleAnimatorSet.setInterpolator(new AccelerateInterpolator());
		scaleAnimatorSet.setStartDelay(startDelay);
		scaleAnimatorSet.setDuration(400).start();
	}

	/**
	 * 펌프질 하기
	 * @param startDelay 딜레이
	 */
	public void pump(int startDelay) {
		// With 10 keyframes over 3000 ms, each of the 9 linear steps lasts about 333 ms, so the
		// squashes peak near 667, 1667 and 2667 ms after startDelay. The three magic sounds, at
		// 600, 1500 and 2400 ms, land during the rise into each squash.
		SoundManager.getInstance().playTutorialMagic01(startDelay + 600);
		SoundManager.getInstance().playTutorialMagic02(startDelay + 1500);
		SoundManager.getInstance().playTutorialMagic03(startDelay + 2400);

		// A pivot at the bottom centre keeps the figure's base in place while it widens and
		// flattens. The pivot is read from the icon's current size, so before layout both values
		// are 0 and the pivot falls on the top-left corner.
		ViewHelper.setPivotX(iconViewCharacter, iconViewCharacter.getWidth() / 2f);
		ViewHelper.setPivotY(iconViewCharacter, iconViewCharacter.getHeight());

		// 펌프질 하는 애니메이션 ( ScaleX, ScaleY )
		AnimatorSet pumpAnimatorSet = new AnimatorSet();
		// X grows to 1.2 while Y drops to 0.8 at the same keyframes, a squash that returns to 1
		// three times.
		pumpAnimatorSet.playTogether(
			ObjectAnimator.ofFloat(iconViewCharacter, "scaleX", 1, 1, 1.2f, 1, 1, 1.2f, 1, 1, 1.2f, 1),
			ObjectAnimator.ofFloat(iconViewCharacter, "scaleY", 1, 1, 0.8f, 1, 1, 0.8f, 1, 1, 0.8f, 1)
		);
		pumpAnimatorSet.setInterpolator(new LinearInterpolator());
		pumpAnimatorSet.setStartDelay(startDelay);
		pumpAnimatorSet.setDuration(3000).start();
	}
}
