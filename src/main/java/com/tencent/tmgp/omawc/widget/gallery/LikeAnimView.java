/*
 * A square overlay, with its background from R.color.white_80, that stays invisible until show()
 * plays a short like or dislike burst. For a like, the like icon grows from 1x to 2x. For a
 * dislike, the dislike panel grows the same way while its two icons tilt to -30 and 30 degrees
 * around a point near their bottoms. The overlay shows itself as the burst starts and hides again
 * from the set's end listener. show() and clear() share animSet, and both detach and cancel the
 * running set first.
 */
package com.tencent.tmgp.omawc.widget.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.Animator;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;

public class LikeAnimView extends BasicFrameLayout {
    /**
     * Class
     */
    private AnimatorSet animSet;

    /**
     * View
     */
    private IconView iconViewLike;
    private IconView iconViewDislikeLeft;
    private IconView iconViewDislikeRight;
    private LinearLayout linearLayoutDislikePanel;


    public LikeAnimView(Context context) {
        this(context, null);
    }

    public LikeAnimView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public int getInflateResourceId() {
        return R.layout.view_like_anim;
    }

    public void init(AttributeSet attr) {
        super.init(attr);

        setBackgroundResource(R.color.white_80);
        setVisibility(INVISIBLE);
    }

    public void initVariables() {
        super.initVariables();

    }

    public void initAttrs(AttributeSet attr) {
        super.initAttrs(attr);

    }

    public void initUI() {
        super.initUI();

        iconViewLike = (IconView)findViewById(R.id.like_anim_iconview_like);
        iconViewDislikeLeft = (IconView)findViewById(R.id.like_anim_iconview_dislike_left);
        iconViewDislikeRight = (IconView)findViewById(R.id.like_anim_iconview_dislike_right);
        linearLayoutDislikePanel = (LinearLayout)findViewById(R.id.like_anim_linearlayout_dislike_panel);
    }

    public void initUISize() {
        super.initUISize();

    }

    public void setEventListener() {
        super.setEventListener();

    }

    public void drawSet(int nFroyo, int nJellyBeanMr2) {
        super.drawSet(nFroyo, nJellyBeanMr2);

    }

    public void drawCanvas(Canvas canvas, int nFroyo, int nJellyBeanMr2) {
        super.drawCanvas(canvas, nFroyo, nJellyBeanMr2);

    }

    public void error(int nErrorType) {
        super.error(nErrorType);

    }

    public void clear() {
        // Listeners go before cancel() because cancelling a running Animator still calls
        // onAnimationEnd, which would set the view INVISIBLE during teardown.
        if (! NullInfo.isNull(animSet)) {
            animSet.removeAllListeners();
            animSet.cancel();
        }

        super.clear();
    }

    /**
     * For example, a width spec of exactly 600px is also used as the height spec, giving 600 x 600
     * whatever height the parent offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square view: the height follows the width
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void show(boolean like) {
        // Each call replaces animSet, and an earlier set first gets the same removeAllListeners() and cancel() calls as
        // in clear(). Only the newest set is kept.
        if (! NullInfo.isNull(animSet)) {
            // Removing listeners first matters because cancel() on a running set still fires
            // onAnimationEnd. Without it, the old set would hide the overlay that this call is
            // about to show.
            animSet.removeAllListeners();
            animSet.cancel();
        }

        // Every animator below gives an explicit start value, so a scale of 2 or a rotation of 30
        // left over from the last run snaps back to its start on the next call.
        animSet = new AnimatorSet();
        if (like) {
            iconViewLike.setVisibility(VISIBLE);
            linearLayoutDislikePanel.setVisibility(INVISIBLE);
            animSet.playTogether(
                    ObjectAnimator.ofFloat(iconViewLike, "scaleX", 1f, 2f),
                    ObjectAnimator.ofFloat(iconViewLike, "scaleY", 1f, 2f)
            );
        } else {
            // Pivots sit at the horizontal center and 80% down each icon, so a 100 x 120 icon
            // turns around (50, 96). Integer division truncates odd widths. Before the first
            // layout both sizes are 0, which puts the pivot at the top-left corner.
            ViewHelper.setPivotX(iconViewDislikeLeft, iconViewDislikeLeft.getWidth()/2);
            ViewHelper.setPivotY(iconViewDislikeLeft, iconViewDislikeLeft.getHeight()*0.8f);
            ViewHelper.setPivotX(iconViewDislikeRight, iconViewDislikeRight.getWidth()/2);
            ViewHelper.setPivotY(iconViewDislikeRight, iconViewDislikeRight.getHeight()*0.8f);
            iconViewLike.setVisibility(INVISIBLE);
            linearLayoutDislikePanel.setVisibility(VISIBLE);
            animSet.playTogether(
                    ObjectAnimator.ofFloat(iconViewDislikeLeft, "rotation", 0.0f, -30f),
                    ObjectAnimator.ofFloat(iconViewDislikeRight, "rotation", 0.0f, 30f),
                    ObjectAnimator.ofFloat(linearLayoutDislikePanel, "scaleX", 1f, 2f),
                    ObjectAnimator.ofFloat(linearLayoutDislikePanel, "scaleY", 1f, 2f)
            );
        }
        setVisibility(VISIBLE);

        animSet.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                LikeAnimView.this.setVisibility(INVISIBLE);
            }
        });
        // The interpolator and the 500 ms duration are set on the whole set, so every part of the
        // burst ends together and fires one end callback.
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.setDuration(500L).start();
    }

}
