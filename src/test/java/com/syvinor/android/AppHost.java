package com.syvinor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.RecognitionService;

import com.syvinor.android.activity.HomeActivity;
import com.syvinor.android.customview.CustomAnimatedView;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.PreferenceData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Plays the host's part for the launch path (shared by AppStart and the launch test): starts the
 * manifest's launcher activity through the package manager's launch intent, then builds each
 * activity the app starts from the app's own Intent, and hands the result a finishing activity
 * sets back to the activity that started it for a result. The main looper runs between steps.
 */
public class AppHost {

    /** One task entry: the activity, and the request it answers (null for a plain start). */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final ShadowActivity.IntentForResult request;

        Entry(ActivityController<? extends Activity> controller, ShadowActivity.IntentForResult request) {
            this.controller = controller;
            this.request = request;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    /** Intents no activity of the app answers (a store page, a browser): left to the device. */
    public final List<Intent> outside = new ArrayList<>();
    private final Consumer<Activity> onScreen;

    public AppHost(Consumer<Activity> onScreen) {
        this.onScreen = onScreen;
    }

    /**
     * The launcher tap: the package manager's launch intent for the app's own package. The device
     * is offline unless syvinor.backend points the app at a stand-in (no run reaches the outside
     * network), and its media player plays any of the app's sounds (one second each).
     */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** A launch from the given Intent (the launcher's, or a notice's tap). */
    public Activity launch(Intent launch) {
        Application app = RuntimeEnvironment.getApplication();
        String backend = System.getProperty("syvinor.backend");
        if (backend == null || backend.isEmpty())
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        start(new ShadowActivity.IntentForResult(launch, -1, null), null);
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /**
     * Runs the main looper in 100 ms steps (with a little real time for the app's background
     * threads), following every start and finish, until done holds for the top activity or the
     * fake clock has run for max.
     */
    public Activity runUntil(Predicate<Activity> done, Duration max) throws InterruptedException {
        for (long ms = 0; ms <= max.toMillis(); ms += 100) {
            step();
            if (top() != null && done.test(top())) return top();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        step();
        return top();
    }

    /** Follows what the activities asked for since the last step: new activities, then finishes. */
    private void step() {
        boolean changed = true;
        while (changed) {
            changed = false;
            shadowOf(Looper.getMainLooper()).idle();
            Activity caller = top();
            ShadowActivity.IntentForResult next = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() == null
                    && caller.getPackageManager().resolveActivity(next.intent, 0) == null) {
                outside.add(next.intent);
                changed = true;
                continue;
            }
            if (next != null) {
                start(next, caller);
                changed = true;
                continue;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().isFinishing()) {
                    finish(i);
                    changed = true;
                    break;
                }
            }
        }
    }

    /** Android's order: the caller pauses, the new activity comes up, then the caller stops. */
    private void start(ShadowActivity.IntentForResult request, Activity caller) {
        Entry callerEntry = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (callerEntry != null && callerEntry.controller.get() == caller && !caller.isFinishing())
            callerEntry.controller.pause();
        Class<? extends Activity> type = activityClass(request.intent);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, request.intent);
        stack.add(new Entry(controller, request.requestCode >= 0 ? request : null));
        controller.setup();
        if (callerEntry != null && !callerEntry.controller.get().isFinishing()) callerEntry.controller.stop();
        onScreen.accept(controller.get());
    }

    /**
     * Android's order for a finishing activity: it pauses; the activity below gets the result it
     * asked for, restarts and resumes; the finished one stops and is destroyed.
     */
    private void finish(int index) {
        Entry entry = stack.remove(index);
        Activity finished = entry.controller.get();
        boolean wasTop = index == stack.size();
        entry.controller.pause();
        if (wasTop && !stack.isEmpty()) {
            Entry below = stack.get(stack.size() - 1);
            if (!below.controller.get().isFinishing()) {
                below.controller.restart();
                if (entry.request != null) {
                    shadowOf(below.controller.get()).receiveResult(entry.request.intent,
                            shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                }
                below.controller.resume();
                onScreen.accept(below.controller.get());
            }
        }
        entry.controller.stop().destroy();
    }

    /** The next launch reads its own phone's screen size, not one an earlier test left (the app keeps the first it read). */
    public static void forgetThePhonesScreen() {
        DeviceDisplayInfo.Width = 0;
        PreferenceData.getInstance().removeKey("device_width");
    }

    /** HomeActivity with its row of menu icons laid out and shown. */
    public static boolean homeMenuShown(Activity activity) {
        if (!(activity instanceof HomeActivity)) return false;
        CustomAnimatedView icons = activity.findViewById(R.id.icon_layout);
        return icons != null && icons.getChildCount() > 0 && icons.isShown();
    }

    /** The device's speech recognition service, with the microphone permission the voice search asks for. */
    public static void addSpeechRecognizer() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ComponentName service = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity for " + intent, e);
        }
    }
}
