/*
 * Displays a group's QR code and keeps a listener on the session connection for that group.
 * onCreate subscribes to groupUri, which comes from GroupActivityBase, registers a GroupObserver
 * on the connection, and wires the close and capture-switch buttons. onDestroy removes that same
 * observer, so the listener lives from onCreate until destruction. renderQrCode draws whatever
 * content it is given into qrImage.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppComponents;
import com.app.AppLogger;
import com.app.R;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupClient;
import com.app.ui.AnimationType;
import com.app.ui.HeaderButtonActionBar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class ShowGroupBarCodeActivity extends GroupActivityBase {

	private Button captureSwitchButton;
	ImageView qrImage;
	private TextView groupInfoText;
	final AppComponents appComponent = Alaska.getSessionStore();
	final ApiClient accountService = Alaska.getConnectionHelper();
	/**
	 * Kept in a field so onDestroy can remove the exact instance that onCreate registered.
	 */
	GroupObserver groupObserver;

	// Draws the given content as a QR code.
	static void renderQrCode(ShowGroupBarCodeActivity activity, String content) {
		try {
			// Same 200 by 200 black-and-white, row-by-row rendering as the user barcode, but with
			// no visibility report; a WriterException is logged and leaves the image unchanged.
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 200, 200);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				int offset = y * width;
				for (int x = 0; x < width; x++) {
					pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			activity.qrImage.setImageBitmap(bitmap);
		} catch (WriterException e) {
			AppLogger.logError(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The flags must equal NO_ANIMATION exactly, and the transition is chosen before
		// super.onCreate is called.
		if (getIntent().getFlags() == Intent.FLAG_ACTIVITY_NO_ANIMATION) {
			setTransition(AnimationType.NONE);
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_show_group_barcode);
		slidingEnabled = false;
		HeaderButtonActionBar headerActionBar = new HeaderButtonActionBar(this,
				getString(R.string.profile_barcode),
				getString(R.string.close));
		headerActionBar
				.setNegativeButtonOnClickListener(new GroupCloseClickListener(this));
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		groupInfoText = (TextView) findViewById(R.id.barcode_group_infos);
		Intent intent = this.getIntent();
		boolean fromCapture = intent.getBooleanExtra(
				"from_capture", false);
		// The group info text is shown only when from_capture is true; a missing extra counts as
		// false.
		groupInfoText.setVisibility(fromCapture ? View.VISIBLE : View.GONE);

		final GroupClient handler = (GroupClient) appComponent.sessionStore;

		// The subscribe request is sent through the session store cast to GroupClient, so that
		// object must implement GroupClient.
		handler.send(ActionFactory.createGroupSubscribe(groupUri));

		groupObserver = new GroupObserver(this);
		// Paired with the removal in onDestroy; leaving it registered would keep the activity
		// reachable from the connection.
		appComponent.sessionStore.service.connection.addListener(groupObserver);

		qrImage = (ImageView) findViewById(R.id.barcode_group_qr);
		captureSwitchButton = (Button) findViewById(R.id.barcode_switch_capture);
		captureSwitchButton
				.setOnClickListener(new GroupCaptureSwitchClickListener(this));
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The null check and reset make a repeated removal do nothing.
		if (groupObserver != null) {
			appComponent.sessionStore.service.connection.removeListener(groupObserver);
			groupObserver = null;
		}
		super.onDestroy();
	}
}
