/*
 * Pops up score badges at random places inside a given rectangle. Each show call adds a new
 * ResultPointView child filled from the ScoreItem and grows it from zero to full size in 200 ms.
 * It then fades the badge out while shifting its translationY over 500 ms, removes it and calls
 * the listener. setRect must be called before show, because the random position reads rect. After
 * clear sets isCancel, each animation stage stops when it ends, leaving the view in place and
 * skipping the listener.
 */
package com.tencent.tmgp.omawc.widget.result;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.dto.ScoreItem;

/**
 * ポイント表示を行う
 */

public class ResultPointShowView extends BasicFrameLayout{


  /**
   * コンストラクタ
   *
   * @param  context Context
   * @param  attrs   AttributeSet (xlm resource)
   */
  public ResultPointShowView (Context context, AttributeSet attrs) {
    super(context, attrs);
  }


  /**
   * コンストラクタ
   *
   * @param  context Context
   */
  public ResultPointShowView (Context context) {
    this(context, null);
  }


  /**
   * 「初期化」 <br>
   * ・デフォルト値の設定 <br>
   * ・attrs.xmlとの連携 <br>
   * ・リソース管理 <br>
   * ・変数の初期化 <br>
   * ・他のViewの設定 等々・・・<br><br>
   *
   * @param attrs リソースXMLから受け取るAttributeSet
   */
  public void init (AttributeSet attrs) {
    super.init(attrs);
  }


  /**
   * 「変数の初期化」<br>
   */
  public void initVariables () {
    super.initVariables();
    // move is the distance used in the fade-out's translationY target. childWidth and childHeight
    // are the fixed badge size. All three are sized through DisplayManager.
    move       = DisplayManager.getInstance().getSameRatioResizeInt(100);
    childWidth  = DisplayManager.getInstance().getSameRatioResizeInt(192);
    childHeight = DisplayManager.getInstance().getSameRatioResizeInt(212);
  }


  /**
   * 「XMLで設定された属性を取得する」<br>
   *
   * @param attrs リソースXMLから受け取るAttributeSet
   */
  public void initAttrs (AttributeSet attrs) {
    super.initAttrs(attrs);
  }


  /**
   * 「他のViewの設定」 <br>
   * ・デフォルト値の設定 <br>
   * ・View の大きさの設定 等々・・・<br><br>
   */
  public void initUI () {
    super.initUI();
  }


  /**
   * 「画面サイズとマージンの設定」<br>
   */
  public void initUISize () {
    super.initUISize();
  }


  /**
   * 「イベントリスナーの設定」<br>
   */
  public void setEventListener () {
    super.setEventListener();
  }


  /**
   * 「Canvas 以外の処理を描く」<br>
   */
  public void drawSet (int w, int h) {
    super.drawSet(w, h);
  }


  /**
   * 「Canvas で描画する」<br>
   */
  public void drawCanvas (Canvas canvas, int w, int h) {
    super.drawCanvas(canvas, w, h);
  }


  /**
   * 「外部からのエラーを受け取る」<br>
   */
  public void error (int error) {
    super.error(error);
  }


  /**
   * 「終了処理」<br>
   */
  public void clear () {
    super.clear();

    // Checked in both animation end listeners. Animations already running still finish, but no
    // later stage, view removal or callback follows.
    isCancel = true;
  }


  public interface OnResultPointShowListener {
    void onPointShowEnd();
  }

  private final int SHOW_COUNT_MAX = 3;
  private final int SHOW_DURATION  = 200;
  private final int HIDE_DURATION  = 500;
  private final int ANIM_DURATION  = 700;
  private int      move;
  private int      childWidth;
  private int      childHeight;
  private boolean  isCancel;
  private ScoreItem                   scoreItem;
  private OnResultPointShowListener   resultPointShowListener;
  private Rect                        rect;



  /*
  * ポイント表示用のビューを生成して追加する
  */
  private ResultPointView createResultPoint () {

    ResultPointView view = new ResultPointView(getContext());
    addView(view);
    // Each child gets the fixed childWidth by childHeight size. randomX and randomY subtract that
    // size so the badge's top-left lands where the badge fits in rect.
    DisplayManager.getInstance().changeNoneScaleLayoutParam(view, childWidth, childHeight);

    return view;
  }


  public void setRect(Rect rect) {
    this.rect = rect;
  }


  /**
   * ポイントを表示する
   *
   * @param scoreItem
   * @param listener
   */
  public void show(ScoreItem scoreItem, OnResultPointShowListener listener) {

    // Overwrites the previous item and listener. update reads scoreItem at once, but the listener
    // field is read only when a badge finishes, so any earlier badge still animating will also
    // call this newest listener.
    this.scoreItem              = scoreItem;
    this.resultPointShowListener = listener;

    update();
  }


  //*********************************************************************//
  //  内部処理
  //*********************************************************************//
  private void update() {

    final ResultPointView view = createResultPoint();
    view.setPoints(scoreItem.getColors(), scoreItem.getScore());

    anim(view);
  }



  private void anim (final ResultPointView resultPointView) {


    ViewHelper.setX(resultPointView, randomX());
    ViewHelper.setY(resultPointView, randomY());

    // Alpha is reset to 1 and scale to 0, so the badge starts with no visible size and grows from
    // its pivot.
    ViewHelper.setAlpha(resultPointView, 1);
    ViewHelper.setScaleX(resultPointView, 0);
    ViewHelper.setScaleY(resultPointView, 0);

    AnimatorSet showSet = new AnimatorSet();
    showSet.playTogether(ObjectAnimator.ofFloat(resultPointView, "scaleX", 1),
            ObjectAnimator.ofFloat(resultPointView, "scaleY", 1));
    showSet.addListener(new OnSimpleAnimatorListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
        if (isCancel) return;

        AnimatorSet hideSet = new  AnimatorSet();
        // The target translationY is the current Y minus move. Because Y includes the layout top,
        // the badge rises by exactly move only when its top is 0.
        hideSet.playTogether(ObjectAnimator.ofFloat(resultPointView, "alpha", 0),
                ObjectAnimator.ofFloat(resultPointView, "translationY", ViewHelper.getY(resultPointView) - move));
        hideSet.setInterpolator(new AccelerateInterpolator());
        hideSet.addListener(new OnSimpleAnimatorListener() {
          @Override
          public void onAnimationEnd(Animator animation) {
            if (isCancel) return;
            removeView(resultPointView);
            if (resultPointShowListener != null) {
              resultPointShowListener.onPointShowEnd();
            }
          }

        });
        hideSet.setDuration(HIDE_DURATION).start();
      }
    });
    showSet.setDuration(SHOW_DURATION).start();


  }


  private float randomX () {
    return random(rect.left, rect.right - childWidth);
  }


  private float randomY () {
    return random(rect.top, rect.bottom - childHeight);
  }

  /**
   * Returns a float in [min, max + 1). For example, a rect from 0 to 600 with a childWidth of 192
   * gives 0 to just under 409. If the rect is narrower than the child, max - min + 1 is zero or
   * negative and the value falls at or below min.
   */
  private float random (int min, int max) {
    return (float) (Math.random() * (max - min + 1) + min);
  }


}
