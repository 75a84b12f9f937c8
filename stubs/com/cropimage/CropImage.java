// Stand-in for the crop library's crop activity (started by com.cropimage.f): crops the largest
// centred square of the picked picture and returns it as the crop screen would, either as a
// bitmap in the "data" extra or as the saved file's uri in the result's action.
package com.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImage extends Activity {
	static final String EXTRA_RETURN_DATA = "return-data";
	private static final String TAG = "CropImage";
	/** side of the returned square; kept small so the bitmap fits in an intent */
	private static final int OUTPUT_SIZE = 256;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri source = getIntent().getData();
		Bitmap cropped = source == null ? null : crop(source);
		if (cropped == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Intent result = new Intent();
		if (getIntent().getBooleanExtra(EXTRA_RETURN_DATA, false)) {
			result.putExtra("data", cropped);
		} else {
			File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "Cannot save the cropped picture", e);
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			result.setAction(Uri.fromFile(file).toString());
		}
		setResult(RESULT_OK, result);
		finish();
	}

	private Bitmap crop(Uri source) {
		Bitmap picture;
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(source);
			try {
				BitmapFactory.decodeStream(in, null, bounds);
			} finally {
				in.close();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (Math.min(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= OUTPUT_SIZE) {
				options.inSampleSize *= 2;
			}
			in = getContentResolver().openInputStream(source);
			try {
				picture = BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "Cannot read " + source, e);
			return null;
		}
		if (picture == null) {
			return null;
		}
		int side = Math.min(picture.getWidth(), picture.getHeight());
		Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
				(picture.getHeight() - side) / 2, side, side);
		return side > OUTPUT_SIZE ? Bitmap.createScaledBitmap(square, OUTPUT_SIZE, OUTPUT_SIZE, true) : square;
	}
}
