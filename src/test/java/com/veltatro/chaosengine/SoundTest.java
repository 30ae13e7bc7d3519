/*
 * Runs cSoundInterface against Robolectric's MediaPlayer shadow after a full activity setup, which
 * is what passes the SoundHolder in. Every player created is recorded. Each data source's media
 * info comes from the media field, so changing that field affects only later loads. The tests
 * cover sound effects by id and the music player's play, pause, unpause and stop, including failed
 * loads.
 */
package com.veltatro.chaosengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.veltatro.jetpack_high.cMyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    /**
     * Not final, because the second test sets it to null to make the next load fail.
     */
    private ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo();

    @Before
    public void started() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> media);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Robolectric.buildActivity(cMyActivity.class).setup();
    }

    @Test
    public void soundsPlayFromAssets() {
        cSoundInterface.LoadSound("sfx/x.ogg", 3);
        cSoundInterface.PlaySound(3, 50, false);
        assertTrue(cSoundInterface.IsPlayingSound(3));
        cSoundInterface.StopAllAudio();
        assertFalse(cSoundInterface.IsPlayingSound(3));

        cSoundInterface.PlaySound(4, 50, false);
        // Id 4 was never loaded, so playing it must fail quietly: it reports false and leaves a
        // log entry whose message begins with the exception name.
        assertFalse(cSoundInterface.IsPlayingSound(4));
        assertTrue(ShadowLog.getLogsForTag("ChaosEngine").get(0).msg.startsWith("NullPointerException"));
    }

    @Test
    public void musicPlaysPausesAndStopsFromRawResources() {
        players.clear();
        cSoundInterface.LoadMusic("music/none.ogg");
        assertTrue(players.isEmpty());

        cSoundInterface.LoadMusic("music/y.ogg");
        final MediaPlayer music = players.get(players.size() - 1);
        cSoundInterface.PlayMusic(50, true);
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        // Volume 50 reaches the player as 0.5, the percentage divided by 100.
        assertEquals(0.5f, shadowOf(music).getLeftVolume(), 0);

        cSoundInterface.PauseAllAudio();
        assertFalse(music.isPlaying());
        cSoundInterface.UnPauseAllAudio();
        assertTrue(music.isPlaying());

        cSoundInterface.StopMusic();
        // Unpausing after a stop must not restart the track.
        cSoundInterface.UnPauseAllAudio();
        assertFalse(music.isPlaying());
        assertEquals(0, music.getCurrentPosition());

        media = null; // the next player can't be created
        cSoundInterface.LoadMusic("music/y.ogg");
        cSoundInterface.PlayMusic(50, true);
        assertFalse(music.isPlaying());
    }
}
