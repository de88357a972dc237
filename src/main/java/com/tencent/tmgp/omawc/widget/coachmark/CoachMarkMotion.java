/*
 * Shows a dimmed overlay with a marked rectangle and a hand icon that slides endlessly, and
 * reports when a swipe that starts inside the rectangle goes far enough. slide sets the hand
 * direction and the rectangle and restarts the hand animation. It must run before the view draws
 * or is touched, because drawCanvas and onTouchEvent both read rect. LEFT asks for a leftward
 * swipe and moves the hand sideways; any other hand asks for an upward swipe and moves it
 * vertically.
 */
package com.tencent.tmgp.omawc.widget.coachmark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.icon.ReverseIconView;
import com.tencent.tmgp.omawc.info.CoachMarkInfo;

public class CoachMarkMotion extends BasicFrameLayout {

    private CoachMarkInfo.CoachMarkHand coachMarkHand;
    private IconView iconViewHand;
    private OnCoachMarkMotionListener coachMarkMotionListener;
    private ValueAnimator anim;
    private int bg;
    private Rect rect;
    /**
     * True only while the current gesture started inside rect and has not yet passed the
     * threshold.
     */
    private boolean isMotionCheck;
    /**
     * Position of the last ACTION_DOWN, the start point that swipe distance is measured from.
     */
    private int dx;
    private int dy;
    private int motionBg;
    /**
     * The swipe distance needed, resized from 100. handMove is how far the hand travels per cycle,
     * resized from 200.
     */
    private int motionCheck;
    private int handMove;

    public CoachMarkMotion(Context context) {
        this(context, null);
    }

    public CoachMarkMotion(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();

        bg = ContextCompat.getColor(getContext(), R.color.black_70);
        motionBg = ContextCompat.getColor(getContext(), R.color.black_40);
        motionCheck = DisplayManager.getInstance().getSameRatioResizeInt(100);
        handMove = DisplayManager.getInstance().getSameRatioResizeInt(200);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();

        //손
        iconViewHand = new ReverseIconView(getContext());
        iconViewHand.load(R.drawable.coach_mark_motion_hand_icon)
                .sameRatioSize(146, 227)
                .show();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        // With bottom and centre-horizontal gravity, this margin shifts the hand right by half of
        // handMove, so the LEFT sweep of -handMove is centred. With handMove 200, the hand goes
        // from 100 right of centre to 100 left of it. This needs initVariables to have set
        // handMove before initUI runs.
        layoutParams.leftMargin = (handMove / 2);
        addView(iconViewHand, layoutParams);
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
    public void drawSet(int viewWidth, int viewHeight) {
        super.drawSet(viewWidth, viewHeight);
    }

    @Override
    public void drawCanvas(Canvas canvas, int viewWidth, int viewHeight) {
        super.drawCanvas(canvas, viewWidth, viewHeight);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The full overlay is drawn first, then rect is painted over it in motionBg. Unlike
        // CoachMarkArea, nothing is erased; the rectangle is only tinted differently.
        paint.setColor(bg);
        canvas.drawRect(0f, 0f, viewWidth, viewHeight, paint);

        paint.setColor(motionBg);
        canvas.drawRect(rect, paint);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        coachMarkMotionListener = null;

        if ( !NullInfo.isNull(anim)) {
            anim.removeAllListeners();
            anim.removeAllUpdateListeners();
            anim.cancel();
        }

        super.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int positionX = (int) event.getX();
        int positionY = (int) event.getY();

        // Returning true, including for ACTION_DOWN, is what makes Android deliver the gesture's
        // MOVE events to this view. ACTION_UP is not handled. Each new DOWN resets the start point
        // and tests rect again.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dx = positionX;
                dy = positionY;

                isMotionCheck = rect.contains(positionX, positionY);
                break;

            case MotionEvent.ACTION_MOVE:
                if (isMotionCheck) {
                    if (coachMarkHand == CoachMarkInfo.CoachMarkHand.LEFT) {
                        // LEFT needs the finger more than motionCheck left of where it went down.
                        // Example: a DOWN at x=500 with motionCheck 100 fires once x is below 400.
                        // Other hands test upward travel the same way. The listener is called on
                        // the first MOVE past the threshold only.
                        if ((dx - positionX) > motionCheck) {
                            isMotionCheck = false;
                            if ( !NullInfo.isNull(coachMarkMotionListener)) {
                                coachMarkMotionListener.onCurrect();
                            }
                        }
                    } else {
                        // dy minus positionY is positive when the finger has moved up, because
                        // screen y grows downward.
                        if ((dy - positionY) > motionCheck) {
                            isMotionCheck = false;
                            if ( !NullInfo.isNull(coachMarkMotionListener)) {
                                coachMarkMotionListener.onCurrect();
                            }
                        }
                    }
                }
                break;
        }
        return true;
    }

    public void setOnCoachMarkMotionListener(OnCoachMarkMotionListener l) {
        this.coachMarkMotionListener = l;
    }

    public void slide(CoachMarkInfo.CoachMarkHand hand, Rect rect) {
        this.coachMarkHand = hand;
        // Kept as the caller's Rect object, which both drawing and hit-testing read.
        this.rect = rect;

        // Any previous animator is stripped and cancelled, so a second call to slide doesn't leave
        // two animators moving the hand.
        if ( !NullInfo.isNull(anim)) {
            anim.removeAllListeners();
            anim.removeAllUpdateListeners();
            anim.cancel();
        }

        // Values run from 0 to -handMove, so the hand moves left for LEFT and up otherwise, the
        // same directions that onTouchEvent checks.
        anim = ValueAnimator.ofInt(new int[] {0, -handMove});
        if (hand == CoachMarkInfo.CoachMarkHand.LEFT) {
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    ViewHelper.setTranslationX(iconViewHand, value);
                }
            });
        } else {
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    ViewHelper.setTranslationY(iconViewHand, value);
                }
            });
        }
        anim.setInterpolator(new LinearInterpolator());
        // restart from the beginning, repeating forever
        anim.setRepeatMode(1);
        anim.setRepeatCount(-1);
        // Each sweep takes one second at constant speed, then the hand jumps back to its start.
        anim.setDuration(1000L).start();
    }

    /**
     * Called at most once per gesture, when a swipe that began inside rect passes motionCheck.
     */
    public interface OnCoachMarkMotionListener {
        void onCurrect();
    }
}
