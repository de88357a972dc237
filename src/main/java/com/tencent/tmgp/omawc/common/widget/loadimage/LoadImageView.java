/*
 * Wraps a child BasicImageView and a hidden ProgressWheel in a frame layout, and fills the image
 * from a resource id, file path, asset path, server-relative path, full URL, Uri or Bitmap. A load
 * overload empties the view, resets the shared Options to defaults, stores the source and its
 * type, and returns that Options object so callers can chain settings and finish with show().
 * show() resizes the image child, picks the scale type, and either sets the image directly or
 * builds a Glide request in prepareLoad. That request applies animation, cache signature, disk
 * cache and transformation, and its listener toggles the progress wheel and reports failures
 * through error(1). Rounded corners are painted over the children in dispatchDraw.
 */
package com.tencent.tmgp.omawc.common.widget.loadimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.basic.BasicImageView;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.util.glide.CircleBitmapTransformation;
import com.tencent.tmgp.omawc.info.NetInfo;

import java.lang.reflect.Field;

// 이미지를 로드하는 뷰 클래스
public class LoadImageView extends BasicFrameLayout {
    /**
     * Receives onError when a Glide request fails; clear() sets it back to null.
     */
    private OnIconListener iconListener;

    /**
     * Image child added in create(); every load targets it, and most methods skip their work while
     * it is null.
     */
    protected BasicImageView basicImageView;
    /**
     * Single instance returned from each load overload; clearImg() resets it through
     * options.init(), so settings must be applied after load, not before.
     */
    protected Options options;

    /**
     * Source fields: show() reads only the one matching options.loadImageType; initImg() resets
     * resId to -1 and the others to null.
     */
    protected int resId;
    protected String path;
    protected Uri uri;
    /**
     * A bitmap stored here is recycled by the next initImg(), which every load overload and
     * clearImg() trigger.
     */
    protected Bitmap bitmap;

    private ScaleAnimListener scaleAnimListener;

    /**
     * Built hidden in create(); it is shown and spun only when options.isUseProgress is set and a
     * Glide load starts.
     */
    protected ProgressWheel progressWheel;

    public LoadImageView(Context context) {
        this(context, null);
    }

    public LoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(final AttributeSet attrs) {
        super.init(attrs);

        // If options has no load type yet, the show() call below only clears the image.
        create();
        resize();
        show();
    }

    @Override
    public void initVariables() {
        super.initVariables();

        // On the first call options is still null, so initImg() skips the options reset; new
        // Options() leaves every flag false, including isUseGlide and isUseCache, until init()
        // runs or the XML attributes set them.
        initImg();
        options = createOptions();

        scaleAnimListener = new ScaleAnimListener.Builder().build();
    }

    public interface OnIconListener {
        void onError(String msg);
    }

    @Override
    public void initAttrs(final AttributeSet attrs) {
        super.initAttrs(attrs);

        // Reads the LoadImageView styleable by index and writes into options, so options must
        // already exist; initVariables creates it.
        if (!NullInfo.isNull(attrs)) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LoadImageView);

            boolean isCenterCrop = a.getBoolean(0, false);
            boolean isUseGlide = a.getBoolean(1, true);
            boolean isUseAnim = a.getBoolean(2, false);
            boolean isUseCache = a.getBoolean(3, true);
            int width = a.getInt(4, 0);
            int height = a.getInt(5, 0);
            // A default of -1 means no resource; a real id switches the load type to RES so the
            // first show() loads it.
            int resId = a.getResourceId(6, -1);
            // Color resource id, defaulting to transparent, converted to a color int below; a
            // radius of 0 leaves rounded corners off.
            int roundedCornerColor = a.getResourceId(8, R.color.transparent);
            int roundedCornerRadius = a.getInt(7, 0);
            a.recycle();

            // 값을 연결한다.
            this.resId = resId;
            // 리소스 id가 있으면 리소스 type으로 설정한다.
            if (!NullInfo.isNullInt(resId)) {
                options.loadImageType = ImageInfo.LoadImageType.RES;
            }
            options.isCenterCrop = isCenterCrop;
            options.isUseGlide = isUseGlide;
            options.isUseAnim = isUseAnim;
            options.isUseCache = isUseCache;
            // Sizes and radius from XML pass through DisplayManager's getSameRatioResizeInt before
            // use.
            options.width = DisplayManager.getInstance().getSameRatioResizeInt(width);
            options.height = DisplayManager.getInstance().getSameRatioResizeInt(height);
            options.roundedCornerColor = ContextCompat.getColor(getContext(), roundedCornerColor);
            options.roundedCornerRadius = DisplayManager.getInstance().getSameRatioResizeInt(roundedCornerRadius);
            options.isRoundedCorner =  (options.roundedCornerRadius > 0);
        }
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
    public void error(final int module) {
        super.error(module);

        // Module 1 comes from the Glide failure callback in prepareLoad and is forwarded only if a
        // listener is set; other modules reach only the superclass.
        switch (module) {
            // 이미지 로드 실패
            case 1:
                if (iconListener != null) {
                    iconListener.onError("image load error");
                }
                break;
            default:
                break;
        }
    }

    // UI요소들을 삭제한다.
    // display 객체들을 생성할 경우 삭제해준다.
    @Override
    public void clear() {

        // Releases the image and recycles any held bitmap before the listeners are dropped and the
        // superclass cleans up.
        clearImg();

        scaleAnimListener = null;
        iconListener = null;

        super.clear();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
    /** 그리기 */
        super.dispatchDraw(canvas);
        /** 둥근 모서리 */
        if (!NullInfo.isNull(options) && options.isRoundedCorner == true) {
            // Children are drawn first, so these wedges paint on top and mask the image corners
            // with the corner color.
            final int w = getWidth();
            final int h = getHeight();

            final int color = options.roundedCornerColor;
            final int diameter = options.roundedCornerRadius * 2;

            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);

            Path p = new Path();
            p.reset();
            // Each corner fills the area between the view corner and a quarter circle; with radius
            // 10 the diameter is 20, and the path goes from (0,0) by arcTo's joining line to
            // (0,10), along the arc from 180 to 270 degrees to (10,0), then closes back to (0,0).
            p.moveTo(0, 0);
            p.arcTo(new RectF(0, 0, diameter, diameter), 180, 90);
            p.close();
            canvas.drawPath(p, paint);

            p.reset();
            // Top-right uses the arc from 270 degrees in the square at the right edge; the bottom
            // corners work the same way, starting at 90 and 0 degrees.
            p.moveTo(w, 0);
            p.arcTo(new RectF(w - diameter, 0, w, diameter), 270, 90);
            p.close();
            canvas.drawPath(p, paint);

            p.reset();
            p.moveTo(0, h);
            p.arcTo(new RectF(0, h - diameter, diameter, h), 90, 90);
            p.close();
            canvas.drawPath(p, paint);

            p.reset();
            p.moveTo(w, h);
            p.arcTo(new RectF(w - diameter, h - diameter, w, h), 0, 90);
            p.close();
            canvas.drawPath(p, paint);
        }
    }

    // 설정을 위한 클래스
    public class Options {
        /**
         * Null until a load overload or a resource attribute sets it; while it is null, show()
         * clears the image instead of loading.
         */
        private ImageInfo.LoadImageType loadImageType;
        private boolean isCenterCrop;
        private boolean isCircle;
        private boolean isUseGlide;
        private boolean isUseAnim;
        private boolean isUseCache;
        // 라운드 모서리 여부
        private boolean isRoundedCorner;
        private boolean isUseProgress;

        private int width;
        private int height;
        // 라운드 모서리 색상
        private int roundedCornerColor;
        // 라운드 모서리 반지름
        private int roundedCornerRadius;

        /**
         * Custom Glide cache signature; when null, prepareLoad uses the app version instead.
         */
        private String signature;
        /**
         * Explicit transformation; getTransformation() prefers it over isCircle.
         */
        private BitmapTransformation bitmapTransformation;

        public boolean isCenterCrop(){
            return isCenterCrop;
        }

        public boolean isCircle(){
            return isCircle;
        }

        public boolean isUseGlide(){
            return isUseGlide;
        }

        public boolean isUseAnim(){
            return isUseAnim;
        }

        public boolean isUseCache(){
            return isUseCache;
        }

        public boolean isRoundedCorner(){
            return isRoundedCorner;
        }

        public boolean isUseProgress(){
            return isUseProgress;
        }

        public int getWidth(){
            return width;
        }

        public int getHeight(){
            return height;
        }

        public int getRoundedCornerColor(){
            return roundedCornerColor;
        }

        public int getRoundedCornerRadius(){
            return roundedCornerRadius;
        }

        public String getSignature(){
            return signature;
        }

        public ImageInfo.LoadImageType getLoadImageType(){
            return loadImageType;
        }

        public BitmapTransformation getBitmapTransformation(){
            return bitmapTransformation;
        }

        public Options glide(final boolean isUseGlide) {
            this.isUseGlide = isUseGlide;
            return this;
        }

        public Options cache(final boolean isUseCache) {
            this.isUseCache = isUseCache;
            return this;
        }

        public Options centerCrop() {
            this.isCenterCrop = true;
            return this;
        }
        public Options circle() {
            this.isCircle = true;
            return this;
        }

        public Options useAnim() {
            this.isUseAnim = true;
            return this;
        }

        /**
         * Radius is used as given in pixels; sameRatioRoundedCorner scales it first.
         */
        public Options roundedCorner(final int color, final int radius) {
            this.isRoundedCorner = true;
            this.roundedCornerColor = color;
            this.roundedCornerRadius = radius;
            return this;
        }

        public Options useProgress() {
            this.isUseProgress = true;
            return this;
        }

        public Options sameRatioRoundedCorner(final int color, final int radius) {
            return roundedCorner(color, DisplayManager.getInstance().getSameRatioResizeInt(radius));
        }

        /**
         * A zero for either side keeps MATCH_PARENT for that side in resize().
         */
        public Options size(final int width, final int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Options sameRatioSize(final int width, final int height) {
            return size(DisplayManager.getInstance().getSameRatioResizeInt(width), DisplayManager.getInstance().getSameRatioResizeInt(height));
        }

        public Options signature(final String signature) {
            this.signature = signature;
            return this;
        }

        public Options bitmapTransformation(final BitmapTransformation bitmapTransformation) {
            this.bitmapTransformation = bitmapTransformation;
            return this;
        }

        /**
         * Defaults applied on every clearImg(): Glide and disk cache on, every other flag off,
         * sizes and corner values 0.
         */
        private void init() {
            loadImageType = null;
            isCenterCrop = false;
            isCircle = false;
            isUseGlide = true;
            isUseAnim = false;
            isUseCache = true;
            isRoundedCorner = false;
            isUseProgress = false;
            width = 0;
            height = 0;
            roundedCornerColor = 0;
            roundedCornerRadius = 0;
            signature = null;
            bitmapTransformation = null;
        }

        /**
         * Ends a chain such as load(path, type).centerCrop().show().
         */
        public void show() {
            LoadImageView.this.show();
        }
    }

    public void setOnIconListener(final OnIconListener iconListener) {
        this.iconListener = iconListener;
    }

    public Options getOptions(){
        return options;
    }

    /**
     * Gives the explicit transformation if one is set, otherwise a new circle transformation when
     * isCircle is on, otherwise null; it also gives null when the context or options is missing.
     */
    private BitmapTransformation getTransformation() {
        BitmapTransformation transformation = null;
        if (!NullInfo.isNull(getContext()) && !NullInfo.isNull(getContext().getApplicationContext()) && !NullInfo.isNull(options)) {
            if (!NullInfo.isNull(options.bitmapTransformation)) {
                transformation = options.bitmapTransformation;
            } else if (options.isCircle) {
                transformation = new CircleBitmapTransformation(getContext().getApplicationContext());
            }
        }
        return transformation;
    }
    // 이미지 로드 타입이 비트맵이면 비트맵을 반환한다.
    public Bitmap getBitmap() {
        return bitmap;
    }



    public void bounce(){
        if (!NullInfo.isNull(scaleAnimListener)) {
            scaleAnimListener.startClickAnim(this, null);
        }
    }

    public void clearImg() {
        // Options and sources are reset before the view is emptied.
        initImg();
        if (!NullInfo.isNull(basicImageView)){
            // 글라이드 로드를 먼저 해제한다.
            Glide.clear(basicImageView);

            basicImageView.setBackgroundDrawable(null);
            basicImageView.setImageBitmap(null);
            basicImageView.setBackgroundColor(0);
            basicImageView.setBackgroundResource(0);
        }
    }

    /**
     * Each overload wipes the previous image and options before recording the new source, so
     * chained settings must follow the call; nothing is fetched until show().
     */
    public Options load(final int resId) {
        // 이미지 초기화를 한다.
        clearImg();

        // 로드할 이미지 값들을 세팅한다.
        this.resId = resId;

        // 타입 설정
        options.loadImageType = ImageInfo.LoadImageType.RES;

        return options;
    }
    public Options load(final Uri uri) {
        // 이미지 초기화를 한다.
        clearImg();

        // 로드할 이미지 값들을 세팅한다.
        this.uri = uri;

        // 타입 설정
        options.loadImageType = ImageInfo.LoadImageType.URI;

        return options;
    }
    public Options load(final String path, final ImageInfo.LoadImageType loadImageType) {
        // 이미지 초기화를 한다.
        clearImg();

        // 로드할 이미지 값들을 세팅한다.
        this.path = path;

        // 타입 설정
        options.loadImageType = loadImageType;

        return options;
    }
    /**
     * The bitmap is displayed without Glide and is recycled by the next clearImg() or load call.
     */
    public Options load(final Bitmap bitmap) {
        // 이미지 초기화를 한다.
        clearImg();

        // 로드할 이미지 값들을 세팅한다.
        this.bitmap = bitmap;

        // 타입 설정
        options.loadImageType = ImageInfo.LoadImageType.BITMAP;

        return options;
    }

    /**
     * Hook for subclasses to supply their own Options subtype.
     */
    protected Options createOptions() {
        return new Options();
    }

    /**
     * Adds the image first and the wheel second, so the wheel draws above the image; dp values are
     * converted for the display, so at density 2 the 80dp box becomes 160px. Without a context
     * both children stay null.
     */
    protected void create() {
        if (!NullInfo.isNull(getContext())){
            basicImageView = new BasicImageView(getContext());
            addView(basicImageView);

            progressWheel = new ProgressWheel(getContext());
            progressWheel.setBarColor(AppInfo.getColor(R.color.progress_wheel));
            progressWheel.setLinearProgress(true);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            progressWheel.setCircleRadius((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,28,metrics));
            progressWheel.setBarWidth((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,4,metrics));
            progressWheel.setRimWidth((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,4,metrics));


            progressWheel.setVisibility(GONE);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,80,metrics), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,80,metrics), Gravity.CENTER);
            addView(progressWheel,layoutParams);
        }

    }

    // 설정값을 기초로 이미지를 fetch 한다.
    protected void show() {
        // A missing context, child, options or load type leaves nothing to show, so the image is
        // cleared.
        if (NullInfo.isNull(getContext()) || NullInfo.isNull(getContext().getApplicationContext()) || NullInfo.isNull(basicImageView) || NullInfo.isNull(options) || NullInfo.isNull(options.loadImageType)) {
            clearImg();
        } else {
            // show 할때는 그 사이 설정한 크기로 재조정을 한다.
            resize();

            // 크롭 여부
            if (options.isCenterCrop){
                basicImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                basicImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            // 로드 타입에 따라 다른 fetch
            switch (options.loadImageType) {
                case RES:
                    // 글라이드 여부에 따라 다른 처리를 한다.
                    if (options.isUseGlide) {
                        prepareLoad(Glide.with(getContext().getApplicationContext()).load(resId));
                    } else {
                        // A non-Glide resource goes in as the background, which ignores the scale
                        // type set above.
                        basicImageView.setBackgroundResource(resId);
                    }
                    break;
                case FILE:
                    prepareLoad(Glide.with(getContext().getApplicationContext()).load("file://" + path));
                    break;
                case ASSET:
                    prepareLoad(Glide.with(getContext().getApplicationContext()).load("file:///android_asset/" + path));
                    break;
                case URL:
                    prepareLoad(Glide.with(getContext().getApplicationContext()).load(NetInfo.server("https://storage.example/images" + path)));
                    break;
                case FULL_URL:
                    prepareLoad(Glide.with(getContext().getApplicationContext()).load(path));
                    break;
                case URI:
                    prepareLoad(Glide.with(getContext().getApplicationContext()).load(uri));
                    break;
                case BITMAP:
                    // Bitmaps skip Glide, so no progress wheel, signature, cache or transformation
                    // applies.
                    basicImageView.setImageBitmap(bitmap);
                    break;
            }
        }
    }

    /**
     * Builds fresh layout params on each call so earlier sizes don't linger; a width or height of
     * 0 leaves that side MATCH_PARENT, centered in the frame.
     */
    protected void resize() {
        if (!NullInfo.isNull(basicImageView)) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // 옵션 값이 있다면 설정할 가로, 세로 값이 있다면 설정하다.
            if (!NullInfo.isNull(options)) {
                if (options.width != 0) {
                    layoutParams.width = options.width;
                }
                if (options.height != 0) {
                    layoutParams.height = options.height;
                }
            }
            basicImageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Called from initVariables before options exists and from clearImg afterwards; it recycles
     * any held bitmap and drops the reference.
     */
    private void initImg() {
        if (!NullInfo.isNull(options)) {
            options.init();
        }
        resId = -1;
        path = null;
        uri = null;
        if (!NullInfo.isNull(bitmap)) {
            bitmap.recycle();
            bitmap = null;
        }

    }

    /**
     * Configures the request in order: animation, signature, progress, listener, disk cache,
     * transformation, and finally into(), which starts it.
     */
    private void prepareLoad(final DrawableRequestBuilder drawableRequestBuilder) {
        if (!NullInfo.isNull(drawableRequestBuilder) && !NullInfo.isNull(basicImageView) && !NullInfo.isNull(options)) {
            // 애니메이션 여부
            if (!options.isUseAnim) {
                drawableRequestBuilder.dontAnimate();
            }

            if (!NullInfo.isNull(options.signature)) {
                drawableRequestBuilder.signature(new StringSignature(options.signature));
            } else {
                // Without a custom signature the app version keys the cache, so cached images are
                // fetched again once the version string changes.
                String version = AppInfo.getAppVersion();
                if (!NullInfo.isNull(version)) {
                    drawableRequestBuilder.signature(new StringSignature(version));
                }
            }

            // Shows the wheel before the request starts; the listener hides it on either outcome.
            startLoad();
            drawableRequestBuilder.listener(new RequestListener<Object, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
                    Log.d("imageTest RequestListener : onException");
                    error(1);
                    endLoad();
                    // Returning false lets Glide go on with its default handling of the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    endLoad();
                    return false;
                }
            });

            // ALL caches both source and transformed results on disk; NONE skips the disk cache
            // for this request.
            if (options.isUseCache) {
                drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            } else {
                drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
            }

            // 트렌스포메이션
            if (!NullInfo.isNull(getTransformation())) {
                drawableRequestBuilder.transform(getTransformation());
            }

            // Starts the request; Glide cancels any earlier request on the same view.
            drawableRequestBuilder.into(basicImageView);
        }
    }

    /**
     * Uses progressWheel without a null check, so it relies on create() having built it.
     */
    private void startLoad() {
        if (options.isUseProgress){
            progressWheel.setVisibility(VISIBLE);
            progressWheel.spin();
        } else {
            progressWheel.setVisibility(GONE);
        }
    }

    /**
     * stopSpinning alone leaves the wheel's private animation timing as it was; the reflection
     * below resets it so the next spin starts from the beginning. A missing field only prints a
     * stack trace.
     */
    private void endLoad() {
        if (options.isUseProgress){
            progressWheel.setVisibility(GONE);
            progressWheel.stopSpinning();

            // 프로그레스 휠의 내부 애니메이션 상태를 초기화한다.
            try {
                Field fieldBarExtraLength = ProgressWheel.class.getDeclaredField("barExtraLength");
                fieldBarExtraLength.setAccessible(true);
                fieldBarExtraLength.set(progressWheel,0.0F);

                Field fieldLastTimeAnimated = ProgressWheel.class.getDeclaredField("lastTimeAnimated");
                fieldLastTimeAnimated.setAccessible(true);
                fieldLastTimeAnimated.set(progressWheel,0);

                Field fieldPausedTimeWithoutGrowing = ProgressWheel.class.getDeclaredField("pausedTimeWithoutGrowing");
                fieldPausedTimeWithoutGrowing.setAccessible(true);
                fieldPausedTimeWithoutGrowing.set(progressWheel,0);

                Field fieldTimeStartGrowing = ProgressWheel.class.getDeclaredField("timeStartGrowing");
                fieldTimeStartGrowing.setAccessible(true);
                fieldTimeStartGrowing.set(progressWheel,0);

                Field fieldBarGrowingFromFront = ProgressWheel.class.getDeclaredField("barGrowingFromFront");
                fieldBarGrowingFromFront.setAccessible(true);
                fieldBarGrowingFromFront.set(progressWheel,true);
            } catch (final NoSuchFieldException e){
                e.printStackTrace();
            } catch (IllegalAccessException e){
                e.printStackTrace();
            }
        }
    }
}
