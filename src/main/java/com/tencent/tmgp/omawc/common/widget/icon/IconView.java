/*
 * Shows one drawable resource in a child image view sized from Options, with optional tint, scale
 * type and a click-style bounce. XML attributes fill Options in initAttrs, and init then creates
 * the child and calls show. At runtime load clears the current image and returns Options for
 * chaining, as in load(id).sameRatioSize(40, 40).show(). show applies the size through resize and
 * loads the drawable. clear releases the image and the animation listener.
 */
package com.tencent.tmgp.omawc.common.widget.icon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.basic.BasicImageView;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;

public class IconView extends BasicFrameLayout {

    protected Options options;
    protected Drawable drawable;
    protected BasicImageView basicImageView;
    protected ObjectAnimator anim;
    protected ScaleAnimListener scaleAnimListener;

    /**
     * This is an inner class, so show() can reach the enclosing view; resId -1 and a size of 0
     * mean unset.
     */
    public class Options{
        private int resId;
        private int width;
        private int height;

        public void init(){
            resId = -1;
            width = 0;
            height = 0;
        }

        public Options size(int width, int height){
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Both values are scaled with DisplayManager before they are stored, the same way
         * initAttrs scales XML sizes.
         */
        public Options sameRatioSize(int width, int height){
            return size(
                    DisplayManager.getInstance()
                            .getSameRatioResizeInt(width),
                    DisplayManager.getInstance()
                            .getSameRatioResizeInt(height));
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public void show(){
            IconView.this.show();
        }

    }

    public IconView(Context context) {
        super(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        // create must run before show, because show puts the drawable on the image view that
        // create adds.
        create();
        show();
    }

    @Override
    public void initVariables() {
        super.initVariables();

        // options must exist before initAttrs writes the resource id and size into it.
        options = createOptions();

        scaleAnimListener = new ScaleAnimListener.Builder().build();

    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        if(NullInfo.isNull(attrs)) return;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IconView);
        int width = typedArray.getInt(0, 0);
        int height = typedArray.getInt(1, 0);
        // With no resource attribute resId stays -1, and a width or height of 0 means match parent
        // in resize.
        int resId = typedArray.getResourceId(2, -1);
        typedArray.recycle();

        options.resId = resId;
        options.width = DisplayManager.getInstance().getSameRatioResizeInt(width);
        options.height = DisplayManager.getInstance().getSameRatioResizeInt(height);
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
    public void clear() {
        clearImg();
        scaleAnimListener = null;
        super.clear();
    }

    public void setAnim(ObjectAnimator anim) {
        this.anim = anim;
    }

    protected Options getOptions() {
        return options;
    }

    public Options load(int resId){
        // clearImg resets width and height to 0, so any size has to be set after load, not before.
        clearImg();
        options.resId = resId;
        return options;
    }

    public void setScaleType(ImageView.ScaleType scaleType){
        if(!NullInfo.isNull(basicImageView))
            basicImageView.setScaleType(scaleType);
    }

    @Override
    public void setColorFilter(int color){
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setColorFilter(int color, PorterDuff.Mode mode){
        if(!NullInfo.isNull(drawable)){
            // A color of -1 or 0 clears the filter instead of tinting. mutate keeps the tint off
            // other drawables that share this resource's state. Only the current drawable is
            // affected, so call this after show.
            if(color==-1 || color==0)
                drawable.mutate().setColorFilter(null);
            else
                drawable.mutate().setColorFilter(color, mode);

        }
    }

    public void clearImg() {
        // Options is reset and the drawable dropped first, then the image view is emptied and any
        // animation given through setAnim is cancelled.
        initImg();

        if (!NullInfo.isNull(basicImageView))
            basicImageView.setImageDrawable(null);

        if (!NullInfo.isNull(anim))
            anim.cancel();
    }

    public void bounce(){
        if(!NullInfo.isNull(scaleAnimListener))
            scaleAnimListener.startClickAnim(this, null);
    }


    protected Options createOptions(){
        return new Options();
    }

    protected void show(){
        resize();
        if(!NullInfo.isNull(options)
                && !NullInfo.isNullInt(options.resId)){
            try{
                // Any error while loading is caught and printed, so the view simply isn't updated
                // instead of throwing.
                drawable = ContextCompat.getDrawable(getContext(), options.resId);
                basicImageView.setImageDrawable(drawable);
            }catch (Throwable e){
                e.printStackTrace();
            }

        }
    }

    protected void resize() {
        if(!NullInfo.isNull(basicImageView)) {
            // The image starts as match parent and centered, and a non-zero option overrides its
            // axis; width 48 and height 0 give a 48-pixel-wide, full-height image.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            if (!NullInfo.isNull(options)) {
                if (options.width != 0)
                    layoutParams.width = options.width;
                if (options.height != 0)
                    layoutParams.height = options.height;
            }
            basicImageView.setLayoutParams(layoutParams);
        }
    }

    private void initImg(){
        if(!NullInfo.isNull(options))
            options.init();

        if(!NullInfo.isNull(drawable))
            drawable = null;

    }

    private void create(){
        basicImageView = new BasicImageView(getContext());
        addView(basicImageView);
        resize();
    }
}
