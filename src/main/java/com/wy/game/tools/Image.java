/*
 * Wraps an Android Bitmap behind image calls: the createImage factories forward to the matching
 * constructors, and size and pixel reads go straight to the bitmap.
 */
package com.wy.game.tools;

import android.graphics.Bitmap;

public class Image {

	/** Bitmap对象. */
	public Bitmap bitmap;

	/** 由一个字符串创建，从assets读取. */
	public static Image createImage(String name) {
		return new Image(name);
	}

	public static Image createImage(Image img) {
		return new Image(img.bitmap);
	}

	public static Image createImage(int w, int h) {
		return new Image(w, h);
	}

	public static Image createImage(Image img, int offx, int offy, int w, int h) {
		return new Image(img.bitmap, offx, offy, w, h);
	}


	public Image(String name) {
		try {
			// If loading throws, bitmap stays null and later size or pixel calls on this image
			// will fail.
			bitmap = ResourceLoader.getBitmapFromAssets(name);
		} catch (Exception e) {
		}
	}

	// 图像水平镜像
	public static Bitmap getMirrorImage(Bitmap bmpOriginal) {
		int[] rgb = new int[bmpOriginal.getWidth() * bmpOriginal.getHeight()]; 
		
		bmpOriginal.getPixels(rgb, 0, bmpOriginal.getWidth(), 
				0, 0, bmpOriginal.getWidth(), bmpOriginal.getHeight());
		
		for (int i = 0; i < bmpOriginal.getHeight(); i ++) {
			// Swaps each pixel with its mirror in the same row; for width 5, j runs 0 to 1,
			// swapping columns 0↔4 and 1↔3 and leaving column 2.
			for (int j = 0; j < bmpOriginal.getWidth() / 2; j ++) {
				int buf = rgb[bmpOriginal.getWidth() * i + j];
				rgb[bmpOriginal.getWidth() * i + j] = rgb[bmpOriginal.getWidth() * (i + 1) - (j + 1)];
				rgb[bmpOriginal.getWidth() * (i + 1) - (j + 1)] = buf;			
			}
		}
		// The mirrored copy is always ARGB_4444, whatever the source format.
		return Bitmap.createBitmap(rgb, bmpOriginal.getWidth(), bmpOriginal.getHeight(), Bitmap.Config.ARGB_4444);
	}
	
	public Image(Bitmap bitmap) {
		this.bitmap = Bitmap.createBitmap(bitmap);
	}

	/** 创建指定大小的空白图片. */
	public Image(int width, int height) {
		// Blank images use ARGB_8888, with full 8-bit channels.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/** 创建一个来自当前图片或者图片的一部分的新图片. */
	public Image(Bitmap source, int x, int y, int width, int height) {
		bitmap = Bitmap.createBitmap(source, x, y, width, height);
	}

	/** 得到图片的高度. */
	public int getHeight() {
		return bitmap.getHeight();
	}

	/** 得到图片的宽度. */
	public int getWidth() {
		return bitmap.getWidth();
	}

	/** 获取Graphics对象. */
	public Graphics getGraphics() {
		return null;
	}

	/** 读取像素. */
	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y,
			int width, int height) {
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}
}
