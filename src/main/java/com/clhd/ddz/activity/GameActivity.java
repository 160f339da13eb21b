package com.clhd.ddz.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.wiyun.offer.WiOffer;
import com.wy.game.view.GameSurfaceView;

/**
 * The launcher Activity (full screen and landscape by its manifest entry). Its layout holds the
 * GameSurfaceView, which sets view itself.
 */
public class GameActivity extends Activity {

	/** 广告条是否显示; no ad package is built in, so this flag is all there is of the banner. */
	public static boolean DIS_AD_VIEW = false;

	public GameSurfaceView view = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The view's dispatchKeyEvent handles the back and menu keys; it needs the focus for that.
		view.requestFocus();
	}

	/** The back key opens the game's own dialogs (GameSurfaceView.dispatchKeyEvent), never finishes. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void closeAD() {
		DIS_AD_VIEW = false;
	}

	public static void opedAD() {
		DIS_AD_VIEW = true;
	}

	/** 从积分墙扣除金币 */
	public void spendCoins(int amount) {
		WiOffer.useCoins(amount);
	}

	/** 查询积分墙金币, 结果回到WiOfferClient.wyCoinsGot */
	public void getCoins() {
		WiOffer.getCoins();
	}
}
