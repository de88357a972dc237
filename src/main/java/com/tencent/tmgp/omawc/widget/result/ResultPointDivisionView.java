/*
 * Draws the colors of a work as a pie of equal sectors running clockwise from the top, each filled
 * with a flat color or an asset pattern. division stores the color list. The next drawSet with
 * isDraw false starts a background task that paints each sector into a new bitmap the size of the
 * view. onPostExecute then publishes that bitmap to result and invalidates, so drawCanvas shows
 * it. reDraw clears isDraw so that the next drawSet builds the bitmap again.
 */
package com.tencent.tmgp.omawc.widget.result;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.common.basic.BasicView;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.dto.WorkColor;
import com.tencent.tmgp.omawc.dto.palette.Palette;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 使用した色を扇形に等分して表示する
 */

public class ResultPointDivisionView extends BasicView{


  /**
   * コンストラクタ
   *
   * @param  context Context
   * @param  attrs   AttributeSet (xlm resource)
   */
  public ResultPointDivisionView (Context context, AttributeSet attrs) {
    super(context, attrs);
  }


  /**
   * コンストラクタ
   *
   * @param  context Context
   */
  public ResultPointDivisionView (Context context) {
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

    // isDraw is set before the task starts, so drawSet calls made while the first task is still
    // running do not start more tasks.
    if (!isDraw) {
      isDraw = true;
      new myTask(w, h).execute();
    }
  }


  /**
   * 「Canvas で描画する」<br>
   */
  public void drawCanvas (Canvas canvas, int w, int h) {
    super.drawCanvas(canvas, w, h);

    // result stays null until the task has finished its bitmap, so nothing is drawn before that.
    if (!NullInfo.isNull(result)) {
      canvas.drawBitmap(result, 0, 0, null);
    }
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

    if (!NullInfo.isNull(result)) {
      result.recycle();
    }
  }

  /**
   * Android arc angles start at three o'clock and grow clockwise, so -90 puts the first sector at
   * twelve o'clock.
   */
  private final int START_ANGLE  = -90;


  private ArrayList<WorkColor> workColors;
  private Bitmap               result;
  public  boolean              isDraw;



  /**
   * Only stores the list. The task started from drawSet reads it, so this must be called first. If
   * the list is unset, the loop throws inside the try and the published bitmap stays blank.
   */
  public void division (ArrayList<WorkColor> workColors) {
    this.workColors = workColors;
  }


  public void reDraw () {
    isDraw = false;
    invalidate();
  }


  private class myTask extends AsyncTask<Void, Void, Void> {

    int width;
    int height;
    Bitmap target;


    public myTask (int w, int h) {
      width  = w;
      height = h;
    }


    @Override
    protected Void doInBackground (Void... params) {
      target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

      try {
        int index = 0;
        // index follows the list position, not the number of sectors drawn, so a palette type
        // other than IMAGE_PATTERN or COLOR leaves its sector empty. An exception in any sector
        // ends the loop, and the sectors drawn so far are still published.
        for (WorkColor workColor : workColors) {

          Palette.PaletteColorType palette = workColor.getPaletteColorType();

          switch (palette) {
            case IMAGE_PATTERN: {

              file(workColor.getAssetName(false), index);

              break;
            }


            case COLOR: {
              color(workColor.getColor(), index);

              break;
            }

          }
          index++;
        }

      } catch (Throwable t) {
        t.printStackTrace();
      }


      return null;
    }


    @Override
    protected void onPostExecute (Void result) {
      super.onPostExecute(result);

      // Runs on the UI thread after the background loop, so result is replaced only once the
      // bitmap is complete.
      ResultPointDivisionView.this.result = target;
      invalidate();
    }


     /*
    * 画像を描く
    */
    private void file (String assetName, int index) throws IOException {

      // Each sector spans 360 degrees divided by the number of colors. With 4 colors each sector
      // is 90 degrees, and index 2 starts at -90 + 180 = 90, which is the bottom of the circle.
      float size = (float) 360 / workColors.size();

      // 渡された path より画像を作成
      Bitmap image = ImageManager.makeAssetToBitmap(getContext(), assetName, width, height);

      // 新しく描き直す
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);

      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(Color.WHITE);
      canvas.drawArc(new RectF(0, 0, width, height), START_ANGLE + (index * size), size, true, paint);
      // SRC_IN keeps the image only where the white sector was drawn, which cuts the pattern to
      // the sector's shape.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      canvas.drawBitmap(image, 0, 0, paint);
      paint.setXfermode(null);

      image.recycle();

      // The mask needs its own bitmap. Applying SRC_IN on target itself would wipe the sectors
      // already there.
      new Canvas(target).drawBitmap(bitmap, 0, 0, null);
      bitmap.recycle();
    }


     /*
    * 色を塗る
    */
    private void color (int color, int index) {

      // A flat color goes straight onto target, because an opaque arc needs no masking.
      float size = (float) 360 / workColors.size();

      Canvas canvas = new Canvas(target);

      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(color);
      canvas.drawArc(new RectF(0, 0, width, height), START_ANGLE + (index * size), size, true, paint);
    }

  }


}
