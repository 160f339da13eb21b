/*
 * Holds debug switches, all set to false, and a shared array of ten long slots.
 */
package com.wy.game.tools;

/**
 * 模拟器调试时用
 */
public class GameDebug {

	/** 是否打开调试信息 */
	public static final boolean gamedebug = false;
	/** 是否打开快速过场 */
	public static final boolean gameshow = false;
	/** 是否打开快速游戏 */
	public static final boolean gamequick = false;
	/** 是否打开快速胜利 */
	public static final boolean gamequickbow = false;

	public static final long[] time = new long[10];

}
