package com.wy.game.tools;

/**
 * A frame animation from one image: square frames, as high as the image, side by side.
 */
public class SpriteX {

	/** 每帧时间(毫秒) */
	public static final int FRAME_TIME = 100;

	Image img;
	long startTime;

	public SpriteX(String name) {
		img = Image.createImage(name);
		startTime = System.currentTimeMillis();
	}

	/**
	 * Plays the frames one after another, the current frame's bottom right corner at (x, y).
	 * There is one action, so action is not used.
	 */
	public static void playAnimation(Graphics g, SpriteX spx, int x, int y, int action) {
		int size = spx.img.getHeight();
		int frames = spx.img.getWidth() / size;
		int frame = (int) ((System.currentTimeMillis() - spx.startTime) / FRAME_TIME % frames);
		g.drawRegion(spx.img, frame * size, 0, size, size, 0, x, y, Graphics.RIGHT | Graphics.BOTTOM);
	}
}
