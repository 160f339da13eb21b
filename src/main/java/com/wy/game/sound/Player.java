/*
 * Mirrors a player interface over an optional MediaPlayer: each call does nothing while mPlayer is
 * null, where duration reads 0 and media time -1, and getState() returns -1 in all cases.
 */
package com.wy.game.sound;

import android.media.MediaPlayer;

public class Player {
	public MediaPlayer mPlayer;
	public long getDuration(){
		long mediatime = 0;
		if (mPlayer != null){
			mediatime = mPlayer.getDuration();
		}
		return mediatime;
	}
	public void prefetch(){
	}
	public void realize(){
	}
	public void start(){
		if (mPlayer != null){
			mPlayer.start();
		}
	}
	public void stop(){
		if (mPlayer != null){
			mPlayer.stop();
		}
	}
	public int getState(){
		return -1;
	}
	public long getMediaTime(){
		long mediatime = -1;
		if (mPlayer != null){
			mediatime = mPlayer.getCurrentPosition();
		}
		return mediatime;
	}
}
