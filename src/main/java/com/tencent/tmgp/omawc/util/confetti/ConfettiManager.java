/*
 * Throws one burst of confetti per emit call. emit adds a view that fills the container, and a
 * linear ValueAnimator passes the elapsed seconds to that view on each frame. The view draws every
 * piece where its own random velocity and acceleration put it at that time, and the animator
 * removes the view when it ends. The setters must be called before emit, because each piece
 * samples its motion once, when its view is built. All pieces fade out together over the last part
 * of the flight.
 */
package com.tencent.tmgp.omawc.util.confetti;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.Random;

/**
 * Throws confetti pieces from a source inside a container and lets them fly. Velocities are in
 * pixels per second and accelerations in pixels per second squared, each a value plus or minus
 * a deviation.
 */
public class ConfettiManager {

    /**
     * Total flight time in milliseconds. The animator runs its value from 0 to DURATION / 1000 =
     * 3, so the animated value is the elapsed time in seconds.
     */
    private static final long DURATION = 3000L;
    /**
     * The last 600 ms of the flight fade out, so fading starts at (3000 - 600) / 1000 = 2.4 s.
     */
    private static final long FADE_OUT = 600L;

    private final ViewGroup container;
    private final ConfettiSource source;
    private final int[] colors;
    private final Random random = new Random();

    /**
     * These are read only when a ConfettiView is built, so a change after emit affects only later
     * bursts. Each is 0 until set, so without the setters every piece stays at the source and only
     * spins.
     */
    private float velocityX, velocityDeviationX;
    private float velocityY, velocityDeviationY;
    private float accelerationY, accelerationDeviationY;

    ConfettiManager(ViewGroup container, ConfettiSource source, int[] colors) {
        this.container = container;
        this.source = source;
        this.colors = colors;
    }

    public ConfettiManager setVelocityX(float velocityX, float deviation) {
        this.velocityX = velocityX;
        this.velocityDeviationX = deviation;
        return this;
    }

    public ConfettiManager setVelocityY(float velocityY, float deviation) {
        this.velocityY = velocityY;
        this.velocityDeviationY = deviation;
        return this;
    }

    public ConfettiManager setAccelerationY(float accelerationY, float deviation) {
        this.accelerationY = accelerationY;
        this.accelerationDeviationY = deviation;
        return this;
    }

    /**
     * Adds a view holding count pieces on top of the container; it removes itself when done.
     */
    void emit(int count) {
        final ConfettiView confettiView = new ConfettiView(container.getContext(), count);
        container.addView(confettiView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // With a linear interpolator and a duration equal to the end value in milliseconds, the
        // value is the elapsed seconds: at 1500 ms it is 1.5.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, DURATION / 1000f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                confettiView.seconds = (float) animation.getAnimatedValue();
                confettiView.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each emit adds its own view, and this is the only place that removes it.
                container.removeView(confettiView);
            }
        });
        animator.start();
    }

    /**
     * Returns a value spread evenly over [value - deviation, value + deviation): nextFloat in [0,
     * 1) is mapped onto [-1, 1). For example, value 100, deviation 20 and nextFloat 0.75 give 100
     * + 0.5 * 20 = 110.
     */
    private float deviate(float value, float deviation) {
        return value + (random.nextFloat() * 2f - 1f) * deviation;
    }

    private class ConfettiView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Parallel per-piece arrays that share one index, each of length count.
         */
        private final float[] vx, vy, ay, rotationSpeed, size;
        private final int[] pieceColors;
        private float seconds;

        ConfettiView(Context context, int count) {
            super(context);
            vx = new float[count];
            vy = new float[count];
            ay = new float[count];
            rotationSpeed = new float[count];
            size = new float[count];
            pieceColors = new int[count];

            float density = context.getResources().getDisplayMetrics().density;
            for (int i = 0; i < count; i++) {
                vx[i] = deviate(velocityX, velocityDeviationX);
                vy[i] = deviate(velocityY, velocityDeviationY);
                ay[i] = deviate(accelerationY, accelerationDeviationY);
                // The spin rate is between -360 and 360 degrees per second.
                rotationSpeed[i] = deviate(0f, 360f);
                // This is half the piece's width, 4 to 8 dp converted to pixels. The drawn rect is
                // 2 * size wide and size tall.
                size[i] = (4f + random.nextFloat() * 4f) * density;
                // colors must hold at least one entry, because nextInt(0) throws
                // IllegalArgumentException.
                pieceColors[i] = colors[random.nextInt(colors.length)];
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float t = seconds;
            float fadeStart = (DURATION - FADE_OUT) / 1000f;
            // Alpha is full until fadeStart and then falls linearly. At t = 2.7 it is 255 * (1 -
            // 0.3 / 0.6) = 127. Math.max keeps alpha at 0 if t overshoots 3.
            int alpha = t < fadeStart ? 255 : (int) (255 * Math.max(0f, 1f - (t - fadeStart) / (FADE_OUT / 1000f)));

            for (int i = 0; i < vx.length; i++) {
                float x = source.x + vx[i] * t;
                // Motion under constant acceleration. View y grows downward, so a positive ay
                // pulls the piece down.
                float y = source.y + vy[i] * t + 0.5f * ay[i] * t * t;
                // A piece that has fallen wholly below the bottom edge is skipped and never drawn
                // again, as long as it keeps falling.
                if (y > getHeight() + size[i]) continue;

                paint.setColor(pieceColors[i]);
                paint.setAlpha(alpha);
                // save and restore limit the rotation to this one piece.
                canvas.save();
                canvas.rotate(rotationSpeed[i] * t, x, y);
                canvas.drawRect(x - size[i], y - size[i] / 2f, x + size[i], y + size[i] / 2f, paint);
                canvas.restore();
            }
        }
    }
}
