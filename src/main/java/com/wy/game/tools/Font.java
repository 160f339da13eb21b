package com.wy.game.tools;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {

	public static final int STYLE_BOLD = 1;

	/** 测量和绘制文字用的Paint */
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** face is not used: there is one face. size is in pixels; style 1 is bold. */
	public static Font getFont(int face, int style, int size) {
		Font f = new Font();
		f.paint.setTextSize(size);
		f.paint.setTypeface((style & STYLE_BOLD) != 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		return f;
	}

	public int charWidth(char ch) {
		return stringWidth(String.valueOf(ch));
	}

	public int stringWidth(String str) {
		return (int) Math.ceil(paint.measureText(str));
	}

	/** 行高 */
	public int getHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		return fm.descent - fm.ascent;
	}
}
