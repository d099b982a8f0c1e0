package app.particle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.particle.init.InitialRotationInitializer;
import app.particle.init.ParticleInitializer;
import app.particle.init.RotationSpeedInitializer;
import app.particle.modify.ParticleModifier;

/**
 * Emits bitmap particles into a layer added to the parent view, moves them for their time to
 * live and removes the layer when they are gone. Speeds are given in dp per ms, accelerations in
 * dp per ms squared, rotation speeds in degrees per second.
 */
public class ParticleSystem {

    private final ViewGroup mParentView;
    private final int mMaxParticles;
    private final Bitmap mBitmap;
    private final long mTimeToLive;
    private final int mLayerIndex;
    private final float mDpToPx;
    private final Random mRandom = new Random();
    private final List<ParticleInitializer> mInitializers = new ArrayList<>();
    private final List<ParticleModifier> mModifiers = new ArrayList<>();
    private final List<Particle> mActiveParticles = new ArrayList<>();
    private ParticleField mField;

    /**
     * The particles' layer goes in at layerIndex among the parent's children (at the end when the
     * parent has fewer), so the children before it are drawn below the particles.
     */
    public ParticleSystem(Activity activity, int maxParticles, Bitmap bitmap, long timeToLive, int parentViewId, int layerIndex) {
        mParentView = activity.findViewById(parentViewId);
        mMaxParticles = maxParticles;
        mBitmap = bitmap;
        mTimeToLive = timeToLive;
        mLayerIndex = layerIndex;
        mDpToPx = activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Each particle gets a speed picked in [minX, maxX) and [minY, maxY).
     */
    public ParticleSystem setSpeedByComponentsRange(final float speedMinX, final float speedMaxX, final float speedMinY, final float speedMaxY) {
        mInitializers.add(new ParticleInitializer() {
            @Override
            public void initParticle(Particle particle, Random random) {
                particle.mSpeedX = (random.nextFloat() * (speedMaxX - speedMinX) + speedMinX) * mDpToPx;
                particle.mSpeedY = (random.nextFloat() * (speedMaxY - speedMinY) + speedMinY) * mDpToPx;
            }
        });
        return this;
    }

    /**
     * Acceleration of the given size along the angle in degrees: 0 points right, 90 down.
     */
    public ParticleSystem setAcceleration(final float acceleration, final int angle) {
        mInitializers.add(new ParticleInitializer() {
            @Override
            public void initParticle(Particle particle, Random random) {
                double radians = Math.toRadians(angle);
                particle.mAccelerationX = (float) (acceleration * Math.cos(radians)) * mDpToPx;
                particle.mAccelerationY = (float) (acceleration * Math.sin(radians)) * mDpToPx;
            }
        });
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        mInitializers.add(new InitialRotationInitializer(minAngle, maxAngle));
        return this;
    }

    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        mInitializers.add(new RotationSpeedInitializer(rotationSpeed, rotationSpeed));
        return this;
    }

    /**
     * Fades each particle from opaque to clear over the last fadeOutMillis of its life. A fade
     * longer than the life starts part way: life 1000 and fade 2000 start at half opacity.
     */
    public ParticleSystem setFadeOut(final long fadeOutMillis) {
        final long fadeStart = mTimeToLive - fadeOutMillis;
        mModifiers.add(new ParticleModifier() {
            @Override
            public void apply(Particle particle, long timeMillis) {
                float fraction = (float) (timeMillis - fadeStart) / fadeOutMillis;
                particle.mAlpha = (int) (255 * (1 - Math.max(0f, Math.min(1f, fraction))));
            }
        });
        return this;
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        mModifiers.add(modifier);
        return this;
    }

    /**
     * Emits up to the maximum number of particles at once from (x, y) in the parent view.
     */
    public void oneShot(int x, int y, int numParticles) {
        int count = Math.min(numParticles, mMaxParticles);
        mField = new ParticleField(mParentView.getContext());
        for (int i = 0; i < count; i++) {
            Particle particle = new Particle(mBitmap);
            for (ParticleInitializer initializer : mInitializers) {
                initializer.initParticle(particle, mRandom);
            }
            particle.activate(x, y, mTimeToLive, mModifiers);
            particle.update(0);
            mActiveParticles.add(particle);
            mField.mParticles.add(particle);
        }
        mParentView.addView(mField, Math.min(mLayerIndex, mParentView.getChildCount()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mField.start();
    }

    /**
     * Layer that draws the active particles and drives their time until the time to live is over.
     */
    private class ParticleField extends View {

        private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
        private final List<Particle> mParticles = new ArrayList<>();

        ParticleField(Context context) {
            super(context);
        }

        void start() {
            mAnimator.setDuration(mTimeToLive);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    long millis = (long) (animation.getAnimatedFraction() * mTimeToLive);
                    for (int i = mParticles.size() - 1; i >= 0; i--) {
                        if (!mParticles.get(i).update(millis)) {
                            mActiveParticles.remove(mParticles.remove(i));
                        }
                    }
                    invalidate();
                }
            });
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mActiveParticles.removeAll(mParticles);
                    mParticles.clear();
                    mParentView.removeView(ParticleField.this);
                }
            });
            mAnimator.start();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Particle particle : mParticles) {
                particle.draw(canvas);
            }
        }

        /**
         * A layer taken off screen (activity closed) stops its particles.
         */
        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
    }
}
