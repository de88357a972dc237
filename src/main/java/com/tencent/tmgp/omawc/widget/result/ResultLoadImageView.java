/*
 * Loads an image into a square that fits the space its parent offers, and can report where the
 * inner image view sits.
 */
package com.tencent.tmgp.omawc.widget.result;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;

public class ResultLoadImageView extends LoadImageView {


  public ResultLoadImageView(Context context) {
    this(context, null);
  }


  public ResultLoadImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width  = View.MeasureSpec.getSize(widthMeasureSpec);
    int height = View.MeasureSpec.getSize(heightMeasureSpec);
    int size   = width - DisplayManager.getInstance().getSameRatioResizeInt(76);

    // The side is the smaller of the height and the width less a scaled 76. For example, with
    // width 500, height 400 and 76 unscaled, 424 is compared with 400, giving a 400 by 400 square.
    if (height > size) {
      options.size(size, size);
    } else {
      options.size(height, height);
    }
    resize();


    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }


  /**
   * Returns the bounds of the inner image view relative to its parent, as of its last layout.
   */
  public Rect getImageViewRect () {
    Rect rect = new Rect();

    rect.left   = basicImageView.getLeft();
    rect.top    = basicImageView.getTop();
    rect.right  = basicImageView.getRight();
    rect.bottom = basicImageView.getBottom();

    return rect;
  }


}
