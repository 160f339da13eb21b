/*
 * Loads PNG images from the app's assets through a stored Context, which setContext must set
 * before the first getBitmapFromAssets call, or that call throws a NullPointerException.
 */
package com.wy.game.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ResourceLoader {

	/** 游戏运行Context对象 */
	private static Context context = null;

	/** 保存Context, 之后从它的assets读取资源 */
	public static void setContext(Context c) {
		context = c;
	}

	/** 读取assets中名为name的png图片 */
	public static Bitmap getBitmapFromAssets(String name) throws IOException {
		// Callers pass the name without its extension; ".png" is appended here.
		InputStream is = context.getAssets().open(name + ".png");
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			// Closing in finally releases the stream even when decoding throws.
			is.close();
		}
	}
}
