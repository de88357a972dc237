package com.tencent.tmgp.omawc.widget.result;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;

/**
 * フレンドランキングの順位を表示するテキストビュー
 */
public class FriendRankTextView extends ResizeTextView {


  /**
   * コンストラクタ
   *
   * @param  context Context
   * @param  attrs   AttributeSet (xlm resource)
   */
  public FriendRankTextView (Context context, AttributeSet attrs) {
    // Styling is applied in init, not in the constructors.
    super(context, attrs);
  }


  /**
   * コンストラクタ
   *
   * @param  context Context
   */
  public FriendRankTextView (Context context) {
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

    // These run after super.init, so they take effect over whatever the base init set.
    setBold();
    setGravity(Gravity.CENTER);
    setTextColor(ContextCompat.getColor(getContext(), R.color.result_friend_rank));
    setTextSize(30.0F);
  }


  /**
   * 「変数の初期化」<br>
   */
  public void initVariables () {
    super.initVariables();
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

    // 背景の设定
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(ContextCompat.getColor(getContext(), R.color.result_friend_rank_bg));
    // The circle uses half the shorter side so it fits inside the view, centred. For w=120 and
    // h=80 the radius is 40, at (60, 40).
    float radius = (float) Math.min(w, h) / 2;
    // It is drawn after super.drawCanvas, so it covers whatever that drew.
    canvas.drawCircle((float)w / 2, (float)h / 2, radius, paint);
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
  }


}
