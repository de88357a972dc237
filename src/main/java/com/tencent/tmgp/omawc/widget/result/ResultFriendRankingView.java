/*
 * Shows the friend ranking on the result screen as a horizontal list. The layout is inflated, the
 * recycler view is found and given a spacing decoration and a horizontal layout manager, and a
 * ResultFriendRankingAdapter is attached to it. The adapter is created once from the fields works
 * and myRanking. Each later update call stores new values in those fields and hands them to the
 * same adapter through replace instead of building a new one.
 */
package com.tencent.tmgp.omawc.widget.result;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.ResultFriendRankingAdapter;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.basic.BasicRecyclerView;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.RecyclerItemDecoration;
import com.tencent.tmgp.omawc.dto.Work;

import java.util.ArrayList;

/**
 * 結果画面のランキング一覧のView <br>
 */

public class ResultFriendRankingView extends BasicLinearLayout{


  /**
   * コンストラクタ
   *
   * @param  context Context
   * @param  attrs   AttributeSet (xlm resource)
   */
  public ResultFriendRankingView (Context context, AttributeSet attrs) {
    super(context, attrs);
  }


  /**
   * コンストラクタ
   *
   * @param  context Context
   */
  public ResultFriendRankingView (Context context) {
    this(context, null);
  }


  @Override
  public int getInflateResourceId () {
    // The inflated layout must contain a BasicRecyclerView with id
    // result_friend_ranking_basicrecyclerview, because initUI casts that lookup and later calls
    // use it without a null check.
    return R.layout.view_result_friend_ranking;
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
    setOrientation(LinearLayout.VERTICAL);
    // When no adapter exists yet this dereferences basicRecyclerView, so initUI must already have
    // assigned it. The first adapter is built from whatever works and myRanking hold at that
    // moment, such as the empty list from initVariables and the default 0.
    setFriendRankingAdapter();
  }


  /**
   * 「変数の初期化」<br>
   */
  public void initVariables () {
    super.initVariables();

    // Starts as an empty list rather than null, so an adapter built before any update still has a
    // list to read.
    works = new ArrayList<>();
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

    basicRecyclerView = (BasicRecyclerView) findViewById(R.id.result_friend_ranking_basicrecyclerview);
    // Passes a spacing of 30, sized through DisplayManager's same-ratio method, to
    // RecyclerItemDecoration.
    basicRecyclerView.addItemDecoration(new RecyclerItemDecoration(DisplayManager.getInstance().getSameRatioResizeInt(30)));
    // Items are laid out horizontally and not reversed. The layout manager is given the
    // application context rather than the view's own context.
    basicRecyclerView.setLayoutManager(new LinearLayoutManager(getContext().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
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

    // These margins and paddings go through DisplayManager's same-ratio methods, so the numbers
    // are unscaled values adjusted for the screen, not raw pixels.
    DisplayManager.getInstance().changeSameRatioMargin(basicRecyclerView, 0, 20, 0, 0);
    DisplayManager.getInstance().changeSameRatioPadding(this,            34, 0, 34, 0);
    DisplayManager.getInstance().changeSameRatioPadding(basicRecyclerView, 16, 0, 16, 0);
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


  private BasicRecyclerView              basicRecyclerView;
  private ArrayList<Work>                works;
  private ResultFriendRankingAdapter resultFriendRankingAdapter;
  /**
   * Ranking of the current player, passed on to the adapter together with works. It is 0 until
   * update is called.
   */
  private int                            myRanking;



  /**
   * フレンドランキングの更新を行う
   */
  public void update(ArrayList<Work> works, int myRanking) {
    this.works     = works;
    this.myRanking = myRanking;

    setFriendRankingAdapter();
  }


  /**
   * フレンドランキングのadapterを設定、または内容を差し替える
   */
  private void setFriendRankingAdapter() {

    // The first call creates and attaches the adapter. Later calls reuse it through replace, so
    // the recycler view keeps the same adapter instance.
    if (NullInfo.isNull(resultFriendRankingAdapter)) {
      this.resultFriendRankingAdapter = new ResultFriendRankingAdapter(works, myRanking);
      basicRecyclerView.setAdapter(resultFriendRankingAdapter);
    } else {
      resultFriendRankingAdapter.replace(works, myRanking);
    }
  }


}
