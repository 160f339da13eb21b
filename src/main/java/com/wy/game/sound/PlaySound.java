package com.wy.game.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;

public class PlaySound {
	/** 播放器对象 */
	public MediaPlayer mPlayer = null;
	
	public String musicName ; // 当前音乐的名字
	
	public long musicTime = 0;//当前播放位置
	
	public long musicTotaltime = 0;//音乐总时间
	
	public int recordTime; //记录当前时间
	
	public int soundLevel = 100; // 音量 0~100
	
	Context context = null;
	
	int resId; // 构造时的声音资源
	
	Uri uri = null; // loadSound载入的文件, 有则重建时优先
	
	public PlaySound(Context context, int resId){
		try {
			this.context = context;
			this.resId = resId;

			// MediaPlayer.create returns a prepared player, or null when the resource can't be read.
			mPlayer =  MediaPlayer.create(context, resId);
		} catch (Exception e) {
		}
	}
	
	/** set the sound resource Object */
	public void loadSound(Context context, File file) {
		musicName = file.getName();
		
		uri = Uri.fromFile(file);
		try {
			// Releases the old player, then loads the resource.
			relaseSound();
			mPlayer = MediaPlayer.create(context,uri); // 直接用上边的这个uri来直接获取这个音乐文件
			// On any failure musicTotaltime keeps its previous value.
			musicTotaltime=mPlayer.getDuration();//得到音乐时间
		} catch (Exception e) {
		}
	}
	
	public void loadSound(Context context, int resId){
		
	}
	
	/**
	 * Requires a live mPlayer; there is no null check or catch here.
	 */
	public long getTime(){
		return mPlayer.getCurrentPosition();
	}
	
	public void reset() {
		recordTime = 0;
		mPlayer.reset();
	}

	/** 播放声音 */
	public void playSound(boolean isRepeat) {
		try{ 
			// Rebuilds its own sound when no player exists, for example after stopSound() or
			// relaseSound().
			if (mPlayer == null) {
				mPlayer = uri == null ? MediaPlayer.create(context, resId) : MediaPlayer.create(context, uri);
			}
			// Maps 0..100 to MediaPlayer's 0.0..1.0 range, e.g. 50 becomes 0.5.
			float f_soundLevel = (float)soundLevel / 100;
			mPlayer.setVolume(f_soundLevel, f_soundLevel);
			mPlayer.start();
			mPlayer.setLooping(isRepeat);
			
		} catch (Exception e) {
			// Drops the player on any failure so the next call rebuilds it.
			mPlayer = null;
		}
	}

	/** 暂停声音 */
	public void pauseSound() {
		try{ 
			mPlayer.pause();
		} catch (Exception e) {
		}
	}

	/** 停止声音 */
	public void stopSound() {
		try{ 
			mPlayer.stop();
			mPlayer.release();
			// Nulled after release so the next playSound() builds a new player.
			mPlayer = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 设置音量 level：0-100 */
	public void setlevel(int level){
		// Takes effect only on the next playSound() call, which is the only place that sets
		// volume.
		soundLevel = level;
	}

	/** 释放播放器对象 */
	public void relaseSound() {
		try{ 
			mPlayer.release();
			mPlayer = null;
		} catch (Exception e) {
		}		
	}
	public void getMusicLength() {
		try {
			musicTime = mPlayer.getCurrentPosition();
		} catch (Exception e) {
		}
		
	}

	
}
