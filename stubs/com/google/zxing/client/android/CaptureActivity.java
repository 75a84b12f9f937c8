// Stand-in for the zxing Barcode Scanner's CaptureActivity. There is no camera here, so it asks
// for a picture of the code, decodes the QR code in it with zxing core and returns the text in
// the "SCAN_RESULT" extra, as the scanner does.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.io.InputStream;

public class CaptureActivity extends Activity {
	private static final String TAG = "CaptureActivity";
	private static final int PICK_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_PICTURE) {
			return;
		}
		Result result = null;
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			result = decode(data.getData());
		}
		if (result == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent scan = new Intent(getIntent().getAction());
			// Only the text and format extras are returned, while the scanner also adds extras
			// such as the raw bytes when it has them.
			scan.putExtra("SCAN_RESULT", result.getText());
			scan.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
			setResult(RESULT_OK, scan);
		}
		finish();
	}

	private Result decode(Uri picture) {
		Bitmap bitmap;
		try {
			InputStream in = getContentResolver().openInputStream(picture);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "Cannot read " + picture, e);
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		try {
			// Only QR codes are tried here, whatever the calling intent's SCAN_MODE or
			// SCAN_FORMATS extras ask, whereas the scanner reads the formats they name.
			return new QRCodeReader().decode(binary);
		} catch (NotFoundException e) {
			Log.i(TAG, "No QR code in " + picture);
		} catch (ChecksumException e) {
			Log.i(TAG, "Unreadable QR code in " + picture);
		} catch (FormatException e) {
			Log.i(TAG, "Unreadable QR code in " + picture);
		}
		return null;
	}
}
