/*
 * Displays a QR code and PIN for a user or a channel, or a capture-mode layout when launched with
 * from_capture. onCreate reads the three extras, falling back to the saved Bundle, builds the
 * header and footer bars, and shows or hides views to match. onSaveInstanceState writes the same
 * three keys back so a recreated instance can restore them. The static helpers take the activity
 * explicitly and share its ObservableValue fields and views: renderQrCode encodes qrContent and
 * reports "Visible" with adIdentifier, and onPause reports "Closed" with the same identifier.
 * lifecycleObserver is started in onResume and stopped in onPause.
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
import com.app.AppLogger;
import com.app.R;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.observable.AsyncLoader;
import com.app.observable.BackgroundTask;
import com.app.observable.BackgroundTask2;
import com.app.observable.LoadException;
import com.app.ui.ActionBarItem;
import com.app.ui.ActivityHook;
import com.app.ui.FooterActionBar;
import com.app.ui.HeaderButtonActionBar;
import com.app.ui.SelectionCallbacks;
import com.app.ui.voice.CallVolumeController;
import com.app.util.ActivityUtils;
import com.app.util.ObservableValue;
import com.app.util.StringUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Locale;

public class ShowBarCodeActivity extends ListenableActivity {

	/**
	 * These keys are read from the launch Intent and are also the keys onSaveInstanceState writes
	 * and onCreate reads back, so renaming one breaks both paths.
	 */
	private static final String EXTRA_CHANNEL_URI = "channel_uri";
	private static final String EXTRA_USER_URI = "user_uri";
	private static final String EXTRA_FROM_CAPTURE = "from_capture";
	
	private HeaderButtonActionBar headerActionBar;
	FooterActionBar footerActionBar;
	String userUri;
	String channelUri;
	boolean fromCapture;
	ImageView qrImage;
	/**
	 * renderQrCode and onPause cast this to ChatDataService, so the returned manager must also
	 * implement that type or those calls throw ClassCastException.
	 */
	final UserProfileManager apiClient = Alaska.getUserProfileManager();

	private TextView pinLeftText;
	TextView pinRightText;
	private TextView infoText;
	private ImageView dropShadowImage;
	/**
	 * All three values start as the empty string, so reading them before anything is loaded gives
	 * "" rather than null.
	 */
	final ObservableValue<String> pinCode = new ObservableValue<String>("");
	final ObservableValue<String> qrContent = new ObservableValue<String>("");
	final ObservableValue<String> adIdentifier = new ObservableValue<String>("");
	private Button captureSwitchButton;

	protected final AsyncLoader<String> pinSource = new PinSourceLoader(this);
	final BackgroundTask2 uiDispatcher = new UiDispatchTask(this);
	private final BackgroundTask lifecycleObserver = new LifecycleTask(this);
	private final SelectionCallbacks footerListener = new FooterSelectionCallbacks(
			this);

	// Builds an id of four random bytes, each written as two upper-case hex digits.
	static String generateRandomHexId() {
		// Four iterations of two digits each always give an 8-character result.
		String id = "";
		for (int i = 0; i < 4; i++) {
			// always in 16..255, so each byte gives two hex digits
			int value = (int) (Math.random() * 240.0 + 16.0);
			String hex;
			if (value == 0) {
				hex = "0";
			} else {
				hex = "";
				// Digits come out least significant first and are prepended, so 171 gives 'B' (171
				// % 16 = 11), then 'A' (10), then the loop stops at 0, giving "AB".
				for (; value > 0; value /= 16) {
					hex = "0123456789ABCDEF".charAt(value % 16) + hex;
				}
			}
			id = id + hex;
		}
		return id;
	}

	// Shows the PIN of the current account.
	static void showOwnPin(ShowBarCodeActivity activity) {
		// pinCode keeps the case returned by getLocalPin; only the displayed text is upper-cased.
		activity.pinCode.setValue(activity.apiClient.getLocalPin());
		// Locale.US keeps the upper-casing independent of the device locale, so letters such as
		// 'i' do not become locale-specific forms.
		activity.pinRightText.setText(activity.pinCode.getValue().toUpperCase(Locale.US));
	}

	// Shows the loaded PIN, or else the PIN of the user given by userUri.
	static void updatePinText(ShowBarCodeActivity activity) {
		// A blank loaded PIN falls through to the user lookup, so an empty or whitespace result
		// from pinSource counts as no result.
		if (!StringUtils.isBlank(activity.pinSource.get())) {
			activity.pinCode.setValue(activity.pinSource.get());
			activity.pinRightText.setText(activity.pinSource.get().toUpperCase(Locale.US));
		} else {
			UserProfile user = activity.apiClient.getUser(activity.userUri);
			// The PIN is taken as the first alias of the looked-up profile.
			activity.pinCode.setValue(MessageTextFormatter.getFirstAlias(user));
			// sharing is only offered for the own PIN
			activity.footerActionBar.setActionHidden(1,
					!activity.apiClient.getLocalPin().equalsIgnoreCase(activity.pinCode.getValue()));
			activity.pinRightText.setText(activity.pinCode.getValue().toUpperCase(Locale.US));
			activity.pinRightText.setText(activity.pinCode.getValue().toUpperCase(Locale.US));
		}
	}

	// Draws qrContent as a QR code and reports the barcode as visible.
	static void renderQrCode(ShowBarCodeActivity activity) {
		try {
			// A 200 by 200 matrix is requested; each set cell becomes a black pixel and each clear
			// one white.
			BitMatrix matrix = new QRCodeWriter().encode(activity.qrContent.getValue(),
					BarcodeFormat.QR_CODE, 200, 200);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				// Pixels are laid out row by row, so with width 200 the cell (x=3, y=2) lands at
				// index 2 * 200 + 3 = 403.
				int offset = y * width;
				for (int x = 0; x < width; x++) {
					pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// The stride equals the width because the array holds exactly one row per width
			// entries with no padding.
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			activity.qrImage.setImageBitmap(bitmap);
			((ChatDataService) activity.apiClient).sendRequest(InvitationsLoader.createBarcodeScreenState(
					activity.adIdentifier.getValue(), "Visible"));
		} catch (WriterException e) {
			AppLogger.logError(e);
		}
	}

	public ShowBarCodeActivity() {
		// Both listeners are added at construction, before onCreate runs.
		addListener(new ActivityHook());
		addListener(new CallVolumeController());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent launchIntent = getIntent();

		setContentView(R.layout.activity_show_barcode);
		headerActionBar = new HeaderButtonActionBar(this,
				getString(R.string.profile_barcode),
				getString(R.string.close));
		headerActionBar
				.setNegativeButtonOnClickListener(new CaptureSwitchClickListener(this));
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
		// The footer holds two actions: index 0 copies the PIN and index 1 shares it; index 1 is
		// the one hidden for channels and for PINs other than the own.
		footerActionBar.addAction(new ActionBarItem(this,
				R.drawable.ic_tab_copypin, R.string.profile_copypin),
				0);
		footerActionBar.setBackActionAndOverflowEnabled(false);
		footerActionBar.setFooterActionBarListener(footerListener);
		footerActionBar.addAction(new ActionBarItem(this,
				R.drawable.ic_tab_share_pin, R.string.profile_share_pin),
				1);
		captureSwitchButton = (Button) findViewById(R.id.barcode_switch_capture);
		infoText = (TextView) findViewById(R.id.barcode_infos);
		dropShadowImage = (ImageView) findViewById(R.id.drop_shadow);
		qrImage = (ImageView) findViewById(R.id.barcode_qr);

		// The label always goes in pinLeftText and the value in pinRightText, so in right-to-left
		// layouts the two views are swapped to keep the label on the leading side.
		if (!ActivityUtils.isRtl()) {
			pinLeftText = (TextView) findViewById(R.id.barcode_pin_left);
			pinRightText = (TextView) findViewById(R.id.barcode_pin_right);
		} else {
			pinRightText = (TextView) findViewById(R.id.barcode_pin_left);
			pinLeftText = (TextView) findViewById(R.id.barcode_pin_right);
		}
		
		pinLeftText.setText(R.string.profile_pinlabel);
		
		// check if instance was created by capture activity
		if (launchIntent.hasExtra(EXTRA_FROM_CAPTURE)) {
			fromCapture = launchIntent.getBooleanExtra(
					EXTRA_FROM_CAPTURE, false);
		} else if (savedInstanceState != null) {
			fromCapture = savedInstanceState.getBoolean(
					EXTRA_FROM_CAPTURE, false);
		}
		// if instance is not created to capture, parse extras and determine set
		// qr view content accordingly
		if (!fromCapture) {
			// set channel or user ui
			if (launchIntent.hasExtra(EXTRA_CHANNEL_URI)) {
				channelUri = launchIntent.getStringExtra(EXTRA_CHANNEL_URI);
				// Saved state is consulted only when the Intent carries the extra but its value is
				// blank.
				if (StringUtils.isBlank(channelUri) && savedInstanceState != null
						&& !savedInstanceState.isEmpty()) {
					channelUri = savedInstanceState.getString(EXTRA_CHANNEL_URI);
				}
				// Sharing the PIN is hidden whenever a channel is shown.
				footerActionBar.setActionHidden(
						1, true);
				// A true result from checkCondition ends onCreate here, so the capture setup and
				// the no-animation check below are skipped.
				if (ActivityUtils
						.checkCondition(this,
								StringUtils.isBlank(channelUri) == false,
								"Channel uri can not be null or blank")) {
					return;
				}
			} else if (launchIntent.hasExtra(EXTRA_USER_URI)) {
				userUri = launchIntent.getStringExtra(EXTRA_USER_URI);
				if (StringUtils.isBlank(userUri) && savedInstanceState != null
						&& !savedInstanceState.isEmpty()) {
					userUri = savedInstanceState.getString(EXTRA_USER_URI);
				}
				if (ActivityUtils
						.checkCondition(this,
								StringUtils.isBlank(userUri) == false,
								"User uri can not be null or blank")) {
					return;
				}
			} else {
				// With neither a channel nor a user extra, onCreate stops here and the
				// no-animation check is skipped.
				return;
			}
		}

		// Capture mode hides the footer, shadow and both PIN texts and shows the info text and
		// switch button, with a different title and cancel label.
		if (fromCapture) {
			headerActionBar.setTitle(getString(R.string.mybbmbarcode));
			headerActionBar
					.setNegativeButtonLabel(getString(R.string.cancel_narrowbutton));
			footerActionBar.setVisibility(View.GONE);
			dropShadowImage.setVisibility(View.GONE);
			pinRightText.setVisibility(View.GONE);
			pinLeftText.setVisibility(View.GONE);
			infoText.setVisibility(View.VISIBLE);
			captureSwitchButton.setVisibility(View.VISIBLE);
			captureSwitchButton
					.setOnClickListener(new CaptureSwitchClickListener(this));
		}
		// The flags must equal NO_ANIMATION exactly, so NO_ANIMATION combined with NEW_TASK does
		// not match and the default transition stays.
		if (launchIntent.getFlags() == Intent.FLAG_ACTIVITY_NO_ANIMATION) {
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Null URIs are stored as null, and getString then returns null on restore, which the
		// blank checks in onCreate handle.
		outState.putString(EXTRA_USER_URI, userUri);
		outState.putString(EXTRA_CHANNEL_URI, channelUri);
		outState.putBoolean(EXTRA_FROM_CAPTURE, fromCapture);
	}

    @Override
	protected void onResume() {
		super.onResume();
		this.lifecycleObserver.start();
	}

	@Override
	protected void onPause() {
		// The observer is stopped before the offline state and the "Closed" report are sent.
		this.lifecycleObserver.stop();
		((GroupClient) Alaska.getConnectionHelper())
				.send(ActionFactory.createSetOnlineState(false));
		// A LoadException from the report is swallowed so that super.onPause still runs.
		try {
			((ChatDataService) apiClient).sendRequest(InvitationsLoader.createBarcodeScreenState(adIdentifier.getValue(),
					"Closed"));
		} catch (LoadException e) {
		}
		super.onPause();
	}

	@Override
	protected void onPostResume() {
		AppLogger
				.logInfo("onPostResume", ShowBarCodeActivity.class);
		// PostResumeTask is queued through BackgroundTask2 before the superclass's onPostResume
		// runs.
		BackgroundTask2.execute(new PostResumeTask(this));
		super.onPostResume();
	}
}
