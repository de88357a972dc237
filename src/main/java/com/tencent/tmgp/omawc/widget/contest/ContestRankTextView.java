/*
 * Draws a rank badge: centered text over a filled background with a stroke-colored border, shaped
 * as a circle or a pill depending on how wide the content measures. onMeasure decides the shape
 * and stores it in isCircle, which drawCanvas then reads, so drawing relies on the size forced
 * during measurement. setRank picks the colors and text for a rank, with separate colors for ranks
 * 1 to 3, and the stroke setters let callers change the border after construction.
 */
package com.tencent.tmgp.omawc.widget.contest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;

import java.util.Locale;

public class ContestRankTextView extends ResizeTextView {

    private int bgColor;
    private int strokeColor;
    /**
     * Border thickness in pixels: the inner shape is inset by this much on each side, and it also
     * feeds the circle-or-pill test in onMeasure.
     */
    private int strokeSize;
    private int outlineColor;
    private int outlineSize;
    private int padding;
    /**
     * Set by onMeasure; true when the view was forced to a height-by-height square and is drawn as
     * a circle.
     */
    private boolean isCircle;

    public ContestRankTextView(Context context) {
        this(context, null);
    }

    public ContestRankTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        // 초기화 작업 필수
        setBoldItalic();

        setGravity(Gravity.CENTER);

        setTextColor(ContextCompat.getColor(getContext(), R.color.contest_ranking_rank));
        setTextSize(30);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // 변수 선언 작업 필수
        bgColor = AppInfo.getColor(R.color.contest_ranking_rank_bg);
        strokeColor = AppInfo.getColor(R.color.contest_ranking_rank_stroke);
        strokeSize = DisplayManager.getInstance().getSameRatioResizeInt(3);
        outlineColor = AppInfo.getColor(R.color.contest_ranking_rank_outline);
        outlineSize = DisplayManager.getInstance().getSameRatioResizeInt(2);
        // Horizontal padding added on each side in pill mode, derived here from the initial
        // strokeSize only, so later setStrokeSize calls leave it as it is.
        padding = strokeSize * 4;
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);

    }

    @Override
    public void initUI() {
        super.initUI();
        // UI 생성 작업 필수

    }

    @Override
    public void initUISize() {
        super.initUISize();

    }

    @Override
    public void setEventListener() {
        super.setEventListener();
        // 이벤트 리스너 작업 필수

    }

    @Override
    public void drawSet(int width, int height) {
        super.drawSet(width, height);
        // 뷰 그리기 전, 설정 작업 (ex. TextSize, visibility, etc..)

    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);

        RectF rectF;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Half the height gives the pill fully rounded ends and is also the outer circle's radius.
        float radius = height/2f;

        if(isCircle) {

            paint.setColor(strokeColor);
            // (height/2, height/2) is the middle only because onMeasure made width equal height in
            // this mode; the smaller background circle drawn on top leaves a ring strokeSize wide.
            canvas.drawCircle(height/2f, height/2f, radius, paint);
            paint.setColor(bgColor);
            canvas.drawCircle(height/2f, height/2f, radius-strokeSize, paint);

        } else {

            paint.setColor(strokeColor);
            rectF = new RectF();
            rectF.set(0, 0, width, height);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            paint.setColor(bgColor);
            // The inner rectangle is inset by strokeSize on every side, so the stroke-colored one
            // below shows only as a border; both use the same corner radius.
            rectF.set(strokeSize, strokeSize, width-strokeSize, height-strokeSize);
            canvas.drawRoundRect(rectF, radius, radius, paint);

        }

    }

    @Override
    public void error(int state) {
        super.error(state);
        // 에러 처리 작업 필수

    }

    @Override
    public void clear() {
        super.clear();
        // 메모리 해제 작업 필수

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Measures once to learn the natural size, then re-measures with exact specs. With
        // strokeSize 3 (padding 12), a 40x60 result gives 46 <= 60, so the view becomes a 60x60
        // circle; an 80x60 result gives 86 > 60, so it becomes a 104x60 pill.
        if((width+strokeSize*2) > height) {
            isCircle = false;
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec((width + padding*2), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            isCircle = true;
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        }

    }

    public void setStrokeSize(int strokeSize) {
        this.strokeSize = strokeSize;
        invalidate();
    }

    public void setStroke(int strokeSize, int strokeColor) {
        this.strokeSize = strokeSize;
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setRank(int rank, boolean isFriends) {

        switch(rank) {

            case 1:
                bgColor = AppInfo.getColor(R.color.contest_ranking_rank_first_bg);;
                outlineColor = AppInfo.getColor(R.color.contest_ranking_rank_first_outline);;
                // Ranks 1 to 3 load their own background and outline colors and fill the rank
                // format string with the number returned by changeNumberEn.
                setText(String.format(Locale.KOREA, AppInfo.getString(R.string.contest_rank_str_format), StringTokenizerManager.changeNumberEn(getContext(), rank)));
                break;
            case 2:
                bgColor = AppInfo.getColor(R.color.contest_ranking_rank_second_bg);;
                outlineColor = AppInfo.getColor(R.color.contest_ranking_rank_second_outline);;
                setText(String.format(Locale.KOREA, AppInfo.getString(R.string.contest_rank_str_format), StringTokenizerManager.changeNumberEn(getContext(), rank)));
                break;
            case 3:
                bgColor = AppInfo.getColor(R.color.contest_ranking_rank_third_bg);;
                outlineColor = AppInfo.getColor(R.color.contest_ranking_rank_third_outline);;
                setText(String.format(Locale.KOREA, AppInfo.getString(R.string.contest_rank_str_format), StringTokenizerManager.changeNumberEn(getContext(), rank)));
                break;
            default:
                // Both branches load the same base colors, so isFriends does not change the result
                // for other ranks.
                if(isFriends) {
                    bgColor = AppInfo.getColor(R.color.contest_ranking_rank_bg);;
                    outlineColor = AppInfo.getColor(R.color.contest_ranking_rank_outline);;
                } else {
                    bgColor = AppInfo.getColor(R.color.contest_ranking_rank_bg);;
                    outlineColor = AppInfo.getColor(R.color.contest_ranking_rank_outline);;
                }
                // Any failure building the comma-grouped text is caught and its trace printed,
                // leaving the previous text in place.
                try {
                    setText(StringTokenizerManager.addCharComma(rank));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;

        }

    }


}
