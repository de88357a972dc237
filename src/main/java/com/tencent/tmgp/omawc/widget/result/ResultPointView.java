/*
 * One score badge: an inflated layout on a fixed background, holding an outlined score text and a
 * ResultPointDivisionView pie of the colors used. ResultPointShowView creates it in code and calls
 * setPoints. setPoints sets the text at once and hands the colors to the pie, which reads them
 * only when it next builds its bitmap.
 */
package com.tencent.tmgp.omawc.widget.result;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.OutlineTextView;
import com.tencent.tmgp.omawc.dto.WorkColor;

import java.util.ArrayList;

/**
 * 高得点数発表時の一つ一つの表示
 */

public class ResultPointView extends BasicFrameLayout{


  /**
   * コンストラクタ
   *
   * @param  context Context
   * @param  attrs   AttributeSet (xlm resource)
   */
  public ResultPointView (Context context, AttributeSet attrs) {
    super(context, attrs);
  }


  /**
   * コンストラクタ
   *
   * @param  context Context
   */
  public ResultPointView (Context context) {
    this(context, null);
  }


  @Override
  public int getInflateResourceId () {
    // The layout must hold an OutlineTextView and a ResultPointDivisionView with the ids looked up
    // in initUI, since both are cast and used without null checks.
    return R.layout.view_result_point;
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

    setBackgroundResource(R.drawable.result_point_bg);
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

    outlineTextViewPoints   = (OutlineTextView)           findViewById(R.id.result_point_outlinetextview_points);
    resultPointDivisionView   = (ResultPointDivisionView) findViewById(R.id.result_point_resultpointdivisionview);
  }


  /**
   * 「画面サイズとマージンの設定」<br>
   */
  public void initUISize () {
    super.initUISize();


    // setPadding takes left, top, right and bottom, so this gives 32 on three sides and 52 at the
    // bottom, each sized through DisplayManager.
    setPadding(
            DisplayManager.getInstance().getSameRatioResizeInt(32),
            DisplayManager.getInstance().getSameRatioResizeInt(32),
            DisplayManager.getInstance().getSameRatioResizeInt(32),
            DisplayManager.getInstance().getSameRatioResizeInt(52)
    );

    DisplayManager.getInstance().changeSameRatioMargin(resultPointDivisionView, 10);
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
  }


  private OutlineTextView         outlineTextViewPoints;
  private ResultPointDivisionView   resultPointDivisionView;


  public void setPoints(ArrayList<WorkColor> workColors, int score){

    try {
      // The score text comes from StringTokenizerManager.addCharComma. If that call throws, the
      // text falls back to 0 rather than keeping the previous value.
      outlineTextViewPoints.setText(StringTokenizerManager.addCharComma(score));

    } catch (Throwable t) {
      t.printStackTrace();
      outlineTextViewPoints.setText(String.valueOf(0));
    }

    // Only stores the list. The pie is painted when its drawSet next runs with isDraw false, so a
    // call made after the pie has already drawn needs reDraw to take effect.
    resultPointDivisionView.division(workColors);
  }


}
