/*
 * Paints solid stroke bars along chosen edges of a RelativeLayout. Colour, thickness, inset and a
 * side mask come from the BasicStroke XML attributes read in initAttrs, or from setStroke at
 * runtime. Both paths write the same four fields. dispatchDraw reads those fields on every pass
 * and paints one rectangle per selected side.
 */
package com.tencent.tmgp.omawc.common.widget.stroke;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicRelativeLayout;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

public class StrokeRelativeLayout extends BasicRelativeLayout {

	/**
	 * Resolved ARGB colour. It stays 0 (transparent) until initAttrs or setStroke sets it, so a
	 * view built without attributes shows no stroke.
	 */
	private int color;
	/**
	 * Bar thickness in pixels.
	 */
	private float size;
	/**
	 * Inset cut from both ends of each bar along its length.
	 */
	private int padding;
	/**
	 * Side mask; the XML default of 15 is 1+2+4+8, so all four side bits are set.
	 */
	private int direct;
	
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// init Class method
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	
	public StrokeRelativeLayout(Context context){
		this(context, null);
	}
	
	public StrokeRelativeLayout(Context context, AttributeSet attrs){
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
			// Styleable indexes follow BasicStroke order: 0 is the side mask, 1 the colour, 2 the
			// size and 3 the padding. A missing colour falls back to the transparent resource.
			int colorId = a.getResourceId(1, R.color.transparent);
			int colorSize = a.getInt(2, 0);
			int colorPadding = a.getInt(3, 0);
			int colorDirect = a.getInt(0, 15); //1 2 4 8
			a.recycle();
			
			
			//로컬변수 등록
			color = ContextCompat.getColor(getContext(), colorId);
			// XML sizes are scaled through DisplayManager, while setStroke stores its arguments
			// unscaled.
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
		// Drawing after super puts the bars on top of the children.
		super.dispatchDraw(canvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		
		if(AppInfo.containsFlag(direct, 1)){
			// Example: in a 100x50 view with size 4 and padding 5, the left bar spans (0,5) to
			// (4,45); the other sides mirror this.
			canvas.drawRect( 0, padding, size, getHeight() - padding, paint );
		}
		if(AppInfo.containsFlag(direct, 2)){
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

		// invalidate asks for a redraw so the new stroke shows at once.
		invalidate();
	}

	/**
	 * A zero colour and zero size leave nothing visible, and the zero mask clears every side bit.
	 */
	public void removeStroke(){
		this.setStroke(0, 0, 0, 0);
	}
	
}
