/*
 * Shows one day's attendance reward cell and plays a reveal animation for the current day.
 * `update` stores the `Attendance`, picks icons by money type, sets the day and count text, and
 * chooses one of three visual states. `onMeasure` derives a scale ratio from the measured width
 * and resizes child views through `initAttendanceRewardSize`, which reads the stored attendance's
 * money type, so `update` must have set it before a measure pass. For today's cell,
 * `startTodayAnim` fades in the dim layer and day text, and its end listener chains into
 * `getAnim`, which pops the get icon. `clear` cancels both animators.
 */
package com.tencent.tmgp.omawc.widget.attendance;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.Animator;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.Attendance;

import java.util.Locale;

public class AttendanceRewardView extends BasicFrameLayout {

    /**
     * Both animators are kept in fields so that a restart or `clear` can detach their listeners
     * before cancelling; otherwise a cancelled fade could still trigger the pop animation.
     */
    private ValueAnimator startAnim;
    private ValueAnimator getAnim;
    private IconView iconViewRewardBg;
    private IconView iconViewReward;
    private IconView iconViewDim;
    private IconView iconViewGet;
    private ResizeTextView resizeTextViewDay;
    private ResizeTextView resizeTextViewRewardCount;

    /**
     * Set only by `update`; `initAttendanceRewardSize` switches on its money type during
     * measuring.
     */
    private Attendance attendance;

    public AttendanceRewardView(Context context) {
        this(context, null);
    }

    public AttendanceRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_attendance_reward;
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

        iconViewRewardBg = (IconView) findViewById(R.id.attendance_reward_iconview_reward_bg);
        iconViewReward = (IconView) findViewById(R.id.attendance_reward_iconview_reward);
        iconViewDim = (IconView) findViewById(R.id.attendance_reward_iconview_dim);
        iconViewGet = (IconView) findViewById(R.id.attendance_reward_iconview_get);
        resizeTextViewDay = (ResizeTextView) findViewById(R.id.attendance_reward_resizetextview_day);
        resizeTextViewRewardCount = (ResizeTextView) findViewById(R.id.attendance_reward_resizetextview_reward_count);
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
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        // Listeners are removed before `cancel` because cancelling a nineoldandroids animator
        // still dispatches `onAnimationEnd`, which would otherwise start `getAnim` during
        // teardown.
        if (!NullInfo.isNull(startAnim)) {
            startAnim.removeAllListeners();
            startAnim.removeAllUpdateListeners();
            startAnim.cancel();
        }
        if (!NullInfo.isNull(getAnim)) {
            getAnim.removeAllListeners();
            getAnim.removeAllUpdateListeners();
            getAnim.cancel();
        }

        super.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The layout is designed for a 207-unit-wide cell, and the ratio maps it to the real
        // width. For example, if `getSameRatioResizeInt(207)` returns 207 and the measured width
        // is 414, the ratio is 2 and the dim icon becomes 338x334.
        float ratio = viewWidth / (float) DisplayManager.getInstance().getSameRatioResizeInt(207);

        // Children are resized before `super.onMeasure` so that the frame measures them with their
        // new layout params in the same pass.
        initAttendanceRewardSize(ratio);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void update(Attendance attendance) {
        // A null attendance leaves the view and the stored field unchanged.
        if (!NullInfo.isNull(attendance)) {
            this.attendance = attendance;

            // A money type outside these three cases leaves both icons with whatever they showed
            // before.
            switch (attendance.getMoneyType()) {
                case HEART:
                    iconViewReward.load(R.drawable.attendance_reward_heart_icon).show();
                    iconViewRewardBg.load(R.drawable.attendance_reward_heart_bg).show();
                    break;
                case JEWEL:
                    iconViewReward.load(R.drawable.attendance_reward_jewel_icon).show();
                    iconViewRewardBg.load(R.drawable.attendance_reward_jewel_bg).show();
                    break;
                case GOLD:
                    iconViewReward.load(R.drawable.attendance_reward_gold_icon).show();
                    iconViewRewardBg.load(R.drawable.attendance_reward_gold_bg).show();
                    break;
            }

            // The fixed Korean locale keeps digit formatting of the day number the same whatever
            // the device locale is.
            resizeTextViewDay.setText(String.format(
                    Locale.KOREA,
                    getContext().getString(R.string.attendance_day_format),
                    attendance.getDayCnt()
            ));
            resizeTextViewRewardCount.setText("+" + attendance.getIncrease());

            // Three states are possible: today hides the count and animates; an arrived day shows
            // the dim layer, get icon and day text statically; any other day shows only the "+n"
            // count.
            if (attendance.isToday()) {
                resizeTextViewRewardCount.setVisibility(GONE);
                startTodayAnim();
            } else if (attendance.isArrive()) {
                iconViewDim.setVisibility(VISIBLE);
                iconViewGet.setVisibility(VISIBLE);

                resizeTextViewDay.setVisibility(VISIBLE);
                resizeTextViewRewardCount.setVisibility(GONE);
            } else {
                iconViewDim.setVisibility(GONE);
                iconViewGet.setVisibility(GONE);

                resizeTextViewDay.setVisibility(GONE);
                resizeTextViewRewardCount.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Every size and margin is a design-pixel value multiplied by the ratio and truncated to int.
     * With ratio 0.5, for example, the get icon becomes 50x18 with a 13 bottom margin.
     */
    private void initAttendanceRewardSize(float ratio) {
        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewDim, (int) (169 * ratio), (int) (167 * ratio));
        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewGet, (int) (100 * ratio), (int) (36 * ratio));
        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewRewardCount, (int) (100 * ratio), (int) (36 * ratio));

        DisplayManager.getInstance().changeSameRatioMargin(iconViewGet, 0, 0, 0, (int) (26 * ratio));
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewRewardCount, 0, 0, 0, (int) (26 * ratio));
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewDay, 0, 0, 0, (int) (10 * ratio));

        DisplayManager.getInstance().changeSameRatioPadding(
                findViewById(R.id.attendance_reward_framelayout_content_panel),
                0, 0, (int) (6 * ratio), (int) (8 * ratio)
        );

        // Text sizes scale by the same ratio, so 24 becomes 12 at ratio 0.5.
        resizeTextViewDay.setTextSize(24 * ratio);
        resizeTextViewRewardCount.setTextSize(22 * ratio);

        // The reward icon's width differs per money type, while the height stays at 167 design
        // units.
        switch (attendance.getMoneyType()) {
            case HEART:
                DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewReward, (int) (164 * ratio), (int) (167 * ratio));
                break;
            case JEWEL:
                DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewReward, (int) (170 * ratio), (int) (167 * ratio));
                break;
            case GOLD:
                DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewReward, (int) (169 * ratio), (int) (167 * ratio));
                break;
        }
    }

    private void startTodayAnim() {
        // A repeated `update` for today restarts the fade from zero instead of stacking a second
        // animator.
        if (!NullInfo.isNull(startAnim)) {
            startAnim.removeAllListeners();
            startAnim.removeAllUpdateListeners();
            startAnim.cancel();
        }

        // Alpha is zeroed before the views become visible, so they never flash at full opacity
        // before the delayed fade starts.
        ViewHelper.setAlpha(iconViewDim, 0f);
        ViewHelper.setAlpha(resizeTextViewDay, 0f);

        iconViewDim.setVisibility(VISIBLE);
        resizeTextViewDay.setVisibility(VISIBLE);

        // One animated value from 0 to 1 drives the alpha of both views, which keeps them in step.
        startAnim = ValueAnimator.ofFloat(0, 1f);
        startAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ViewHelper.setAlpha(iconViewDim, value);
                ViewHelper.setAlpha(resizeTextViewDay, value);
            }
        });
        // The pop of the get icon starts only after the fade ends, so the two animations run one
        // after another.
        startAnim.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                getAnim();
            }
        });
        startAnim.setInterpolator(new LinearInterpolator());
        // The 1000 ms delay plus the 300 ms duration means the fade finishes about 1.3 s after
        // `update`; `getAnim` starts then.
        startAnim.setStartDelay(1000L);
        startAnim.setDuration(300L).start();
    }

    private void getAnim() {
        // Any running pop is detached and cancelled before a new one starts.
        if (!NullInfo.isNull(getAnim)) {
            getAnim.removeAllListeners();
            getAnim.removeAllUpdateListeners();
            getAnim.cancel();
        }

        // Scale is set to 0 before the icon becomes visible, so it grows from nothing instead of
        // appearing at full size first.
        ViewHelper.setScaleX(iconViewGet, 0f);
        ViewHelper.setScaleY(iconViewGet, 0f);
        iconViewGet.setVisibility(VISIBLE);

        // The keyframes go 0, then past 1 to 1.5, then back to 1. The same value is passed to both
        // ViewHelper.setScaleX and setScaleY, and the animation ends at 1.
        getAnim = ValueAnimator.ofFloat(0, 1.5f, 1.f);
        getAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ViewHelper.setScaleX(iconViewGet, value);
                ViewHelper.setScaleY(iconViewGet, value);
            }
        });
        // With the accelerate interpolator, the overshoot to 1.5 and the settle back to 1 speed up
        // toward the end of the 300 ms.
        getAnim.setInterpolator(new AccelerateInterpolator());
        getAnim.setDuration(300L).start();
    }
}
