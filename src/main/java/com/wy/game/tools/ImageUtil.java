package com.wy.game.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtil {
	
	public static Image resizeImage(Image imgSrc, int destW, int destH) {
		 int srcW, srcH;
		 srcW = imgSrc.getWidth();
		 srcH = imgSrc.getHeight();
		 // calculate the scale
		 float scaleWidth = ((float) destW) / srcW;
		 // Width and height scale independently, so aspect ratio is not kept: 100x50 to 50x50
		 // gives 0.5 and 1.0.
		 float scaleHeight = ((float) destH) / srcH;
		 // create a matrix for the manipulation
		 Matrix matrix = new Matrix();
		 // resize the Bitmap
		 matrix.postScale(scaleWidth, scaleHeight);
		 
		 // recreate the new Bitmap
		 Bitmap resizedBitmap = Bitmap.createBitmap(imgSrc.bitmap, 0, 0, srcW, srcH, matrix, true);
		 
		// wrap the Bitmap in an Image; Image(Bitmap) copies it once more
		return new Image(resizedBitmap);
	}
}
