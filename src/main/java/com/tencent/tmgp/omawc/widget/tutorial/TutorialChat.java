/*
 * Shows a dimmed chat box with an optional character icon and speaker name, types the message out
 * one character at a time, then blinks a next arrow and waits for a tap. dim, both hue overloads
 * and noCharacter all go through start, which ignores calls while a message is still running.
 * Control then moves from start to characterShow (a 200 ms fade and slide), to typing (10 ms per
 * character), to nextAble. typing's end clears isTalking. A tap is passed on only after that, and
 * only once per message: it hides the view and calls onNext, which may start the next message.
 * clear() drops the listener and cancels all three animators, removing their listeners first so no
 * end callback moves the chain on.
 */
package com.tencent.tmgp.omawc.widget.tutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.Animator;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.manager.SoundManager;

public class TutorialChat extends BasicFrameLayout
        implements View.OnClickListener {

    private ResizeTextView resizeTextViewName;
    private IconView iconViewCharacter;
    private ResizeTextView resizeTextViewMessage;
    private IconView iconViewNext;

    /**
     * The character fade-and-slide set. Its end starts the typing.
     */
    private AnimatorSet characterAnimSet;
    /**
     * Counts how many characters of message are shown.
     */
    private ValueAnimator typingAnim;
    /**
     * Blinks the next arrow for as long as it runs.
     */
    private ObjectAnimator nextAnim;

    /**
     * True from start until typing finishes. While set, it blocks new messages and taps.
     */
    private boolean isTalking;
    /**
     * Set by the first accepted tap and reset by start, so a double tap cannot call onNext twice
     * for one message.
     */
    private boolean isNext;
    /**
     * The text typing reads on every frame. Spans are kept because it is a CharSequence.
     */
    private CharSequence message;

    public interface OnTutorialChatListener {
        void onNext();
    }

    private OnTutorialChatListener tutorialChatListener;

    public TutorialChat(Context context) {
        this(context, null);
    }

    public TutorialChat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_tutorial_chat;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        // Covers the whole view with the black_70 color resource behind the chat box.
        setBackgroundResource(R.color.black_70);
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
        iconViewNext = (IconView) findViewById(R.id.tutorial_chat_iconview_next);
        iconViewCharacter = (IconView) findViewById(R.id.tutorial_chat_iconview_character);
        resizeTextViewName = (ResizeTextView) findViewById(R.id.tutorial_chat_resizetextview_name);
        resizeTextViewMessage = (ResizeTextView) findViewById(R.id.tutorial_chat_resizetextview_message);
    }

    @Override
    public void initUISize() {
        super.initUISize();
        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewName, -1, 74);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewMessage, -1, 220);
        DisplayManager.getInstance().changeSameRatioMargin(iconViewNext, 0, 0, 0, 30);
        DisplayManager.getInstance().changeSameRatioMargin(iconViewCharacter, 0, 0, 0, 220);
        DisplayManager.getInstance().changeSameRatioPadding(resizeTextViewName, 34, 0, 34, 0);
        DisplayManager.getInstance().changeSameRatioPadding(resizeTextViewMessage, 34);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
        // The whole view is the tap target for moving to the next message.
        setOnClickListener(this);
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
    public void error(int error) {
        super.error(error);
    }

    @Override
    public void clear() {
        tutorialChatListener = null;

        // Listeners are removed before each cancel, because a cancel reports an end and would
        // otherwise call typing or nextAble after clearing.
        if(!NullInfo.isNull(characterAnimSet)) {
            characterAnimSet.removeAllListeners();
            characterAnimSet.cancel();
        }

        if(!NullInfo.isNull(typingAnim)) {
            typingAnim.removeAllListeners();
            typingAnim.removeAllUpdateListeners();
            typingAnim.cancel();
        }

        if(!NullInfo.isNull(nextAnim)) {
            nextAnim.removeAllListeners();
            nextAnim.removeAllUpdateListeners();
            nextAnim.cancel();
        }
        super.clear();
    }

    @Override
    public void onClick(View view) {
        if(!isTalking && !isNext && !NullInfo.isNull(tutorialChatListener)) {
            SoundManager.getInstance().playTutorialTalk();
            isNext = true;
            // The view hides itself before calling onNext, so a listener that starts the next
            // message right away makes it visible again in start.
            setVisibility(GONE);
            tutorialChatListener.onNext();
        }
    }

    public void dim(int characterId, final String message, OnTutorialChatListener tutorialChatListener) {
        final String name = "DIM";
        // Wraps the String in a SpannableString so every path hands start a CharSequence. The name
        // label shows DIM.
        start(characterId, name, new SpannableString(message), tutorialChatListener);
    }

    public void hue(int characterId, final String message, OnTutorialChatListener tutorialChatListener) {
        final String name = "HUE";
        start(characterId, name, new SpannableString(message), tutorialChatListener);
    }

    /**
     * This overload passes the CharSequence through unchanged, so any spans it carries reach the
     * typed text.
     */
    public void hue(int characterId, CharSequence message, OnTutorialChatListener tutorialChatListener) {
        final String name = "HUE";
        start(characterId, name, message, tutorialChatListener);
    }

    public void noCharacter(final String message, OnTutorialChatListener tutorialChatListener) {
        final String name = null;
        // An id of -1 means no character: the icon and name are hidden, and the width stays 0.
        start(-1, name, new SpannableString(message), tutorialChatListener);
    }

    private void start(int characterId, String name, CharSequence message, OnTutorialChatListener tutorialChatListener) {
        // A call that arrives while a message is still typing is dropped, not queued. Its listener
        // is never stored.
        if(!isTalking) {
            isTalking = true;
            isNext = false;
            this.tutorialChatListener = tutorialChatListener;
            this.message = message;
            int width = 0;
            int height = 0;
            if(characterId != -1) {
                // If the size lookup throws, width and height stay 0. That also makes the slide
                // offset 0.
                try {
                    width = ImageManager.getResourceWidth(characterId);
                    height = ImageManager.getResourceHeight(characterId);
                } catch(Throwable throwable) {
                    throwable.printStackTrace();
                }
                iconViewCharacter.load(characterId)
                        .sameRatioSize(width, height)
                        .show();
                iconViewCharacter.setVisibility(VISIBLE);
            } else {
                iconViewCharacter.setVisibility(INVISIBLE);
            }
            // The old arrow animator repeats without end, so it is cancelled here rather than left
            // running on a hidden view.
            if(!NullInfo.isNull(nextAnim)) {
                nextAnim.removeAllListeners();
                nextAnim.removeAllUpdateListeners();
                nextAnim.cancel();
            }
            iconViewNext.setVisibility(GONE);
            if(characterId != -1) {
                resizeTextViewName.setText(name);
                resizeTextViewName.setVisibility(VISIBLE);
            } else {
                resizeTextViewName.setVisibility(INVISIBLE);
            }
            // Empties the text box so the previous message does not show while the character
            // slides in.
            resizeTextViewMessage.setText(null);
            setVisibility(VISIBLE);
            if(characterId != -1) {
                // The slide starts a quarter of the image width to the right. For example, a 400
                // px wide image starts 100 px over and moves to 0.
                characterShow(width / 4, true);
            } else {
                // With no character the width is 0, so there is no slide, and the fade on the
                // invisible icon only delays typing by 200 ms.
                characterShow(width / 4, false);
            }
        }
    }

    private void characterShow(int offset, boolean isVisible) {
        // The old set's listeners are removed so that cancelling it does not start a second typing
        // run.
        if(!NullInfo.isNull(characterAnimSet)) {
            characterAnimSet.removeAllListeners();
            characterAnimSet.cancel();
        }
        ViewHelper.setAlpha(iconViewCharacter, 0.0f);
        ViewHelper.setTranslationX(iconViewCharacter, offset);
        if(isVisible) {
            iconViewCharacter.setVisibility(VISIBLE);
        } else {
            iconViewCharacter.setVisibility(INVISIBLE);
        }
        characterAnimSet = new AnimatorSet();
        characterAnimSet.playTogether(
                ObjectAnimator.ofFloat(iconViewCharacter, "alpha", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(iconViewCharacter, "translationX", offset, 0.0f)
        );
        characterAnimSet.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                typing();
            }
        });
        characterAnimSet.setDuration(200).start();
    }

    private void typing() {
        if(!NullInfo.isNull(typingAnim)) {
            typingAnim.removeAllListeners();
            typingAnim.removeAllUpdateListeners();
            typingAnim.cancel();
        }
        // The animated value is the number of characters shown. An empty message gets a duration
        // of 0, ends at once and still brings up the next arrow.
        typingAnim = ValueAnimator.ofInt(0, message.length());
        typingAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int percentage = (int) animation.getAnimatedValue();
                // Each frame rebuilds a Spannable from message and shows its first n characters,
                // keeping any spans in that range. For example, 50 characters take 500 ms, and at
                // 250 ms 25 are shown.
                Spannable spannableString = new SpannableString(message);
                resizeTextViewMessage.setText(spannableString.subSequence(0, percentage));
            }
        });
        typingAnim.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The arrow appears and isTalking clears only when typing ends. Only then does
                // onClick accept a tap.
                nextAble();
                isTalking = false;
            }
        });
        typingAnim.setInterpolator(new LinearInterpolator());
        typingAnim.setDuration((message.length() * 10)).start();
    }
    private void nextAble() {
        if(!NullInfo.isNull(nextAnim)) {
            nextAnim.removeAllListeners();
            nextAnim.removeAllUpdateListeners();
            nextAnim.cancel();
        }
        iconViewNext.setVisibility(VISIBLE);
        nextAnim = ObjectAnimator.ofFloat(iconViewNext, "alpha", 1.0f, 0.4f);
        // Repeat count -1 is ValueAnimator.INFINITE and mode 2 is REVERSE, so the alpha swings 1
        // to 0.4 and back every 800 ms until cancelled.
        nextAnim.setRepeatCount(-1);
        nextAnim.setRepeatMode(2);
        nextAnim.setInterpolator(new LinearInterpolator());
        nextAnim.setDuration(400).start();
    }
}
