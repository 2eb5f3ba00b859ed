/*
 * Loads one sound effect into a SoundPool and plays it at the music-stream volume captured when
 * the object is built. The constructor builds the pool and map, then loads the raw resource under
 * key 1, which callers pass to play.
 */
package com.vallavel.App.data;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.galdabex.intercom.R;

import java.util.HashMap;

public class SoundPlay {
	private Context context = null;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	/**
	 * Captured once in initSounds, so later changes to the system volume are not picked up.
	 */
	int streamVolume;

	/**
	 * The pool and map must exist before anything is loaded, so initSounds has to run before
	 * loadSounds.
	 */
	public SoundPlay(Context context) {
		this.context = context;
		initSounds(context);
		loadSounds(context);
	}
	

	public void loadSounds(Context context){
		loadSfx(context, R.raw.picture_sound ,1);
	}
	
	public void initSounds(Context context) {
		// At most one stream plays at a time; the third argument is the sample-rate conversion
		// quality.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);// 管理声音
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);// 返回当前音乐流的音量。
		
	}
	
	public void loadSfx(Context context,int raw, int ID) { 
		// load returns the pool's own sound ID while decoding goes on asynchronously, and the map
		// files that ID under the caller's key.
		soundPoolMap.put(ID, soundPool.load(context, raw, 1));
	} 
	public void play(int sound, int uLoop) {
		System.out.println("nnnnnnnnnnnnn   "+soundPool +"    "+soundPoolMap.get(sound));
		// The pool ID is looked up by the loadSfx key. An unknown key gives null, and unboxing it
		// throws.
		soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume, 1,
				uLoop, 1.0f);
			new Thread(new Runnable(){
		        @Override
		        public void run(){
		                try {
		                        Thread.sleep(2000);
		                        soundPool.release();
		                } catch (InterruptedException e) {
		                        e.printStackTrace();
		                }
		        }
		});
	}
	
}
