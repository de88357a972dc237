/*
 * Shows one coach mark as a non-cancellable dialog. Its layout holds both a CoachMarkArea and a
 * CoachMarkMotion, and only one of them is shown. The caller picks the mode with circle, roundRect
 * or motion before the dialog is built, and init later forwards the stored fields to the visible
 * view. When that view reports success, the dialog dismisses itself and passes the event on to its
 * own listener.
 */
package com.tencent.tmgp.omawc.widget.coachmark;

import android.graphics.Rect;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.info.CoachMarkInfo;

public class CoachMarkDialog extends BasicDialogFragment {

    /**
     * Null until circle, roundRect or motion is called; init switches on it, so one of those calls
     * must come first.
     */
    private CoachMarkInfo.CoachMarkType coachMarkType;
    private CoachMarkInfo.CoachMarkShape coachMarkShape;
    private CoachMarkInfo.CoachMarkHand coachMarkHand;

    private CoachMarkArea coachMarkArea;
    private CoachMarkMotion coachMarkMotion;

    private boolean isAnim;
    /**
     * Used only for CIRCLE. ROUND_RECT passes rect, and CoachMarkArea derives its own centre
     * values from it.
     */
    private float x;
    private float y;
    private Rect rect;
    private int radius;

    private OnCoachMarkListener coachMarkListener;

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_coach_mark;
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void init(View rootView) {
        super.init(rootView);

        // Back presses and outside taps can't close the dialog, so it stays open until the coach
        // mark is completed or code dismisses it.
        setCancelable(false);

        // Relies on initUI having set coachMarkArea and coachMarkMotion. The unused view is set
        // GONE, so it neither draws its overlay nor receives touches.
        switch (coachMarkType) {
            case MOTION:
                coachMarkArea.setVisibility(View.GONE);
                coachMarkMotion.setVisibility(View.VISIBLE);
                coachMarkMotion.slide(coachMarkHand, rect);
                break;

            case AREA:
                coachMarkArea.setVisibility(View.VISIBLE);
                coachMarkMotion.setVisibility(View.GONE);

                switch (coachMarkShape) {
                    case CIRCLE:
                        coachMarkArea.circle(coachMarkHand, x, y, radius, isAnim);
                        break;

                    case ROUND_RECT:
                        coachMarkArea.roundRect(coachMarkHand, rect, radius, isAnim);
                        break;
                }
                break;
        }
    }

    @Override
    public void initUI(View rootView) {
        super.initUI(rootView);

        coachMarkArea = (CoachMarkArea) rootView.findViewById(R.id.coach_mark_coachmarkarea);
        coachMarkMotion = (CoachMarkMotion) rootView.findViewById(R.id.coach_mark_coachmarkmotion);
    }

    @Override
    public void initUISize(View rootView) {
        super.initUISize(rootView);
    }

    @Override
    public void setEventListener(View rootView) {
        super.setEventListener(rootView);

        coachMarkArea.setOnCoachMarkAreaListener(new CoachMarkArea.OnCoachMarkAreaListener() {

            @Override
            public void onCurrect() {
                // Both listeners close the dialog first and then notify the caller's listener, if
                // one is set.
                dismiss();

                if ( !NullInfo.isNull(coachMarkListener)) {
                    coachMarkListener.onCurrect();
                }
            }
        });

        coachMarkMotion.setOnCoachMarkMotionListener(new CoachMarkMotion.OnCoachMarkMotionListener() {

            @Override
            public void onCurrect() {
                dismiss();

                if ( !NullInfo.isNull(coachMarkListener)) {
                    coachMarkListener.onCurrect();
                }
            }
        });
    }

    @Override
    public void clear() {
        // The caller's listener is dropped before the base cleanup, so the dialog keeps no
        // reference to it.
        coachMarkListener = null;

        super.clear();
    }

    @Override
    protected int getThemeId() {
        return R.style.TransparentDialog;
    }

    public void setOnCoachMarkListener(OnCoachMarkListener l) {
        this.coachMarkListener = l;
    }

    public void circle(CoachMarkInfo.CoachMarkHand hand, float circleX, float circleY, int circleRadius, boolean isAnim) {
        coachMarkType = CoachMarkInfo.CoachMarkType.AREA;
        coachMarkShape = CoachMarkInfo.CoachMarkShape.CIRCLE;

        this.coachMarkHand = hand;
        this.x = circleX;
        this.y = circleY;
        this.radius = circleRadius;
        this.isAnim = isAnim;
    }

    /**
     * Only stores the values; drawing starts when init passes them to CoachMarkArea.roundRect.
     */
    public void roundRect(CoachMarkInfo.CoachMarkHand hand, Rect rect, int rectRadius, boolean isAnim) {
        coachMarkType = CoachMarkInfo.CoachMarkType.AREA;
        coachMarkShape = CoachMarkInfo.CoachMarkShape.ROUND_RECT;

        this.coachMarkHand = hand;
        this.rect = rect;
        this.radius = rectRadius;
        this.isAnim = isAnim;
    }

    /**
     * Here rect is the area the swipe must start in. Shape and radius keep their earlier values,
     * since the MOTION path never reads them.
     */
    public void motion(CoachMarkInfo.CoachMarkHand hand, Rect rect) {
        coachMarkType = CoachMarkInfo.CoachMarkType.MOTION;

        this.coachMarkHand = hand;
        this.rect = rect;
    }

    public interface OnCoachMarkListener {
        void onCurrect();
    }
}
