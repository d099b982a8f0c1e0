/*
 * Drives the screen-time limit end to end under Robolectric. A SetTimerView started on a plain
 * activity counts down as time is advanced with the imported idle helper. When the limit runs out,
 * TimesUpActivity is started, and its lock button opens ParentalControlActivity, where the spoken
 * code must be typed. The tests share static AppState flags and a stored "previous_time"
 * preference, which the @After method clears between tests.
 */
package com.syvinor.android.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.syvinor.android.spotify.SpotifyLoginActivityTest.idle;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.customview.SetTimerView;
import com.syvinor.android.utility.PreferenceData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimesUpActivityTest {

    /**
     * Clicks one keypad key per character, finding each key by a tag equal to its digit, so every
     * digit key must carry that digit as a string tag.
     */
    private static void type(ParentalControlActivity p, String code) {
        ViewGroup keypad = p.findViewById(R.id.id_total_digits_inner_llyt);
        for (char c : code.toCharArray()) keypad.findViewWithTag(String.valueOf(c)).performClick();
    }

    @After
    public void resetAppState() {
        // These flags are static and outlive a single test in the same process, so they are reset
        // here.
        AppState.Times_up = false;
        AppState.Timer_started = false;
        PreferenceData.getInstance().removeKey("previous_time"); // the limit a test saved
    }

    @Test
    public void timeUpLocksUntilAGrownUpTypesTheCode() {
        // The plain activity is made the current one; the times-up screen is later found among the
        // activities it started.
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        AppController.getInstance().setCurrentActivity(player);
        AppState.IsAppInForeground = true;
        // the player's timer dialog: a one-minute limit, started
        View view = LayoutInflater.from(player).inflate(R.layout.fragment_player, null);
        SetTimerView timer = new SetTimerView(player);
        // A one-slot array lets the anonymous callback record the minutes it receives; it stays 0
        // if start never fires.
        int[] started = {0};
        timer.addDisplayTimerWindow(view, new SetTimerView.TimerDialogCallback() {
            public void onSetTimerCloseBtnPressed() {}
            public void onSetTimerStartBtnPressed(int minutes, String message) { started[0] = minutes; }
            public void onSetTimerStopBtnPressed() {}
        });
        timer.setStartTimerButtonVisibility();
        timer.onButtonClick(R.id.id_start_timer_img_btn);
        assertEquals(1, started[0]);
        // 30 s in, halfway through the one-minute limit, the timer is running; the next 31 s bring
        // the total to 61 s, past the limit.
        idle(30_000);
        assertTrue(AppState.Timer_started);
        idle(31_000);

        Intent timesUpIntent = shadowOf(player).getNextStartedActivity();
        assertEquals(TimesUpActivity.class.getName(), timesUpIntent.getComponent().getClassName());
        TimesUpActivity timesUp = Robolectric.buildActivity(TimesUpActivity.class, timesUpIntent).setup().get();
        // Back must not close the times-up screen.
        timesUp.onBackPressed();
        assertFalse(timesUp.isFinishing());
        assertTrue(timesUp.findViewById(R.id.id_times_up_lock_btn).getBackground().getAlpha() > 0); // the lock button shows
        timesUp.findViewById(R.id.id_times_up_lock_btn).performClick();
        ShadowActivity.IntentForResult lock = shadowOf(timesUp).getNextStartedActivityForResult();
        assertEquals(ParentalControlActivity.class.getName(), lock.intent.getComponent().getClassName());

        ParentalControlActivity keypad = Robolectric.buildActivity(ParentalControlActivity.class, lock.intent).setup().get();
        // the code is read out as words: "Four, Zero, Seven, One"
        List<String> words = Arrays.asList(keypad.getResources().getStringArray(R.array.zero_to_nine_num_text));
        StringBuilder code = new StringBuilder();
        // Each word's index in the zero-to-nine array is its digit, so "Four, Zero, Seven, One"
        // rebuilds "4071"; a word missing from the array would append -1.
        for (String w : ((TextView) keypad.findViewById(R.id.id_numbers_txt)).getText().toString().split(", "))
            code.append(words.indexOf(w));
        // Only the first digit changes: it goes up by one, with 9 wrapping to 0, so 4071 becomes
        // 5071 and 9071 becomes 0071.
        String wrong = code.charAt(0) == '9' ? "0" + code.substring(1) : (char) (code.charAt(0) + 1) + code.substring(1);
        type(keypad, wrong);
        idle(200);
        assertFalse(keypad.isFinishing());
        // After the wrong code the keypad stays open and its first entry field is empty again.
        assertEquals("", ((TextView) keypad.findViewById(R.id.id_edit_txt_one)).getText().toString());
        type(keypad, code.toString());
        idle(100);
        assertTrue(keypad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(keypad).getResultCode());

        // The keypad's OK is handed to the times-up screen by hand; on it, that screen finishes
        // and Times_up is set.
        shadowOf(timesUp).receiveResult(lock.intent, Activity.RESULT_OK, null);
        assertTrue(timesUp.isFinishing());
        assertTrue(AppState.Times_up);
    }

    @Test
    public void aNewPlayersTimerDialogShowsTheMinutesLeft() {
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        AppController.getInstance().setCurrentActivity(player);
        SetTimerView.TimerDialogCallback none = new SetTimerView.TimerDialogCallback() {
            public void onSetTimerCloseBtnPressed() {}
            public void onSetTimerStartBtnPressed(int minutes, String message) {}
            public void onSetTimerStopBtnPressed() {}
        };
        // a five-minute limit started in one player, two and a half minutes ago
        SetTimerView first = new SetTimerView(player);
        first.addDisplayTimerWindow(LayoutInflater.from(player).inflate(R.layout.fragment_player, null), none);
        first.setStartTimerButtonVisibility();
        // Progress is read as minutes: 5 sets the five-minute limit.
        first.mTimerSeekBar.setProgress(5);
        first.onButtonClick(R.id.id_start_timer_img_btn);
        // 150000 ms is two and a half minutes, so 2.5 minutes remain and the next dialog must show
        // them as "3".
        idle(150_000);

        // the next player's dialog shows the three minutes left, also after Change then Cancel
        SetTimerView next = new SetTimerView(player);
        next.addDisplayTimerWindow(LayoutInflater.from(player).inflate(R.layout.fragment_player, null), none);
        next.setStartTimerButtonVisibility();
        assertEquals("3", next.mTimeCountTxt.getText().toString());
        next.onButtonClick(R.id.id_start_timer_img_btn);
        next.onButtonClick(R.id.id_stop_timer_img_btn);
        assertEquals("3", next.mTimeCountTxt.getText().toString());
        // The first timer is still counting down; cancelling it stops it from firing after this
        // test ends.
        first.getCountDownTimer().cancelTimer();
    }
}
