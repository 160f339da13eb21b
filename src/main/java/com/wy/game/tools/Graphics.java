package com.wy.game.tools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * MIDP-style drawing over an Android Canvas. Anchors: HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8,
 * TOP 16, BOTTOM 32, 0 meaning TOP|LEFT. Colours are 0xRRGGBB and always drawn opaque.
 */
public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int RIGHT = 8;
	public static final int BOTTOM = 32;
	/** drawRegion: 水平镜像 */
	public static final int TRANS_MIRROR = 2;

	public Canvas canvas;
	public Paint paint;

	private Font font = null;
	private int clipX, clipY, clipW, clipH;
	/** canvas.save() count that the current clip restores to */
	private int clipSave = -1;

	public void setGraphics(Canvas canvas, Paint paint) {
		this.canvas = canvas;
		this.paint = paint;
		clipSave = -1;
		if (canvas != null) {
			setClip(0, 0, canvas.getWidth(), canvas.getHeight());
		}
	}

	/** 之后的绘制都画到img上 */
	public void setToImage(Image img) {
		canvas.setBitmap(img.bitmap);
		setGraphics(canvas, paint);
	}

	/** Replaces the clip, as MIDP does, instead of intersecting it. */
	public void setClip(int x, int y, int w, int h) {
		if (clipSave >= 0) {
			canvas.restoreToCount(clipSave);
		}
		clipSave = canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
		clipX = x;
		clipY = y;
		clipW = w;
		clipH = h;
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void setFont(Font font) {
		this.font = font;
		paint.setTextSize(font.paint.getTextSize());
		paint.setTypeface(font.paint.getTypeface());
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/** x of the left edge for an object w wide anchored at x */
	static int anchorX(int x, int w, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - w / 2;
		} else if ((anchor & RIGHT) != 0) {
			return x - w;
		}
		return x;
	}

	/** y of the top edge for an object h high anchored at y */
	static int anchorY(int y, int h, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - h / 2;
		} else if ((anchor & BOTTOM) != 0) {
			return y - h;
		}
		return y;
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		canvas.drawBitmap(img.bitmap, anchorX(x, img.getWidth(), anchor),
				anchorY(y, img.getHeight(), anchor), null);
	}

	/** 缩放到w×h绘制, (x, y)为左上角 */
	public void drawImage(Image img, int x, int y, int w, int h) {
		canvas.drawBitmap(img.bitmap, null, new Rect(x, y, x + w, y + h), null);
	}

	/** 缩放到w×h绘制, (x, y)为中心 */
	public void drawImage_center(Image img, int x, int y, int w, int h) {
		drawImage(img, x - w / 2, y - h / 2, w, h);
	}

	public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		int dx = anchorX(x, w, anchor);
		int dy = anchorY(y, h, anchor);
		canvas.save();
		if (transform == TRANS_MIRROR) {
			canvas.scale(-1, 1, dx + w / 2f, dy + h / 2f);
		}
		canvas.drawBitmap(img.bitmap, new Rect(sx, sy, sx + w, sy + h), new Rect(dx, dy, dx + w, dy + h), null);
		canvas.restore();
	}

	/** 文字的锚点同图片, 垂直方向以字体行高计算 */
	public void drawString(String str, int x, int y, int anchor) {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int top = anchorY(y, font.getHeight(), anchor);
		canvas.drawText(str, anchorX(x, font.stringWidth(str), anchor), top - fm.ascent, paint);
	}

	public void drawChar(char ch, int x, int y, int anchor) {
		drawString(String.valueOf(ch), x, y, anchor);
	}
}
