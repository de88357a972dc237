/*
 * Shows a text view whose size is given in a base unit and converted to pixels through
 * DisplayManager. initAttrs reads the base size, defaulting to 14, and init applies it once the
 * parent's set-up is done. setTextSize keeps the unscaled value and always sets the scaled pixel
 * size, so sizes set from code are scaled the same way as sizes from the layout.
 */
package com.tencent.tmgp.omawc.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicTextView;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

public class ResizeTextView extends BasicTextView {
    private int textSize;

    public ResizeTextView(Context context) {
        this(context, null);
    }

    public ResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        // Applies the size after super.init so the attribute value read during initialisation
        // takes effect.
        setTextSize(textSize);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        if (!NullInfo.isNull(attrs)) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ResizeTextView);
            int textSize = typedArray.getInt(0, 14);
            typedArray.recycle();

            this.textSize = textSize;
        }
    }

    @Override
    public void setTextSize(float size) {
        textSize = (int)size;
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayManager.getInstance().getSameRatioResizeInt(textSize));
    }

    public void setBold() {
        setTypeface(null, Typeface.BOLD);
    }

    public void setBoldItalic() {
        setTypeface(null, Typeface.BOLD_ITALIC);
    }
}
