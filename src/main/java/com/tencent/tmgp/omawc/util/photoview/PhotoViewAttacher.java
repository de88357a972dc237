/*
 * Zooms and pans an image with two matrices. baseMatrix places the drawable for the chosen scale
 * type, suppMatrix holds the user's zoom and pan, and their product is set on the view. When zoom
 * is on, touches go to ScaleDragDetector, which calls back onDrag, onScale and onFling; every
 * touch also goes to a platform GestureDetector for taps. Each drag or scale passes through
 * checkMatrixBounds, which translates suppMatrix to keep the image in place. update, setScaleType,
 * setZoomable and changes to the view's bounds rebuild baseMatrix and reset suppMatrix. After
 * cleanup, imageView is null and the methods that check it return early.
 */
package com.tencent.tmgp.omawc.util.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.tencent.tmgp.omawc.util.photoview.gestures.GestureDetector;
import com.tencent.tmgp.omawc.util.photoview.gestures.OnGestureListener;

/**
 * Adds pinch zoom, drag and fling to an ImageView by driving its image matrix, and reports taps
 * with the displayed image rect. The view is kept in MATRIX scale type; the scale type given
 * here places the image before any zoom. Zoom stays between the minimum and maximum scale and
 * the image is kept inside the view (centred where it is smaller).
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * x and y are view coordinates; scale is the zoom over the fitted image (1 = not zoomed).
     */
    public interface OnTapListener {
        /**
         * displayRect is a copy that the callee may keep. scale is getScale, the zoom held by
         * suppMatrix alone.
         */
        void onTap(float x, float y, RectF displayRect, float scale);
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private static final float DEFAULT_MIN_SCALE = 1.0f;
    private static final float DEFAULT_MAX_SCALE = 3.0f;

    private ImageView imageView;
    private GestureDetector scaleDragDetector;
    private android.view.GestureDetector tapDetector;
    private FlingRunnable flingRunnable;

    /**
     * suppMatrix is applied after baseMatrix, so its zoom and pan work in view coordinates.
     * drawMatrix is scratch space that is rebuilt on each use.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused buffer for the mapped rect. The public getDisplayRect returns a copy of it.
     */
    private final RectF displayRect = new RectF();
    /**
     * Scratch array filled by getScale.
     */
    private final float[] matrixValues = new float[9];

    private float minScale = DEFAULT_MIN_SCALE;
    private float maxScale = DEFAULT_MAX_SCALE;
    private boolean zoomable;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * The view bounds seen at the last layout, compared in onGlobalLayout. They start at 0.
     */
    private int viewLeft, viewTop, viewRight, viewBottom;

    private OnTapListener onTapListener;
    private OnPhotoTapListener onPhotoTapListener;
    private OnViewTapListener onViewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this(imageView, true);
    }

    public PhotoViewAttacher(ImageView imageView, boolean zoomable) {
        this.imageView = imageView;
        this.zoomable = zoomable;

        // An ImageView uses its image matrix only in MATRIX scale type.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        // Rebuilds the placement once the view's bounds are known or have changed.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        Context context = imageView.getContext();
        scaleDragDetector = new ScaleDragDetector(context);
        scaleDragDetector.setOnGestureListener(this);

        tapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e);
                return false;
            }
        });
        // The second tap of a quick double tap does not reach onSingleTapUp, so it is taken here.
        tapDetector.setOnDoubleTapListener(new DefaultOnDoubleTapListener(this) {
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // onDoubleTapEvent receives the down, move and up events of the second tap. Only
                // its up counts, so a double tap reports two taps.
                if (e.getActionMasked() == MotionEvent.ACTION_UP) tap(e);
                return false;
            }
        });

        // Before layout the view may have zero size, which leaves the matrices at identity.
        // onGlobalLayout then places the image once the bounds exist.
        update();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return onPhotoTapListener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return onViewTapListener;
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    public void setMinimumScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaximumScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * MATRIX is not a placement, so it is ignored.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        // Returning early here also keeps the current zoom, since update would reset it.
        if (scaleType == null || scaleType == ImageView.ScaleType.MATRIX || scaleType == this.scaleType) return;
        this.scaleType = scaleType;
        update();
    }

    /**
     * Turning zoom off also goes back to the unzoomed image.
     */
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        // update resets suppMatrix whatever the flag is, so turning zoom on also drops any zoom.
        update();
    }

    /**
     * Call after the drawable or the view size changed: places the image anew, unzoomed.
     */
    public void update() {
        // imageView is null after cleanup.
        if (imageView == null) return;
        cancelFling();
        updateBaseMatrix(imageView.getDrawable());
    }

    /**
     * The displayed image rect in view coordinates, or null while there is no drawable.
     */
    public RectF getDisplayRect() {
        // checkMatrixBounds may translate suppMatrix, so reading the rect also moves the image
        // back into bounds. It does not push the new matrix to the view.
        if (!checkMatrixBounds()) return null;
        RectF rect = getDisplayRect(getDrawMatrix());
        return rect == null ? null : new RectF(rect);
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // Scale is the length of the matrix's first column, so it stays correct under rotation:
        // scaleX 2 with skewY 0 gives 2. It covers suppMatrix only, so the fit done by baseMatrix
        // counts as 1.
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    /**
     * Detaches from the view. The attacher is not usable afterwards.
     */
    public void cleanup() {
        cancelFling();
        if (imageView != null) {
            ViewTreeObserver observer = imageView.getViewTreeObserver();
            // Removing a listener from a dead observer throws IllegalStateException, hence the
            // isAlive check.
            if (observer != null && observer.isAlive()) observer.removeOnGlobalLayoutListener(this);
            imageView.setOnTouchListener(null);
        }
        onTapListener = null;
        onPhotoTapListener = null;
        onViewTapListener = null;
        imageView = null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        // Without an image, the touch is left to the view.
        if (imageView == null || imageView.getDrawable() == null) return false;

        boolean handled = false;
        if (zoomable) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Keeps a drawer or pager from taking the gesture from the image.
                ViewParent parent = view.getParent();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                cancelFling();
            }
            // ScaleDragDetector always returns true, so every event is consumed while zoom is on.
            handled = scaleDragDetector.onTouchEvent(ev);
        }
        // Taps are detected whether or not zoom is on.
        if (tapDetector.onTouchEvent(ev)) handled = true;
        return handled;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // A pinch also produces moves, and these must not pan the image.
        if (scaleDragDetector.isScaling()) return;
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        if (imageView == null) return;
        // The fling range comes from the display rect at this moment, in FlingRunnable.fling.
        flingRunnable = new FlingRunnable(imageView.getContext());
        // The detector has already negated the velocities, so they act on the scroll offset and
        // not on the image position.
        flingRunnable.fling(getImageViewWidth(), getImageViewHeight(), (int) velocityX, (int) velocityY);
        imageView.post(flingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // The target is clamped to the scale range. For example, scale 2.8 with factor 1.2 wants
        // 3.36, is clamped to 3, and is applied as 3 / 2.8 ≈ 1.071.
        float target = Math.max(minScale, Math.min(maxScale, scale * scaleFactor));
        // A scale of zero or less would divide by zero, and an unchanged target needs no update.
        if (scale <= 0 || target == scale) return;

        float factor = target / scale;
        // Scaling about the focus keeps the point between the fingers still.
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkAndDisplayMatrix();
    }

    @Override
    public void onGlobalLayout() {
        if (imageView == null) return;
        int left = imageView.getLeft(), top = imageView.getTop(), right = imageView.getRight(), bottom = imageView.getBottom();
        // A global layout fires for any layout in the tree. Acting only on real bound changes
        // keeps unrelated layouts from resetting the user's zoom.
        if (left != viewLeft || top != viewTop || right != viewRight || bottom != viewBottom) {
            viewLeft = left;
            viewTop = top;
            viewRight = right;
            viewBottom = bottom;
            updateBaseMatrix(imageView.getDrawable());
        }
    }

    private void tap(MotionEvent e) {
        if (onTapListener == null) return;
        RectF rect = getDisplayRect();
        // No callback while there is no drawable.
        if (rect != null) onTapListener.onTap(e.getX(), e.getY(), rect, getScale());
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect(Matrix matrix) {
        if (imageView == null) return null;
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) return null;
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    private void checkAndDisplayMatrix() {
        // Without a drawable, checkMatrixBounds returns false and the view's matrix is left as it
        // is.
        if (checkMatrixBounds()) imageView.setImageMatrix(getDrawMatrix());
    }

    /**
     * Moves the image back inside the view: centred on an axis where it is smaller than the
     * view, otherwise with no gap at either edge.
     */
    private boolean checkMatrixBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) return false;

        float deltaX = 0, deltaY = 0;
        int viewWidth = getImageViewWidth(), viewHeight = getImageViewHeight();

        // If the image is shorter than the view, it is centred: view 1000, image 600 with top 100
        // gives 400 / 2 - 100 = 100, moving the top to 200. If the image is taller, a top of 50
        // gives -50, closing the gap.
        if (rect.height() <= viewHeight) deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        else if (rect.top > 0) deltaY = -rect.top;
        else if (rect.bottom < viewHeight) deltaY = viewHeight - rect.bottom;

        if (rect.width() <= viewWidth) deltaX = (viewWidth - rect.width()) / 2 - rect.left;
        else if (rect.left > 0) deltaX = -rect.left;
        else if (rect.right < viewWidth) deltaX = viewWidth - rect.right;

        // Only suppMatrix is corrected, so the base placement is kept.
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    private void updateBaseMatrix(Drawable drawable) {
        if (imageView == null) return;
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) imageView.setScaleType(ImageView.ScaleType.MATRIX);

        // Resetting both matrices means every rebuild drops the zoom and pan.
        baseMatrix.reset();
        suppMatrix.reset();

        float viewWidth = getImageViewWidth(), viewHeight = getImageViewHeight();
        // With zero view size, before layout, the image stays at identity: unscaled, at the top
        // left.
        if (drawable != null && viewWidth > 0 && viewHeight > 0) {
            int drawableWidth = drawable.getIntrinsicWidth(), drawableHeight = drawable.getIntrinsicHeight();
            float widthScale = viewWidth / drawableWidth, heightScale = viewHeight / drawableHeight;

            switch (scaleType) {
                case CENTER:
                    // CENTER does not scale; it only centres the image at its own size.
                    baseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
                    break;
                case CENTER_CROP:
                case CENTER_INSIDE:
                    // CENTER_CROP covers the view, and CENTER_INSIDE fits inside it without
                    // enlarging. For a 1000x500 view and a 500x500 image, the scales are 2 and 1.
                    // Crop takes 2, giving 1000x1000 cut top and bottom. Inside takes min(1, 1) =
                    // 1.
                    float scale = scaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(widthScale, heightScale)
                            : Math.min(1.0f, Math.min(widthScale, heightScale));
                    baseMatrix.postScale(scale, scale);
                    baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
                    break;
                // Covers FIT_CENTER, FIT_START, FIT_END and FIT_XY, since setScaleType never
                // stores MATRIX.
                default:
                    RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
                    RectF dst = new RectF(0, 0, viewWidth, viewHeight);
                    Matrix.ScaleToFit scaleToFit = Matrix.ScaleToFit.CENTER;
                    if (scaleType == ImageView.ScaleType.FIT_START) scaleToFit = Matrix.ScaleToFit.START;
                    else if (scaleType == ImageView.ScaleType.FIT_END) scaleToFit = Matrix.ScaleToFit.END;
                    else if (scaleType == ImageView.ScaleType.FIT_XY) scaleToFit = Matrix.ScaleToFit.FILL;
                    baseMatrix.setRectToRect(src, dst, scaleToFit);
                    break;
            }
        }

        // suppMatrix was just reset, so the view shows the base placement alone.
        imageView.setImageMatrix(getDrawMatrix());
    }

    private int getImageViewWidth() {
        // The content size, without the padding.
        return imageView == null ? 0 : imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int getImageViewHeight() {
        return imageView == null ? 0 : imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    /**
     * onTouch, update and cleanup can call this whether or not a fling exists.
     */
    private void cancelFling() {
        if (flingRunnable != null) {
            flingRunnable.cancel();
            flingRunnable = null;
        }
    }

    /**
     * Drags with one finger (after the touch slop), scales with two, and reports a fling when a
     * drag ends fast enough. The fling velocity is given reversed, as a scroll offset speed.
     */
    private static class ScaleDragDetector implements GestureDetector, ScaleGestureDetector.OnScaleGestureListener {
        private final ScaleGestureDetector scaleDetector;
        private final float touchSlop;
        private final float minimumVelocity;
        private OnGestureListener listener;
        private VelocityTracker velocityTracker;
        private boolean isDragging;
        private float lastTouchX, lastTouchY;
        /**
         * -1 means no pointer is being tracked.
         */
        private int activePointerId = -1;

        ScaleDragDetector(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minimumVelocity = configuration.getScaledMinimumFlingVelocity();
            scaleDetector = new ScaleGestureDetector(context, this);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            // A non-finite factor is dropped before it reaches the listener.
            if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) return false;
            if (listener != null) listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on with the pinch.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean isDragging() {
            return isDragging;
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees every event first, so isInProgress is current for the checks
            // below.
            scaleDetector.onTouchEvent(ev);

            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0);
                    // Each gesture gets a new tracker, recycled on up or cancel.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                    lastTouchX = ev.getX();
                    lastTouchY = ev.getY();
                    isDragging = false;
                    break;
                case MotionEvent.ACTION_POINTER_UP: {
                    // The drag goes on with the finger that stays down.
                    int index = ev.getActionIndex();
                    if (ev.getPointerId(index) == activePointerId) {
                        // The other finger is taken as index 1 or 0. With three or more fingers,
                        // only those two indices are considered.
                        int newIndex = index == 0 ? 1 : 0;
                        activePointerId = ev.getPointerId(newIndex);
                        lastTouchX = ev.getX(newIndex);
                        lastTouchY = ev.getY(newIndex);
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // findPointerIndex returns -1 when the pointer is gone, and this falls back to
                    // the first pointer.
                    int index = Math.max(0, ev.findPointerIndex(activePointerId));
                    float x = ev.getX(index), y = ev.getY(index);
                    float dx = x - lastTouchX, dy = y - lastTouchY;
                    // lastTouch stays at the down point until the drag starts, so the slop is
                    // measured from there. With a slop of 16, a move of (10, 12) is 15.6 and does
                    // not start the drag. A move of (12, 12) is 17 and starts it, delivering that
                    // whole delta.
                    if (!isDragging) isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    if (isDragging) {
                        if (listener != null && !scaleDetector.isInProgress()) listener.onDrag(dx, dy);
                        lastTouchX = x;
                        lastTouchY = y;
                        // Movements are tracked only once dragging has started.
                        if (velocityTracker != null) velocityTracker.addMovement(ev);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    if (isDragging && velocityTracker != null && listener != null && !scaleDetector.isInProgress()) {
                        velocityTracker.addMovement(ev);
                        // A unit of 1000 ms gives pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
                        // A fling needs either axis to reach the minimum.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity) {
                            // Negated because the scroller works on an offset: the image moving
                            // right means the offset falls.
                            listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                        }
                    }
                    // Falls through to release the tracker.
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = -1;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
            // The event is always reported as consumed.
            return true;
        }
    }

    private class FlingRunnable implements Runnable {
        private final OverScroller scroller;
        /**
         * The scroller position last applied, used to turn each step into a delta.
         */
        private int currentX, currentY;

        FlingRunnable(Context context) {
            scroller = new OverScroller(context);
        }

        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) return;

            // The offset is how far the image's left edge lies left of the view: rect.left -300
            // gives startX 300.
            int startX = Math.round(-rect.left), startY = Math.round(-rect.top);
            int minX = startX, maxX = startX, minY = startY, maxY = startY;
            // Only an axis where the image is larger than the view may move; otherwise min = max =
            // start.
            if (viewWidth < rect.width()) {
                minX = 0;
                // For example, an image 1500 wide in a 1000 view gives offsets 0 to 500.
                maxX = Math.round(rect.width() - viewWidth);
            }
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            }

            currentX = startX;
            currentY = startY;
            // With both axes fixed, no fling starts, so the scroller stays finished and run does
            // nothing.
            if (minX != maxX || minY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        void cancel() {
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (scroller.isFinished() || imageView == null) return;

            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX(), newY = scroller.getCurrY();
                // The offset change is negated into a translation: an offset that grows by 20
                // moves the image 20 to the left. The offset stays inside the range set in fling.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                imageView.setImageMatrix(getDrawMatrix());
                currentX = newX;
                currentY = newY;
                // Reposts on each frame until computeScrollOffset reports the end. cancel forces
                // that end.
                imageView.postOnAnimation(this);
            }
        }
    }
}
