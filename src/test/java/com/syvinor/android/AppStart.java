package com.syvinor.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README, "Starting the app"): the app as Android starts it, from the
 * manifest's Application and launcher activity to the home menu, each screen printed with its
 * texts, the home menu saved as target/home.png. Not run by a plain `mvn test`:
 * mvn -B -o test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a phone held in landscape, as the app's screens ask
@Config(qualifiers = "w780dp-h360dp-land-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Application: " + org.robolectric.RuntimeEnvironment.getApplication().getClass().getName()
                + (System.getProperty("syvinor.backend") != null ? ", backend " + System.getProperty("syvinor.backend") : ""));
        long t0 = android.os.SystemClock.uptimeMillis();
        AppHost host = new AppHost(a -> System.out.println("Screen: " + a.getClass().getSimpleName()
                + " (at " + (android.os.SystemClock.uptimeMillis() - t0) + " ms) " + texts(a)));
        host.launch();
        Activity home = host.runUntil(AppHost::homeMenuShown, Duration.ofSeconds(60));
        for (Intent intent : host.outside) System.out.println("Left to the device: " + intent);
        System.out.println("Reached: " + home.getClass().getSimpleName()
                + (AppHost.homeMenuShown(home) ? " (home menu) " : " (no home menu) ") + texts(home));

        View decor = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home.png (" + decor.getWidth() + "x" + decor.getHeight() + ")");
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
