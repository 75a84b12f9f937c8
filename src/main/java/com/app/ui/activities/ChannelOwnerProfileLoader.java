/*
 * Loads the stored channel owner profile on a background task and copies each field into both the
 * activity's fields and its matching input views. Nothing is filled unless the global entry's
 * state is YES and its data has a "value" object. Failures are logged rather than thrown.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.app.observable.BackgroundTask;
import com.app.util.GlobalData;
import com.app.util.StringUtils;
import com.app.util.TriState;

import org.json.JSONObject;

final class ChannelOwnerProfileLoader extends BackgroundTask {
	ChannelOwnerProfileLoader(final ChannelOwnerProfileActivity channelOwnerProfileActivity) {
		super((byte) 0);
		this.activity = channelOwnerProfileActivity;
	}

	@Override
	protected void doInBackground() {
		try {
			final GlobalData globalData = activity.model.getGlobal("channelOwnerProfile");
			if (globalData.state == TriState.YES) {
				final JSONObject data = globalData.getData();
				// Expect {value:{}}
				final JSONObject value = data.optJSONObject("value");
				if (value != null) {
					// getString throws when "name" is missing, so in that case no field is filled
					// and the catch below logs the error.
					activity.ownerName = value.getString("name");
					activity.ownerNameInput.setText(activity.ownerName);
					if (!StringUtils.isBlank(activity.ownerName)) {
						// Moves the cursor to the end of the loaded name; a blank name skips this
						// step.
						activity.ownerNameInput.setSelection(activity.ownerName.length());
					}
					// optString gives an empty string for missing keys, so absent optional fields
					// clear their inputs instead of failing.
					activity.businessName = value.optString("businessName");
					activity.businessNameInput.setText(activity.businessName);
					activity.secondaryEmail = value.optString("secondaryEmailAddress");
					activity.secondaryEmailInput.setText(activity.secondaryEmail);
					activity.phoneNumber = value.optString("phoneNumber");
					activity.phoneNumberInput.setText(activity.phoneNumber);
					// getJSONObject throws when "address" is absent. The catch then logs it, and
					// the fields filled above keep their values.
					if (value.getJSONObject("address") != null) {
						final JSONObject addressObject = value.getJSONObject("address");
						activity.street = addressObject.optString("street");
						activity.streetInput.setText(activity.street);
						activity.city = addressObject.optString("city");
						activity.cityInput.setText(activity.city);
						activity.region = addressObject.optString("region");
						activity.regionInput.setText(activity.region);
						activity.postalCode = addressObject.optString("postalCode");
						activity.postalCodeInput.setText(activity.postalCode);
						activity.country = addressObject.optString("country");
						activity.countryInput.setText(activity.country);
					}
				}
			}
		} catch (final Exception e) {
			AppLogger.logError(e);
		}
	}

	final ChannelOwnerProfileActivity activity;
}
