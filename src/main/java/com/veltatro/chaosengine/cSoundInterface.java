/*
 * Manages sound through a SoundHolder's SoundPool and MediaPlayer, and init must run first to
 * store the holder, assets and resources. Effects are loaded from assets under a caller-chosen
 * index, and each play records its stream id so the index-based query, volume and stop calls can
 * find it. Music is loaded as a raw resource named after the file, and the musicLoaded and
 * musicPlaying flags gate pausing, resuming, volume and stopping. Gains are percentages divided by
 * 100.
 */
package com.veltatro.chaosengine;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.util.Log;

import com.veltatro.jetpack_high.cMyActivity;

import java.io.IOException;
import java.util.HashMap;

public class cSoundInterface
{
	private static AssetManager assets = null;
	private static Resources resources = null;
	
	private static String packageName;
	/**
	 * Maps the caller's sound index to the sample id returned by SoundPool.load.
	 */
	private static HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
	/**
	 * Maps a stream id to its sound index. Entries are added on each play and removed only by
	 * StopAllAudio, so streams that ended or were stopped stay listed and still count in
	 * IsPlayingSound.
	 */
	private static HashMap<Integer, Integer> playingStreams = new HashMap<Integer, Integer>();
	private static SoundHolder audio;
	private static cMyActivity activity;
	private static boolean musicLoaded = false;
	private static boolean musicPlaying = false;
	
	private float leftVolume = 1.0f;
	private float rightVolume = 1.0f;
	private float musicGain = 1.0f;
	private float soundGain = 1.0f;
	private float defaultGain = 0.5f;
	
	public static native void nativeInitSoundLibrary();
	
	static public boolean IsPlayingSound(int soundIndex){
		boolean	found = false;
		
		for (Integer streamId : playingStreams.keySet()) {
			// Unboxes the stored Integer, so the comparison is numeric.
			if(playingStreams.get(streamId) == soundIndex){
				found = true;
				break;
			}
		}
		return found;
	}
	
	static public void LoadMusic(String fileName){
		try {
			// Resetting and clearing musicLoaded first means a missing resource leaves no music
			// playable.
			audio.musicPlayer.reset();
			musicLoaded = false;
			
			// Look up the music as a raw resource named after the file
			String resourceName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.lastIndexOf("."));
			int identifier = resources.getIdentifier(packageName + ":raw/" + resourceName, null, null);
			
			if (identifier != 0)
			 {
	            // MediaPlayer.create returns null on failure, and then the reset player is kept and
	            // musicLoaded stays false.
	            MediaPlayer player = MediaPlayer.create(activity.getApplicationContext(), identifier);
	            
				if (player != null) {
					// Frees the old player before swapping in the new one.
					audio.musicPlayer.release();
					audio.musicPlayer = player;
					musicLoaded = true;
				}
			}
		} catch (IllegalStateException e) {
            Log.d("ChaosEngine", "IllegalStateException: " + e.getMessage());
        }
        catch (IllegalArgumentException e) {
            Log.d("ChaosEngine", "IllegalArgumentException: " + e.getMessage());
        } 
        catch (SecurityException e) {
            Log.d("ChaosEngine", "SecurityException: "  + e.getMessage());
        }
	}

	static public void LoadSound(String fileName, int soundIndex){
		AssetFileDescriptor assetFd;
		
		try {
			assetFd = assets.openFd(fileName);

			try {
				// SoundPool loads asynchronously; the sample id is stored at once, and loading the
				// same index again replaces the earlier id.
				soundIds.put(soundIndex, audio.soundPool.load(assetFd, 1));
				assetFd.close();
			}  catch (IllegalStateException e) {
				Log.d("ChaosEngine", "IllegalStateException: " + e.getMessage());
			}
	        catch (IllegalArgumentException e) {
	            Log.d("ChaosEngine", "IllegalArgumentException: " + e.getMessage());
	        } 
	        catch (SecurityException e) {
	            Log.d("ChaosEngine", "SecurityException: "  + e.getMessage());
	        }
		} 
        catch (IOException e) {
            Log.d("ChaosEngine", "IOException: "  + e.getMessage());
		}
	}

	static public void PauseAllAudio(){
		// autoPause pauses the active streams so that autoResume in UnPauseAllAudio can restart
		// them.
		audio.soundPool.autoPause();
		PauseMusic();
	}

	static public void PauseMusic(){
		// musicPlaying stays true after a pause so UnPauseAllAudio knows to restart the music.
		if(musicLoaded && musicPlaying && audio.musicPlayer.isPlaying()){
			audio.musicPlayer.pause();
		}
	}

	static public void PlayMusic(int gain, boolean repeat){
		float	volume = 0;
		
		if(musicLoaded){
			if(audio.musicPlayer.isPlaying()){
				// Rewinds a playing track; a paused one resumes from where it stopped.
				StopMusic();
			}
			// A gain of 75 gives a volume of 0.75.
			volume = gain / 100.0f;
			
			audio.musicPlayer.setVolume(volume, volume);
			audio.musicPlayer.start();
			audio.musicPlayer.setLooping(repeat);
			musicPlaying = true;
		}
	}

	static public void PlaySound(int soundIndex, int gain, boolean repeat){
		int 	loopCount = 0;
		int 	streamId = 0;
		float 	volume = 0;
		
		if(repeat)
			loopCount = 1;

		volume = gain / 100.0f;
		
		try {
			// An index that was never loaded makes get return null, and unboxing it throws the
			// NullPointerException caught below.
			streamId = audio.soundPool.play(soundIds.get(soundIndex), volume, volume, 1, loopCount, 1.0f);
			playingStreams.put(streamId, soundIndex);
		} catch (NullPointerException e) {
			Log.e("ChaosEngine", "NullPointerException, Unable to playsound: " + e.getMessage());
		}
	}

	static public void SetMusicVolume(int gain){
		float	volume = 0;
		
		if(musicLoaded){
			volume = gain / 100.0f;
			audio.musicPlayer.setVolume(volume, volume);
		}
	}

	static public void SetSoundVolume(int soundIndex, int gain){
		float	volume = gain / 100.0f;
		
		for (Integer streamId : playingStreams.keySet()) {
			if(playingStreams.get(streamId) == soundIndex){
				audio.soundPool.setVolume(streamId, volume, volume);
			}
		}
	}

	static public void StopAllAudio(){
		// Streams are stopped, so UnPauseAllAudio does not resume them, before clearing the map.
		audio.soundPool.autoPause();
		// Stops each recorded stream, then clears the map; this is the only place entries are
		// removed.
		for (Integer streamId : playingStreams.keySet()) {
			audio.soundPool.stop(streamId);
		}
		playingStreams.clear();
		
		StopMusic();
	}

	static public void StopMusic(){
		if(musicLoaded){
			if(audio.musicPlayer.isPlaying()){
				// Pausing and seeking to 0, rather than calling stop(), keeps the player prepared,
				// so PlayMusic can call start() again.
				audio.musicPlayer.pause();
				audio.musicPlayer.seekTo(0);
			}
			// Cleared even when nothing was playing, so UnPauseAllAudio will not restart this
			// track.
			musicPlaying = false;
		}
	}

	static public void StopSound(int soundIndex){
		for (Integer streamId : playingStreams.keySet()) {
			if(playingStreams.get(streamId) == soundIndex){
				audio.soundPool.stop(streamId);
			}
		}
	}

	static public void TestCallback(){
		Log.i(cMyActivity.logTag, "test callback");
	}

	static public void UnPauseAllAudio(){
		audio.soundPool.autoResume();
		
		// Restarts only music paused by PauseAllAudio; StopMusic clears musicPlaying, so stopped
		// music stays stopped.
		if(musicLoaded && musicPlaying)
			audio.musicPlayer.start();
	}
	
    /**
     * init initialises the sound manager
     */
    static public void init(AssetManager assetManager, cMyActivity act, SoundHolder holder)
    {
        Log.d(cMyActivity.logTag, "Init sound manager");
    	assets = assetManager;
    	activity = act;
    	resources = activity.getResources();
    		
    	// Same fixed package as cJNILib, used for the raw lookup in LoadMusic.
    	packageName = "com.veltatro.jetpack_high";
        audio = holder;
    		
        // After a new init no music counts as loaded until LoadMusic succeeds again.
        musicLoaded = false;
        musicPlaying = false;
    }
}
