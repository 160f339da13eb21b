/*
 * Records one particle's colour, size and velocities, with its start point and start time kept
 * apart from the current x and y.
 */
package com.wy.game.particle;

public class Particle {

	public int color;
	/** 大小 */
	public int r;
	/** 垂直速度 */
	public double ver_v;
	/** 水平速度 */
	public double hor_v;
	/** 开始位置 */
	public int startX, startY;
	/** 当前位置 */
	public int x, y;
	/** 开始时间 */
	public long startTime;
	
	public Particle(int color, int r, double ver_v, double hor_v, int x, int y,
			long startTime) {
		this.color = color;
		this.r = r;
		this.ver_v = ver_v;
		this.hor_v = hor_v;
		this.startX = x;
		this.startY = y;
		this.x = x;
		this.y = y;
		this.startTime = startTime;
	}
	
}
