// Stand-in for the Leonids particle system (ParticleSystem): one drawable's particles flying out of an emitter view.
package com.d.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Random;

public class d {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableResId;
    private final long timeToLive;
    private final Random random = new Random();
    private ViewGroup parent;
    private float scaleMin = 1f, scaleMax = 1f;
    private float speedMin, speedMax;
    private float rotationSpeedMin, rotationSpeedMax;
    private long fadeOutMs;
    private Interpolator fadeOutInterpolator = new LinearInterpolator();

    public d(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableResId = drawableResId;
        this.timeToLive = timeToLive;
        if (activity != null) parent = activity.findViewById(android.R.id.content);
    }

    /** Parent view group the particles are drawn over (default: the activity's content view). */
    public d a(ViewGroup parentView) {
        parent = parentView;
        return this;
    }

    /** Initial scale, picked at random in the range. */
    public d b(float minScale, float maxScale) {
        scaleMin = minScale;
        scaleMax = maxScale;
        return this;
    }

    /** Speed in dp per millisecond, picked at random in the range, in a random direction. */
    public d a(float minSpeed, float maxSpeed) {
        float density = activity.getResources().getDisplayMetrics().density;
        speedMin = minSpeed * density;
        speedMax = maxSpeed * density;
        return this;
    }

    /** Rotation speed in degrees per second, picked at random in the range. */
    public d c(float minDegreesPerSecond, float maxDegreesPerSecond) {
        rotationSpeedMin = minDegreesPerSecond;
        rotationSpeedMax = maxDegreesPerSecond;
        return this;
    }

    /** Fades each particle out over the last milliseconds of its life. */
    public d a(long milliseconds, Interpolator interpolator) {
        fadeOutMs = milliseconds;
        fadeOutInterpolator = interpolator;
        return this;
    }

    /** Emits particlesPerSecond particles from the emitter's centre for emittingTime ms (at most maxParticles alive). */
    public void a(View emitter, final int particlesPerSecond, final int emittingTime) {
        if (parent == null || emitter == null || activity == null) return;
        int[] parentLoc = new int[2], emitterLoc = new int[2];
        parent.getLocationInWindow(parentLoc);
        emitter.getLocationInWindow(emitterLoc);
        final float x = emitterLoc[0] - parentLoc[0] + emitter.getWidth() / 2f;
        final float y = emitterLoc[1] - parentLoc[1] + emitter.getHeight() / 2f;
        // Every particle in this stub draws this one mutated drawable, so an AnimationDrawable
        // shows only its current frame; Leonids builds animated particles from an
        // AnimationDrawable.
        final Drawable drawable = activity.getResources().getDrawable(drawableResId, activity.getTheme()).mutate();
        final Field field = new Field(drawable);
        parent.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(emittingTime + timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int emitted;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = animation.getCurrentPlayTime();
                long due = Math.min(now, emittingTime) * particlesPerSecond / 1000;
                for (int i = field.particles.size() - 1; i >= 0; i--) {
                    if (now - field.particles.get(i).start >= timeToLive) field.particles.remove(i);
                }
                for (; emitted < due; emitted++) {
                    if (field.particles.size() < maxParticles) field.particles.add(newParticle(x, y, emitted * 1000L / particlesPerSecond));
                }
                field.now = now;
                field.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup group = (ViewGroup) field.getParent();
                if (group != null) group.removeView(field);
            }
        });
        animator.start();
    }

    private Particle newParticle(float x, float y, long start) {
        Particle p = new Particle();
        double angle = random.nextDouble() * 2 * Math.PI;
        float speed = speedMin + random.nextFloat() * (speedMax - speedMin);
        p.x = x;
        p.y = y;
        p.vx = (float) (Math.cos(angle) * speed);
        p.vy = (float) (Math.sin(angle) * speed);
        p.scale = scaleMin + random.nextFloat() * (scaleMax - scaleMin);
        p.rotationSpeed = rotationSpeedMin + random.nextFloat() * (rotationSpeedMax - rotationSpeedMin);
        p.start = start;
        return p;
    }

    private static class Particle {
        float x, y, vx, vy, scale, rotationSpeed;
        long start;
    }

    private class Field extends View {
        final ArrayList<Particle> particles = new ArrayList<>();
        final Drawable drawable;
        long now;

        Field(Drawable drawable) {
            super(activity);
            this.drawable = drawable;
            int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
            drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Particle p : particles) {
                long age = now - p.start;
                float alpha = 1f;
                long fadeStart = timeToLive - fadeOutMs;
                if (fadeOutMs > 0 && age > fadeStart) {
                    alpha = 1f - fadeOutInterpolator.getInterpolation((age - fadeStart) / (float) fadeOutMs);
                }
                canvas.save();
                canvas.translate(p.x + p.vx * age, p.y + p.vy * age);
                canvas.rotate(p.rotationSpeed * age / 1000f);
                canvas.scale(p.scale, p.scale);
                drawable.setAlpha(Math.max(0, Math.min(255, Math.round(alpha * 255))));
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
