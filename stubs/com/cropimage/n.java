// Stand-in for the crop library's bitmap helper under its renamed name com.cropimage.n: rotates a
// bitmap by its exif degrees and fits it into the desired size.
package com.cropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;

public final class n {
	private n() {
	}

	/** the bitmap turned by degrees and scaled down to fit inside desiredSize */
	public static Bitmap a(Bitmap source, Point desiredSize, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		boolean sideways = degrees % 180 != 0;
		int width = sideways ? source.getHeight() : source.getWidth();
		int height = sideways ? source.getWidth() : source.getHeight();
		if (desiredSize != null && desiredSize.x > 0 && desiredSize.y > 0) {
			float scale = Math.min((float) desiredSize.x / width, (float) desiredSize.y / height);
			if (scale < 1f) {
				matrix.postScale(scale, scale);
			}
		}
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
}
