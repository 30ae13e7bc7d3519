/*
 * Creates, per instance, the one MediaPlayer and an eight-stream SoundPool on the music stream
 * that cSoundInterface.init receives.
 */
package com.veltatro.chaosengine;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Holds the players cSoundInterface uses: one for the music, a pool for the sounds.
 */
public class SoundHolder {
    public MediaPlayer musicPlayer = new MediaPlayer();
    public SoundPool soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
}
