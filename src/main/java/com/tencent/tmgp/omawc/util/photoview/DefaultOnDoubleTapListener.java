/*
 * Turns confirmed single taps into callbacks on a PhotoViewAttacher's tap listeners and leaves
 * double taps unhandled. A tap inside the attacher's display rectangle goes to the photo-tap
 * listener as a fraction of the shown image. Any other tap, or a tap when no photo-tap listener or
 * rectangle exists, goes to the view-tap listener with raw view coordinates.
 */
package com.tencent.tmgp.omawc.util.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    private PhotoViewAttacher photoViewAttacher;

    public DefaultOnDoubleTapListener(PhotoViewAttacher photoViewAttacher) {
        setPhotoViewAttacher(photoViewAttacher);
    }

    public void setPhotoViewAttacher(PhotoViewAttacher newPhotoViewAttacher) {
        photoViewAttacher = newPhotoViewAttacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // With no attacher set, the tap is left unconsumed and no listener is called.
        if (photoViewAttacher == null)
            return false;

        ImageView imageView = photoViewAttacher.getImageView();

        if (null != photoViewAttacher.getOnPhotoTapListener()) {
            final RectF displayRect = photoViewAttacher.getDisplayRect();

            if (null != displayRect) {
                final float x = e.getX(), y = e.getY();

                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {

                    // Each coordinate is scaled to 0..1 across the displayed image: with left 100,
                    // width 400 and x 300, xResult is (300 - 100) / 400 = 0.5.
                    float xResult = (x - displayRect.left)
                            / displayRect.width();
                    float yResult = (y - displayRect.top)
                            / displayRect.height();

                    photoViewAttacher.getOnPhotoTapListener().onPhotoTap(imageView,
                            xResult, yResult);
                    // The tap is consumed here, so the view-tap listener is not also called for
                    // it.
                    return true;
                }
            }
        }
        if (null != photoViewAttacher.getOnViewTapListener()) {
            photoViewAttacher.getOnViewTapListener().onViewTap(imageView, e.getX(),
                    e.getY());
        }

        // Returns false even after the view-tap listener has been notified.
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

}
