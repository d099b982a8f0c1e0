/*
 * Launches the app to its home menu and counts the MediaPlayer instances the app creates, through
 * Robolectric's create listener. The test checks that background music plays, that a tap on the
 * icon layout starts SoundService and it plays a second player, and that with music turned off,
 * resuming creates no new player.
 */
package com.syvinor.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.syvinor.android.AppHost;
import com.syvinor.android.R;
import com.syvinor.android.activity.HomeActivity;
import com.syvinor.android.utility.BackgroundMusicPlayer;
import com.syvinor.android.utility.PreferenceData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundServiceTest {

    @Test
    public void buttonSoundPlaysThroughTheServiceAndMusicFollowsTheSetting() throws Exception {
        // no player left over from an earlier screen
        BackgroundMusicPlayer.getInstance().stopMusic();
        List<MediaPlayer> players = new ArrayList<>();
        // The listener records every MediaPlayer created anywhere in the app, so the list sizes
        // below count all players made from this point on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        AppHost host = new AppHost(a -> { });
        host.launch();
        HomeActivity home = (HomeActivity) host.runUntil(AppHost::homeMenuShown, Duration.ofSeconds(30));
        // back on the home menu after the intro video, the background music plays (Game_music_key on)
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());

        home.onClick(home.findViewById(R.id.icon_layout));
        // Robolectric only records a started service without running it, so the recorded intent is
        // used to build the service by hand.
        Intent sound = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SoundService.class.getName(), sound.getComponent().getClassName());
        // Creates the service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(SoundService.class, sound).create().startCommand(0, 1);
        assertEquals(2, players.size());
        assertTrue(players.get(1).isPlaying());

        // music switched off in the settings: stopped, and not resumed by the next screen
        PreferenceData.getInstance().setBooleanData("Game_music_key", false);
        BackgroundMusicPlayer.getInstance().stopMusic();
        BackgroundMusicPlayer.getInstance().resumeMusic(home);
        // Running the main looper for 100 ms lets any posted resume work happen. A size still at 2
        // shows that no player was created for music.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, players.size());
    }
}
