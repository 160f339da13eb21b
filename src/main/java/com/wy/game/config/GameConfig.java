/*
 * Holds global static settings: the platform id, starting at WAP, plus free-version and sound
 * flags.
 */
package com.wy.game.config;

public class GameConfig {
	
	public final static int PLATFORM_WAP = 0;
	public final static int PLATFORM_HI_MARKET = 1;

	public static int platformId = PLATFORM_WAP;
	
	/** 游戏是否为免费版，全局变量 */
	public static boolean FREE_VERSION = false;
	
	public static boolean SOUND_SUPPORT = true;
}
