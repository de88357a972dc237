/*
 * Turns a quick upward fling made while the pager is resting on a page into an "open palette"
 * callback, and otherwise pages normally. dispatchTouchEvent feeds each gesture into a
 * VelocityTracker and reads the vertical speed when the finger lifts or the gesture is cancelled.
 * onPageScrolled records whether the pager moved during the gesture and whether it last settled at
 * offset zero. The listener fires only when there was no paging and the pager was stopped.
 * setLock(true) cuts off all touch handling.
 */
package com.tencent.tmgp.omawc.widget.palette;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.widget.HeightWrappingViewPager;

public class UsePaletteViewPager extends HeightWrappingViewPager {

    /**
     * Created or reset on ACTION_DOWN and recycled to null on ACTION_UP or ACTION_CANCEL, so it
     * lives only for one gesture.
     */
    private VelocityTracker velocityTracker;

    /**
     * minimumVelocity is the fling threshold in pixels per second; maximumVelocity caps the
     * computed speed at the platform fling limit.
     */
    private int minimumVelocity, maximumVelocity;

    /**
     * When true, all three touch entry points return false without calling super, so neither
     * paging nor fling detection happens.
     */
    private boolean isLock;

    /**
     * isPaging is cleared on each ACTION_DOWN and set by any onPageScrolled call. isStop starts
     * false, so opening needs an earlier onPageScrolled that ended at offset zero.
     */
    private boolean isPaging, isStop;

    private OnUsePaletteOpenListener usePaletteOpenListener;

    public interface OnUsePaletteOpenListener {
        void onOpen();
    }

    public UsePaletteViewPager(Context context) {
        this(context, null);
    }

    public UsePaletteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 1. 기본 내용을 정의한다.

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // Fixed at 1000 px/s rather than scaled to the screen, so a fling must exceed one thousand
        // pixels per second.
        minimumVelocity = 1000;
        maximumVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();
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
    public void drawSet(int w, int h) {
        super.drawSet(w, h);
    }

    @Override
    public void drawCanvas(Canvas canvas, int w, int h) {
        super.drawCanvas(canvas, w, h);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        if(!isLock) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isPaging = false;
                    initOrResetVelocityTracker();
                    velocityTracker.addMovement(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    initVelocityTrackerIfNotExists();
                    velocityTracker.addMovement(ev);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Units of 1000 make getYVelocity return pixels per second, clamped to
                    // maximumVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocityY = (int)velocityTracker.getYVelocity();
                    if(!isPaging && isStop) {
                        // Screen y grows downward, so a negative velocity is an upward swipe:
                        // -1500 passes (1500 > 1000 and below zero), +1500 or -800 do not.
                        if(Math.abs(velocityY) > minimumVelocity && velocityY < 0) {
                            if(!NullInfo.isNull(usePaletteOpenListener)) {
                                usePaletteOpenListener.onOpen();
                            }
                        }
                    }
                    recycleVelocityTracker();
                    break;
            }
            // Super still receives every unlocked event, so the fling check only observes the
            // gesture and does not consume it.
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        if(!isLock) {
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        if(!isLock) {
            result = super.onTouchEvent(ev);
        }
        return result;
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        isPaging = true;
        // Zero pixel offset means the pager sits exactly on a page; any partial scroll makes
        // isStop false until it settles again.
        isStop = positionOffsetPixels == 0;
    }

    // 3. 위젯 커스터마이징을 위한 getter setter 함수를 정의한다.

    public void setOnUsePaletteOpenListener(OnUsePaletteOpenListener usePaletteOpenListener) {
        this.usePaletteOpenListener = usePaletteOpenListener;
    }

    public void setLock(boolean lock) {
        this.isLock = lock;
    }

    // 5. 기타 함수를 정의한다.

    private void initVelocityTrackerIfNotExists() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Clearing an existing tracker on ACTION_DOWN keeps samples from the previous gesture out of
     * this one's velocity.
     */
    private void initOrResetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }
}
