package app.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

import com.syvinor.android.R;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import app.particle.modify.ScaleModifier;

/**
 * ForceUpdateActivity, which runs these systems, does not compile yet (AppBaseActivity,
 * AppController), so its star burst is run here on a bare activity with its background_hook.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParticleSystemTest {

    /** Records where each particle's bitmap centre lands and its opacity. */
    private static class RecordingCanvas extends Canvas {
        final List<float[]> centres = new ArrayList<>();
        final List<Integer> alphas = new ArrayList<>();

        @Override
        public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
            float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
            matrix.mapPoints(centre);
            centres.add(centre);
            alphas.add(paint.getAlpha());
        }
    }

    private static RecordingCanvas draw(View field) {
        RecordingCanvas canvas = new RecordingCanvas();
        field.draw(canvas);
        return canvas;
    }

    /** One frame per step, as the display would run them. */
    private static void advance(int millis) {
        for (int t = 0; t < millis; t += 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void starBurstEmitsAtThePointFadesAndIsRemovedAfterItsLife() {
        // frames run only as the test moves the clock
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout hook = new FrameLayout(activity);
        hook.setId(R.id.background_hook);
        View background = new View(activity);
        View logo = new View(activity);
        hook.addView(background);
        hook.addView(logo);
        activity.setContentView(hook);
        Bitmap star = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);

        // the star burst of ForceUpdateActivity: two stars a tick, 1 s life, 2 s fade
        new ParticleSystem(activity, 2, star, 1000, R.id.background_hook, 1)
                .setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, 0.1f)
                .setAcceleration(0.000001f, 90)
                .setInitialRotationRange(0, 360)
                .setRotationSpeed(120)
                .setFadeOut(2000)
                .addModifier(new ScaleModifier(0.8f, 0.1f, 0, 1000))
                .oneShot(300, 150, 5);

        assertEquals(3, hook.getChildCount());
        View field = hook.getChildAt(1);
        assertEquals(logo, hook.getChildAt(2));
        RecordingCanvas start = draw(field);
        assertEquals(2, start.alphas.size());
        // a 2 s fade over a 1 s life starts at half opacity
        assertEquals(127, (int) start.alphas.get(0));
        assertEquals(300f, start.centres.get(0)[0], 0.01f);
        assertEquals(150f, start.centres.get(0)[1], 0.01f);

        advance(600);
        RecordingCanvas later = draw(field);
        // 255 * (1 - 1600 / 2000) = 51 at 600 ms
        assertTrue(later.alphas.get(0) > 30 && later.alphas.get(0) < 70);
        float dx = later.centres.get(0)[0] - 300f, dy = later.centres.get(0)[1] - 150f;
        assertTrue(dx * dx + dy * dy > 0.01f);

        advance(600);
        assertEquals(2, hook.getChildCount());
    }
}
