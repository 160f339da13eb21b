/*
 * Draws a timed sparkle effect by tiling a rectangle with randomly chosen star images; setTime()
 * starts the clock and drawParticles() draws nothing once the given duration has passed since
 * then.
 */
package com.wy.game.particle;

import com.wy.game.tools.Graphics;
import com.wy.game.tools.Image;

import java.util.Random;

public class ParticleTools {
	
	public static long start_time = 0;
	
	public static Image[][] img_particles = null;
	
	static {
		img_particles = new Image[3][3];
		for (int i = 0; i < img_particles.length; i ++) {
			for (int j = 0; j < img_particles[i].length; j ++) {
				img_particles[i][j] = Image.createImage("star" + i + j);
			}
		}
		start_time = 0;
	}
	
	/** 取系统当前时间 */
	public static void setTime() {
		start_time = System.currentTimeMillis();
	}
	
	public static void drawParticles(Graphics g, int x, int y, int w, int h, long time) {
		
		// 矩形块大小
		int offw = 10, offh = 10;
		
		// start_time begins at 0, so before setTime() is called this elapsed check is huge and
		// nothing is drawn.
		if (System.currentTimeMillis() - start_time > time) {
			return;
		}
		
		// Cells are 10 pixels square and counted with integer division, so w = 25 gives 2 columns.
		for (int i = 0; i < w / offw; i ++) {
			for (int j = 0; j < h / offh; j ++) {
				// 锚点3: 居中绘制
				g.drawImage(img_particles[ParticleTools.getRandom(0, 2)][ParticleTools.getRandom(0, 2)], 
						i * offw + x, j * offh + y, 3);
			}
		}

	}
	
	/**
	 * 产生随机数
	 * @param nMin 产生范围的最小值
	 * @param nMax 产生范围的最大值
	 * @return 得到一个nMin到nMax之间的随机数
	 */
	public static int getRandom(int nMin, int nMax) {
		// 抽取一个数
		int iRet = new Random().nextInt();
		// 对负数的处理
		if (iRet < 0)
			iRet = -iRet;
		// 求出得到的数在抽取范围之内的对应值
		iRet = (iRet % (nMax + 1 - nMin)) + nMin;
		return iRet;
	}
	
}
