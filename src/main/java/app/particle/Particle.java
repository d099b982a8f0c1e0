package app.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.List;

import app.particle.modify.ParticleModifier;

/**
 * One bitmap moving from its start point with a constant speed and acceleration, turning at its
 * rotation speed, changed over its life by the modifiers. Speeds are in px per ms, the rotation
 * speed in degrees per second.
 */
public class Particle {

    public float mInitialRotation;
    public float mRotationSpeed;
    public float mScale = 1f;
    public int mAlpha = 255;
    public float mSpeedX;
    public float mSpeedY;
    public float mAccelerationX;
    public float mAccelerationY;

    private final Bitmap mImage;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint();
    private float mInitialX;
    private float mInitialY;
    private float mCurrentX;
    private float mCurrentY;
    private float mRotation;
    private long mTimeToLive;
    private List<ParticleModifier> mModifiers;

    public Particle(Bitmap image) {
        mImage = image;
    }

    /**
     * Places the particle with its centre on (x, y).
     */
    public void activate(float x, float y, long timeToLive, List<ParticleModifier> modifiers) {
        mInitialX = x;
        mInitialY = y;
        mCurrentX = x;
        mCurrentY = y;
        mRotation = mInitialRotation;
        mTimeToLive = timeToLive;
        mModifiers = modifiers;
    }

    /**
     * Moves the particle to where it is after the given ms of life; false once its life is over.
     * For example, speed 0.2 and acceleration 0.0002 put it 0.2 * 1000 + 0.0002 * 1000 * 1000 / 2
     * = 300 px from the start after 1000 ms.
     */
    public boolean update(long millis) {
        if (millis > mTimeToLive) {
            return false;
        }
        mCurrentX = mInitialX + mSpeedX * millis + mAccelerationX * millis * millis / 2;
        mCurrentY = mInitialY + mSpeedY * millis + mAccelerationY * millis * millis / 2;
        mRotation = mInitialRotation + mRotationSpeed * millis / 1000;
        for (ParticleModifier modifier : mModifiers) {
            modifier.apply(this, millis);
        }
        return true;
    }

    public void draw(Canvas canvas) {
        int halfWidth = mImage.getWidth() / 2;
        int halfHeight = mImage.getHeight() / 2;
        mMatrix.reset();
        mMatrix.postRotate(mRotation, halfWidth, halfHeight);
        mMatrix.postScale(mScale, mScale, halfWidth, halfHeight);
        mMatrix.postTranslate(mCurrentX - halfWidth, mCurrentY - halfHeight);
        mPaint.setAlpha(mAlpha);
        canvas.drawBitmap(mImage, mMatrix, mPaint);
    }
}
