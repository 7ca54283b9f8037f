/*
 * Wraps an Android SoundPool that holds a fixed number of effects loaded from the assets sfx
 * folder and played at the player's SE volume. Call load once with one file name per slot, play by
 * slot index, and release at the end.
 */
package isy.hina.tower.mld;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public class MySoundPool {

	///////////////////////////////////////////////
	/////////////////////instance/////////////////
	///////////////////////////////////////////////


	private SoundPool sp;
	private int soundnum;
	private PlayerData pd;
	public AssetFileDescriptor afd[];
	
	

	public MySoundPool(int sn,PlayerData p) {
		soundnum=sn;
		// The stream limit equals the sound count, so each sound can play at once.
		sp=new SoundPool(soundnum, AudioManager.STREAM_MUSIC, 0);
		afd=new AssetFileDescriptor[soundnum];
		this.pd=p;
		
	}


	public void load(MultiSceneActivity ma,String[] strings){

		AssetManager mngr = ma.getResources().getAssets();
		for(int i=0;i<soundnum;i++){
			try {
				afd[i] = mngr.openFd("sfx/"+strings[i]);
			} catch (IOException e1) {
				e1.printStackTrace();
				
			}
		}
		// Each descriptor is closed right after SoundPool.load, once it has been handed over.
		for(int i=0;i<soundnum;i++){
			sp.load(afd[i], 1);
			try {
				afd[i].close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Index n plays sound ID n+1, so index 0 is the first name given to load; equal left and right
	 * volume, no loop, normal rate.
	 */
	public void play(int n){
		sp.play(n+1,pd.getVolume(pd.vol_se),pd.getVolume(pd.vol_se),0,0,1.0f);
	}
	
	
	/**
	 * Unloads IDs 1..soundnum, mirroring play's n+1 mapping, before releasing the pool.
	 */
	public void release() {
		for(int i=0;i<soundnum;i++)
		sp.unload(i+1);
		
		sp.release();
		
	}

}
