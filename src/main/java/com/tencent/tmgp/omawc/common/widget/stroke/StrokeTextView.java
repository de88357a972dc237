/*
 * Adds solid edge bars to a resizable text view. Colour, thickness, inset and side mask come from
 * the BasicStroke attributes in initAttrs or from setStroke at runtime. dispatchDraw uses these
 * shared fields on each pass to paint one rectangle per selected side over the text.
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
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;

public class StrokeTextView extends ResizeTextView {
	
	/**
	 * ARGB stroke colour; 0 (transparent) until set.
	 */
	private int color;
	/**
	 * Bar thickness in pixels.
	 */
	private float size;
	/**
	 * Inset removed from each end of a bar.
	 */
	private int padding;
	/**
	 * Side mask; 15 by default from XML, with all four side bits set.
	 */
	private int direct;
	
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// init Class method
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	
	public StrokeTextView(Context context){
		this(context, null);
	}
	
	public StrokeTextView(Context context, AttributeSet attrs){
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
			// Attribute order in BasicStroke: 0 is the mask, 1 the colour, 2 the size and 3 the
			// padding. The transparent resource is the colour fallback.
			int colorId = a.getResourceId(1, R.color.transparent);
			int colorSize = a.getInt(2, 0);
			int colorPadding = a.getInt(3, 0);
			int colorDirect = a.getInt(0, 15); //1 2 4 8
			a.recycle();

			//로컬변수 등록
			color = ContextCompat.getColor(getContext(), colorId);
			// XML sizes are scaled by DisplayManager, but setStroke values are taken as raw
			// pixels.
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
		// Painting after super keeps the bars above the text.
		super.dispatchDraw(canvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		
		if(AppInfo.containsFlag(direct, 1)){
			canvas.drawRect( 0, padding, size, getHeight() - padding, paint );
		}
		if(AppInfo.containsFlag(direct, 2)){
			// Example: in a 120x40 view with size 2 and padding 10, the top bar spans (10,0) to
			// (110,2).
			canvas.drawRect( padding, 0, getWidth() - padding, size, paint );
		}
		if(AppInfo.containsFlag(direct, 4)){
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

		// invalidate triggers a redraw with the new values.
		invalidate();
	}

	public void removeStroke(){
		// Zero colour, size and mask turn the stroke off.
		this.setStroke(0, 0, 0, 0);
	}
	
}
