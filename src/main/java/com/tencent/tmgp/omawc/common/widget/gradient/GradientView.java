/*
 * Fills a view with a linear gradient and can mask its four corners with a solid color so it looks
 * rounded. Colors, direction and corner radius come from XML attributes in initAttrs, and
 * drawGradient calls later replace the colors and redraw through invalidate. drawCanvas paints the
 * gradient over the whole canvas. It uses the evenly spaced multi-color array when one is set and
 * otherwise the start and end colors. dispatchDraw then paints the corner wedges on top.
 */
package com.tencent.tmgp.omawc.common.widget.gradient;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicView;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

public class GradientView extends BasicView {

    private int startColor;
    private int endColor;
    /**
     * direct selects the switch case in drawCanvas, and a value outside 0 to 3 leaves the paint
     * without a shader.
     */
    private int direct;

    /**
     * The multi-color gradient needs both arrays non-empty, and drawGradient(int[]) keeps them the
     * same length, with one stop per color.
     */
    private int[] colors;
    private float[] positions;

    private boolean isRoundedCorner;
    private int roundedCornerColor;
    private int roundedCornerRadius;

    public GradientView(Context context) {
        this(context, null);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        if(NullInfo.isNull(attrs)) return;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GradientView);
        // Attributes are read by index from R.styleable.GradientView. With no values the start is
        // transparent and the end is black, so a bare tag draws transparent to black.
        int startColorId = typedArray.getResourceId(0, android.R.color.transparent);
        int endColorId = typedArray.getResourceId(1, android.R.color.black);
        int direct = typedArray.getInt(2, 0);
        int roundedCornerColorId = typedArray.getResourceId(4, R.color.transparent);
        int roundedCornerRadius = typedArray.getInt(3, 0);
        typedArray.recycle();

        startColor = ContextCompat.getColor(getContext(),startColorId);
        endColor = ContextCompat.getColor(getContext(), endColorId);
        this.direct = direct;

        this.roundedCornerColor = ContextCompat.getColor(getContext(),roundedCornerColorId);
        this.roundedCornerRadius = DisplayManager.getInstance().getSameRatioResizeInt(roundedCornerRadius);
        // The check uses the scaled radius, so only a scaled result above zero turns on corner
        // masking.
        isRoundedCorner = this.roundedCornerRadius>0;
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
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);
        // A one-color array never reaches multi-color mode, because drawGradient(int[]) nulls
        // positions for it.
        boolean isExitColors = !NullInfo.isNull(colors) && !NullInfo.isNull(positions)
                && colors.length>0 && positions.length>0;

        Paint paint = new Paint();
        switch (direct){
            case 0://left to right
                if(isExitColors)
                    paint.setShader(new LinearGradient(0, 0, width, 0, colors, positions, Shader.TileMode.CLAMP));
                else
                    paint.setShader(new LinearGradient(0,0, width,0, startColor,endColor, Shader.TileMode.CLAMP));
                break;
            case 1://top to bottom
                if(isExitColors)
                    paint.setShader(new LinearGradient(0, 0, 0, height, colors, positions, Shader.TileMode.CLAMP));
                else
                    paint.setShader(new LinearGradient(0,0, 0, height,startColor,endColor, Shader.TileMode.CLAMP));
                break;
            // The reversed directions swap the gradient end points rather than the colors, so with
            // width 200 the gradient runs from x=200 to x=0.
            case 2://right to left
                if(isExitColors)
                    paint.setShader(new LinearGradient(width, 0, 0, 0, colors, positions, Shader.TileMode.CLAMP));
                else
                    paint.setShader(new LinearGradient(width,0, 0,0, startColor,endColor, Shader.TileMode.CLAMP));
                break;
            case 3://bottom to top
                if(isExitColors)
                    paint.setShader(new LinearGradient(0, height, 0, 0, colors, positions, Shader.TileMode.CLAMP));
                else
                    paint.setShader(new LinearGradient(0,height, 0,0, startColor,endColor, Shader.TileMode.CLAMP));
                break;
        }

        // drawPaint fills the whole clip with the shader. When direct is outside 0 to 3 no shader
        // is set, and the fill uses Paint's default black.
        canvas.drawPaint(paint);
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
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // This runs after super.dispatchDraw, so the corner wedges are painted over the children
        // as well as the gradient.
        if(isRoundedCorner){
            int width = getWidth();
            int height = getHeight();

            int color = roundedCornerColor;
            // len is the diameter, so each corner's arc lies in a len-by-len square at that
            // corner; radius 12 gives a 24x24 square.
            int len = roundedCornerRadius*2;

            Paint paint =  new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);

            Path path = new Path();

            // Top Left
            path.reset();
            path.moveTo(0, 0);
            // Each path goes from the corner to the arc start, follows the quarter arc and closes
            // back to the corner, so only the area outside the circle is filled. With radius 12
            // this runs from (0,0) to (0,12), then arcs from 180 degrees through 90 to (12,0).
            path.arcTo(new RectF(0, 0, len, len), 180, 90);
            path.close();
            canvas.drawPath(path, paint);

            // Top Right
            path.reset();
            path.moveTo(width, 0);
            path.arcTo(new RectF(width - len, 0, width, len), 270, 90);
            path.close();
            canvas.drawPath(path, paint);

            // Bottom Left
            path.reset();
            path.moveTo(0, height);
            path.arcTo(new RectF(0, height - len, len, height), 90, 90);
            path.close();
            canvas.drawPath(path, paint);

            // Bottom Right
            path.reset();
            path.moveTo(width, height);
            path.arcTo(new RectF(width - len, height - len, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, paint);

        }
    }

    /**
     * Only the endpoint colors change here. If a multi-color array was set earlier, drawCanvas
     * keeps using it, because colors and positions are left as they are.
     */
    public void drawGradient(int startColor, int endColor){
        this.startColor = startColor;
        this.endColor = endColor;

        invalidate();
    }

    /**
     * With fewer than two colors, positions are cleared, so the two-color gradient is drawn. A null
     * array falls back to the two-color gradient.
     */
    public void drawGradient(int[] colors){
        this.colors = colors;
        if(!NullInfo.isNull(colors) && colors.length>=2){
            float[] positions = new float[colors.length];
            // Stops are spaced evenly: 4 colors give avgP 1/3 and positions 0, 0.333, 0.667, 1,
            // and with 2 colors the loop is skipped, leaving 0 and 1.
            float avgP = 1.f/(colors.length-1);
            positions[0] = 0.0f;
            for (int i=1; i<colors.length-1; i++){
                positions[i] = avgP * i;
            }
            // Setting the last stop to exactly 1 keeps it at the far edge whatever rounding avgP
            // carries.
            positions[positions.length-1] = 1.0f;

            this.positions = positions;
        } else {
            this.positions = null;
        }
        invalidate();
    }

}
