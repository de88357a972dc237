/*
 * Draws solid stroke bars over a square image view along chosen edges. The stroke settings come
 * from the BasicStroke attributes in initAttrs or from setStroke, and both store into four shared
 * fields. After the image is drawn, dispatchDraw paints one rectangle per side whose bit is set in
 * the mask.
 */
package com.tencent.tmgp.omawc.common.widget.stroke;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.loadimage.SquareLoadImageView;

public class StrokeSquareLoadImageView extends SquareLoadImageView {

	/**
	 * ARGB colour; it is 0 (transparent) when no attributes were given and setStroke was never
	 * called.
	 */
	private int color;
	/**
	 * Thickness of each bar in pixels.
	 */
	private float size;
	/**
	 * Amount trimmed from both ends of every bar.
	 */
	private int padding;
	/**
	 * Side mask; its XML default of 15 sets all four side bits.
	 */
	private int direct;
	
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// init Class method
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	
	public StrokeSquareLoadImageView(Context context){
		this(context, null);
	}
	
	public StrokeSquareLoadImageView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
	public void initVariables(){
		super.initVariables();
	}
	
	@Override
	public void initAttrs(AttributeSet attrs) {
		super.initAttrs(attrs);
		
		if( !NullInfo.isNull(attrs) ){
			//custom 속성 가져오기 
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BasicStroke);
			// Index 0 is the mask, 1 the colour resource, 2 the size and 3 the padding. The colour
			// defaults to the transparent resource.
			int colorId = a.getResourceId(1, R.color.transparent);
			int colorSize = a.getInt(2, 0);
			int colorPadding = a.getInt(3, 0);
			int colorDirect = a.getInt(0, 15); //1 2 4 8
			a.recycle();
			
			
			//로컬변수 등록
			color = ContextCompat.getColor(getContext(), colorId);
			// XML values pass through DisplayManager scaling; values given to setStroke do not.
			size = DisplayManager.getInstance().getSameRatioResizeInt(colorSize);
			padding = DisplayManager.getInstance().getSameRatioResizeInt(colorPadding);
			direct =  colorDirect;

		}
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Override Method
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	
	// draws a stroke bar on each side flagged in direct (1 left, 2 top, 4 right, 8 bottom)
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The bars are painted after super, so they lie over the loaded image.
		super.dispatchDraw(canvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		
		if(AppInfo.containsFlag(direct, 1)){
			canvas.drawRect( 0, padding, size, getHeight() - padding, paint );
		}
		if(AppInfo.containsFlag(direct, 2)){
			canvas.drawRect( padding, 0, getWidth() - padding, size, paint );
		}
		if(AppInfo.containsFlag(direct, 4)){
			// Example: in an 80x80 view with size 3 and padding 0, the right bar spans x 77 to 80
			// over the full height.
			canvas.drawRect( getWidth() - size, padding, getWidth(), getHeight() - padding, paint );
		}
		if(AppInfo.containsFlag(direct, 8)){
			canvas.drawRect( padding, getHeight() - size, getWidth() - padding, getHeight(), paint );
		}
	}
	
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Public Method
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	
	public void setStroke( final int color, final int size, final int direct ){
		this.setStroke(color, size, 0, direct);
	}

	public void setStroke( final int color, final int size, final int padding, final int direct ){
		this.color = color;
		this.size = size;
		this.padding = padding;
		this.direct = direct;

		// The redraw request makes the changed stroke appear without waiting for another layout
		// pass.
		invalidate();
	}

	public void removeStroke(){
		// Zeroing colour, size and mask leaves no stroke drawn.
		this.setStroke(0, 0, 0, 0);
	}
	
}
