/*
 * Draws a dimmed overlay with a see-through hole shaped as a circle or rounded rectangle, places a
 * bobbing hand icon beside the hole, and reports a tap released inside it. Callers configure it
 * through circle or roundRect, which store the geometry and then run moveHand, handAnim and
 * areaAnim in that order. moveHand fixes the hand's resting position, and handAnim oscillates the
 * hand around it. areaAnim drives ratio, the reveal progress that both drawCanvas and onTouchEvent
 * read. clear cancels both animators and drops the listener.
 */
package com.tencent.tmgp.omawc.widget.coachmark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.icon.ReverseIconView;
import com.tencent.tmgp.omawc.info.CoachMarkInfo;

public class CoachMarkArea extends BasicFrameLayout {

    private CoachMarkInfo.CoachMarkShape coachMarkShape;
    private CoachMarkInfo.CoachMarkHand coachMarkHand;
    private ReverseIconView reverseIconViewHand;
    private int bg;
    private ValueAnimator handAnim;
    private ValueAnimator areaAnim;
    private OnCoachMarkAreaListener coachMarkAreaListener;

    private boolean isAnim;
    /**
     * For CIRCLE, x and y are the hole's centre; for ROUND_RECT they are half the rect's width and
     * height, which drawCanvas uses to grow the hole out from the rect's middle.
     */
    private float x;
    private float y;
    /**
     * Resting position of the hand, computed by moveHand; handAnim adds its offset to these
     * values, not to the view's current translation.
     */
    private float handX;
    private float handY;
    /**
     * Circle radius for CIRCLE, corner radius for ROUND_RECT.
     */
    private int radius;
    /**
     * Target bounds for ROUND_RECT, kept as the caller's own Rect object rather than a copy, so
     * later changes to that object show through.
     */
    private Rect rect;
    /**
     * Reveal progress from 0 to 1. It starts at 0, so no hole is drawn and taps are ignored until
     * areaAnim sets it.
     */
    private float ratio;

    public CoachMarkArea(Context context) {
        this(context, null);
    }

    public CoachMarkArea(Context context, AttributeSet attrs) {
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
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();

        //손
        reverseIconViewHand = new ReverseIconView(getContext());
        reverseIconViewHand.load(R.drawable.coach_mark_hand_icon)
                           .sameRatioSize(99, 90)
                           .show();
        // Anchored at the top-left with no margins, so the translations set in moveHand and
        // handAnim act as coordinates within this view.
        addView(reverseIconViewHand, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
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

        // The overlay is filled first and the shape drawn second. DST_OUT removes the destination
        // wherever the source is drawn, so the shape erases the overlay instead of painting over
        // it, leaving a hole.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(bg);
        canvas.drawRect(0f, 0f, viewWidth, viewHeight, paint);

        paint.setColor(0xffffffff);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // coachMarkShape must already be set by circle or roundRect, because a switch on a null
        // enum throws.
        switch (coachMarkShape) {
            case CIRCLE:
                // The hole grows with ratio: with radius 50 and ratio 0.4 its radius is 20.
                canvas.drawCircle(x, y, radius * ratio, paint);
                break;

            case ROUND_RECT:
                float left;
                float top;
                float right;
                float bottom;
                // Each edge starts at the rect's middle and moves toward its final place as ratio
                // grows. Example: rect left 100, right 300 gives x = 100; at ratio 0.5, left = 100
                // + 100 - 50 = 150 and right = 100 + 100 + 50 = 250; at ratio 1 they reach 100 and
                // 300.
                left = rect.left + (x - (x * ratio));
                top = rect.top + (y - (y * ratio));
                right = rect.left + (x + (x * ratio));
                bottom = rect.top + (y + (y * ratio));

                RectF rectF = new RectF(left, top, right, bottom);
                canvas.drawRoundRect(rectF, radius, radius, paint);
                break;
        }
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        // The listener is dropped, and both animators lose their listeners before cancel, so
        // neither cancelling nor a late frame can call back into this view or its owner.
        coachMarkAreaListener = null;

        if ( !NullInfo.isNull(handAnim)) {
            handAnim.removeAllListeners();
            handAnim.removeAllUpdateListeners();
            handAnim.cancel();
        }

        if ( !NullInfo.isNull(areaAnim)) {
            areaAnim.removeAllListeners();
            areaAnim.removeAllUpdateListeners();
            areaAnim.cancel();
        }

        super.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only once ratio is exactly 1, meaning the reveal has finished
        // or was skipped.
        if (ratio == 1f && event.getAction() == MotionEvent.ACTION_UP) {
            float positionX = event.getX();
            float positionY = event.getY();

            RectF rect = new RectF();
            // CIRCLE hit-testing uses the circle's full bounding square, so taps in the square's
            // corners also count.
            switch (coachMarkShape) {
                case CIRCLE:
                    rect.set(x - radius, y - radius, x + radius, y + radius);
                    break;

                case RECT:
                case ROUND_RECT:
                    rect.set(this.rect.left, this.rect.top, this.rect.right, this.rect.bottom);
                    break;
            }

            // A release outside the target does nothing. The method still returns true for every
            // event, so this view consumes all touches.
            if (rect.contains(positionX, positionY)) {
                if ( !NullInfo.isNull(coachMarkAreaListener)) {
                    coachMarkAreaListener.onCurrect();
                }
            }
        }

        return true;
    }

    public void setOnCoachMarkAreaListener(OnCoachMarkAreaListener l) {
        this.coachMarkAreaListener = l;
    }

    /**
     * Sets up a circular hole at (circleX, circleY); isAnim chooses between a grow-in reveal and
     * an immediate one.
     */
    public void circle(CoachMarkInfo.CoachMarkHand hand, float circleX, float circleY, int circleRadius, boolean isAnim) {
        coachMarkShape = CoachMarkInfo.CoachMarkShape.CIRCLE;

        this.coachMarkHand = hand;
        this.x = circleX;
        this.y = circleY;
        this.radius = circleRadius;
        this.isAnim = isAnim;

        moveHand();
        handAnim();
        areaAnim();
    }

    /**
     * The width and height of position are halved into x and y. Example: Rect(100, 200, 300, 260)
     * gives x = 100 and y = 30.
     */
    public void roundRect(CoachMarkInfo.CoachMarkHand hand, Rect position, int radius, boolean isAnim) {
        coachMarkShape = CoachMarkInfo.CoachMarkShape.ROUND_RECT;

        this.coachMarkHand = hand;
        this.rect = position;
        this.x = (position.right - position.left) / 2f;
        this.y = (position.bottom - position.top) / 2f;
        this.radius = radius;
        this.isAnim = isAnim;

        moveHand();
        handAnim();
        areaAnim();
    }

    /**
     * Places the hand at rest beside the target. d is negative (minus the resized 20), so adding d
     * moves the hand up or left and subtracting it moves it right or down.
     */
    private void moveHand() {
        if (coachMarkHand == CoachMarkInfo.CoachMarkHand.NONE) {
            reverseIconViewHand.setVisibility(GONE);

        } else {
            int d = -DisplayManager.getInstance().getSameRatioResizeInt(20);
            switch (coachMarkShape) {
                case CIRCLE:
                    switch (coachMarkHand) {
                        case LEFT:
                            // In screen coordinates y grows downward, so the cos and sin of these
                            // angles put the anchor on the circle's lower-left edge for LEFT and
                            // its lower-right edge for RIGHT. The LEFT hand is also shifted left
                            // by the resized 99 that sameRatioSize received. Both hands are then
                            // nudged toward the circle by the resized 20 on each axis.
                            handX = (float) (x + (radius * Math.cos(2.356194490192345))) - DisplayManager.getInstance().getSameRatioResizeInt(99) - d;
                            handY = (float) (y + (radius * Math.sin(2.356194490192345))) + d;
                            break;

                        case RIGHT:
                            handX = (float) (x + (radius * Math.cos(0.7853981633974483))) + d;
                            handY = (float) (y + (radius * Math.sin(0.7853981633974483))) + d;
                            break;
                    }
                    break;

                case RECT:
                case ROUND_RECT:
                    switch (coachMarkHand) {
                        case LEFT:
                            // LEFT puts the hand half the rect's width to the left of rect.left.
                            // RIGHT puts it at rect.right. Both sit at the bottom edge, raised by
                            // the resized 20.
                            handX = rect.left - ((rect.right - rect.left) / 2f) - d;
                            handY = rect.bottom + d;
                            break;

                        case RIGHT:
                            handX = rect.right + d;
                            handY = rect.bottom + d;
                            break;
                    }
                    break;
            }

            // Mirrors the icon for a RIGHT hand. The resting translation is applied here so the
            // hand is already in place before handAnim's first frame.
            reverseIconViewHand.reverse(coachMarkHand == CoachMarkInfo.CoachMarkHand.RIGHT);
            ViewHelper.setTranslationX(reverseIconViewHand, handX);
            ViewHelper.setTranslationY(reverseIconViewHand, handY);
            reverseIconViewHand.setVisibility(VISIBLE);
        }
    }

    private void handAnim() {
        // Any earlier animator is stripped and cancelled, so a repeat call to circle or roundRect
        // never leaves two animators writing the translation.
        if ( !NullInfo.isNull(handAnim)) {
            handAnim.removeAllListeners();
            handAnim.removeAllUpdateListeners();
            handAnim.cancel();
        }

        int d = DisplayManager.getInstance().getSameRatioResizeInt(30);
        // The offset runs from 0 to the resized 30 and is added to handX and handY on every frame.
        handAnim = ValueAnimator.ofInt(new int[] {0, d});
        handAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // LEFT moves down and to the left, RIGHT down and to the right, by the same value
                // on both axes. Any other hand, such as NONE, matches no case, and the hidden icon
                // stays where it is.
                switch (coachMarkHand) {
                    case LEFT:
                        ViewHelper.setTranslationX(reverseIconViewHand, handX - value);
                        ViewHelper.setTranslationY(reverseIconViewHand, handY + value);
                        break;

                    case RIGHT:
                        ViewHelper.setTranslationX(reverseIconViewHand, handX + value);
                        ViewHelper.setTranslationY(reverseIconViewHand, handY + value);
                        break;
                }
            }
        });
        // repeat forever, reversing direction each time
        handAnim.setRepeatCount(-1);
        handAnim.setRepeatMode(2);
        handAnim.setDuration(600L).start();
    }

    private void areaAnim() {
        if ( !NullInfo.isNull(areaAnim)) {
            areaAnim.removeAllListeners();
            areaAnim.removeAllUpdateListeners();
            areaAnim.cancel();
        }

        // With isAnim, ratio climbs from 0 to 1 over 600 ms, redrawing each frame. Without it, the
        // hole appears at full size at once and taps are accepted immediately.
        if (isAnim) {
            areaAnim = ValueAnimator.ofFloat(0f, 1f);
            areaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ratio = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            areaAnim.setDuration(600L).start();

        } else {
            ratio = 1f;
            invalidate();
        }
    }

    /**
     * Called when a tap is released inside the fully revealed target.
     */
    public interface OnCoachMarkAreaListener {
        void onCurrect();
    }
}
