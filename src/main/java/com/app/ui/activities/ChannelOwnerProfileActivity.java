/*
 * Edits the channel owner's profile. onCreate puts a cancel/save header bar in the action bar with
 * save disabled, watches the owner name field, and finds the nine input fields. The profile loader
 * and the prefiller are each given this activity; they start in that order on every resume and
 * stop on pause. saveProfile trims every field and sends one list-change request in the "global"
 * scope. That request holds a single "channelOwnerProfile" element whose value has name, business
 * name, secondary email, phone and a nested address object.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.EditText;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.ui.HeaderButtonActionBar;
import com.calvilio.request.RequestFactory;
import com.calvilio.request.UserProfileManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel owner's profile (name, business, contact and address), kept in the global setting
 * "channelOwnerProfile".
 */
public class ChannelOwnerProfileActivity extends BaseActivity {

	/**
	 * Shared model from Alaska; saveProfile sends its request through it.
	 */
	final UserProfileManager model = Alaska.getModel();

	HeaderButtonActionBar headerBar;
	EditText ownerNameInput;
	EditText businessNameInput;
	EditText secondaryEmailInput;
	EditText phoneNumberInput;
	EditText streetInput;
	EditText cityInput;
	EditText regionInput;
	EditText postalCodeInput;
	EditText countryInput;

	String ownerName;
	String businessName;
	String secondaryEmail;
	String phoneNumber;
	String street;
	String city;
	String region;
	String postalCode;
	String country;

	/**
	 * Created once with the activity and restarted on each resume rather than rebuilt.
	 */
	private final BackgroundTask profileLoader = new ChannelOwnerProfileLoader(this);
	private final BackgroundTask prefiller = new ChannelOwnerProfilePrefiller(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_owner_profile);

		headerBar = new HeaderButtonActionBar(this, getString(R.string.main_edit_owner_profile),
				getString(R.string.cancel_narrowbutton), getString(R.string.save));
		headerBar.setNegativeButtonOnClickListener(new ChannelOwnerProfileCloseListener(this));
		headerBar.setPositiveButtonOnClickListener(new ChannelOwnerProfileSaveListener(this));
		// Save starts disabled; the text watcher on the owner name is the only input listener
		// attached here.
		headerBar.setPositiveButtonEnabled(false);
		final ActionBar actionBar = getActionBar();
		actionBar.setCustomView(headerBar, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		ownerNameInput = (EditText) findViewById(R.id.channel_owner_name);
		ownerNameInput.addTextChangedListener(new ChannelOwnerProfileTextWatcher(this));
		businessNameInput = (EditText) findViewById(R.id.channel_owner_business_name);
		secondaryEmailInput = (EditText) findViewById(R.id.channel_owner_email);
		phoneNumberInput = (EditText) findViewById(R.id.channel_owner_phone);
		streetInput = (EditText) findViewById(R.id.channel_owner_street);
		cityInput = (EditText) findViewById(R.id.channel_owner_city);
		regionInput = (EditText) findViewById(R.id.channel_owner_region);
		postalCodeInput = (EditText) findViewById(R.id.channel_owner_postal_code);
		countryInput = (EditText) findViewById(R.id.channel_owner_country);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The saved profile is read first; the own display name only fills an empty name
		profileLoader.start();
		prefiller.start();
	}

	@Override
	public void onPause() {
		// Stopped before super.onPause, mirroring the start order in onResume.
		profileLoader.stop();
		prefiller.stop();
		super.onPause();
	}

	/**
	 * Writes the entered profile to the "channelOwnerProfile" setting.
	 */
	final void saveProfile() {
		try {
			// Every value is trimmed, so a field holding only spaces is sent as an empty string.
			final JSONObject address = new JSONObject()
					.put("street", streetInput.getText().toString().trim())
					.put("city", cityInput.getText().toString().trim())
					.put("region", regionInput.getText().toString().trim())
					.put("postalCode", postalCodeInput.getText().toString().trim())
					.put("country", countryInput.getText().toString().trim());
			final JSONObject value = new JSONObject()
					.put("name", ownerNameInput.getText().toString().trim())
					.put("businessName", businessNameInput.getText().toString().trim())
					.put("secondaryEmailAddress", secondaryEmailInput.getText().toString().trim())
					.put("phoneNumber", phoneNumberInput.getText().toString().trim())
					.put("address", address);
			final List<JSONObject> elements = new ArrayList<JSONObject>();
			// The whole profile travels as the value of one named setting element.
			elements.add(new JSONObject().put("name", "channelOwnerProfile").put("value", value));
			model.send(RequestFactory.createRequestListChange(elements, "global"));
		} catch (final JSONException e) {
			AppLogger.logError(e);
		}
	}
}
