/*
 * A point badge: the vote icon is drawn as the background and an outlined text label shows a "+N"
 * value on top. The layout is inflated through BasicFrameLayout, initUI binds the label, and
 * setPoints fills it.
 */
package com.tencent.tmgp.omawc.fragment.contest;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.OutlineTextView;

/**
 * 콘테스트 결과 다이얼로그에서 보이는 점
 */
public class ContestResultPointView extends BasicFrameLayout {

  private OutlineTextView outlineTextViewPoints;

  public ContestResultPointView(Context context) {
    this(context, null);
  }

  public ContestResultPointView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public int getInflateResourceId() {
    return R.layout.view_contest_result_point;
  }

  @Override
  public void init(AttributeSet attrs) {
    super.init(attrs);

    setBackgroundResource(R.drawable.contest_result_vote_icon);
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

    // setPoints writes into this label, so it must be bound before any points are set.
    outlineTextViewPoints = (OutlineTextView) findViewById(R.id.contest_result_point_outlinetextview_points);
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
  public void error(int errorCode) {
    super.error(errorCode);
  }

  @Override
  public void clear() {
    super.clear();
  }

  /**
   * The value is formatted by StringTokenizerManager.addCharComma and prefixed with a plus sign.
   * If formatting throws, the label shows "+0" instead.
   */
  public void setPoints(int points) {
    try {
      outlineTextViewPoints.setText("+" + StringTokenizerManager.addCharComma(points));
    } catch(Throwable e){
      e.printStackTrace();
      outlineTextViewPoints.setText("+" + String.valueOf(0));
    }
  }
}
