/*
 * Turns a device location into a location message for the conversation. doInBackground asks the
 * platform Geocoder for at most one address at the first location given, and keeps that location
 * in a field. onPostExecute then builds a uiId from the conversation uri and coordinates and
 * re-registers the activity's message listener. It fills a JSON object with the coordinates and,
 * when an address was found, its name parts, and passes it as a one-item list to the profile
 * manager's request call.
 */
package com.app.ui.activities;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import com.app.AppLogger;
import com.app.data.DataModel;
import com.calvilio.request.InvitationsLoader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

final class ReverseGeocodeTask extends AsyncTask<Location, Void, Address> {
   final ConversationActivity activity;
   private Context context;

   /**
    * Returns null on an I/O error, when no address is found, or when the Geocoder rejects the
    * coordinates with IllegalArgumentException.
    */
   private Address geocode(final Location... locations) {
      final Geocoder geocoder = new Geocoder(context, Locale.getDefault());
      Address address = null;
      // At least one Location must be given to execute, or index 0 throws; the stored value is
      // what onPostExecute reads later.
      location = locations[0];
      try {
         final List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
         if (addresses != null && addresses.size() > 0) {
            address = addresses.get(0);
         }
      } catch (final IOException e) {
         e.printStackTrace();
         return null;
      } catch (final IllegalArgumentException e) {
         //No-op
      }
      return address;
   }

   ReverseGeocodeTask(final ConversationActivity activity,
                      final Context context) {
      this.activity = activity;
      this.context = context;
   }

   @Override
   protected Address doInBackground(final Location... params) {
      return geocode(params);
   }

   /**
    * Written on the background thread in geocode and read afterwards in onPostExecute.
    */
   private Location location;

   /**
    * The uiId built here looks like uri#48.1:11.5:20.0 for latitude 48.1, longitude 11.5 and
    * accuracy 20.0.
    */
   @Override
   protected void onPostExecute(final Address result) {
      // Alias
      final ConversationActivity act = activity;

      // Build the ui id of the location message
      act.locationUiId = act.conversationUri + '#' //
               + location.getLatitude() + ":" //
               + location.getLongitude() + ":" //
               + location.getAccuracy();
      // The listener is removed here and added again inside the try, so an earlier registration
      // isn't left alongside the new one.
      act.profileManager.requests.connection.removeListener(act.messageListener);

      final JSONObject locationData = new JSONObject();
      final List<JSONObject> locationsData = new LinkedList<JSONObject>();
      try {
         // All values are stored as strings, and horizontalAccuracy is truncated to whole units;
         // for example, 20.7 becomes "20".
         act.profileManager.requests.connection.addListener(act.messageListener);

         // Describe the location
         locationData.put("altitude", String.valueOf(location.getAltitude())) //
                  .put("horizontalAccuracy", String.valueOf((int)location.getAccuracy())) //
                  .put("latitude", String.valueOf(location.getLatitude())) //
                  .put("longitude", String.valueOf(location.getLongitude())) //
                  .put("uiId", act.locationUiId);
         // Street is the first address line only when getMaxAddressLineIndex is above 0, and
         // otherwise it is empty. The name joins street, locality and country with commas.
         if (result != null) {
            locationData.put("name", //
                     String.format("%s, %s, %s", //
                              result.getMaxAddressLineIndex() > 0 ? result.getAddressLine(0) : "", //
                              result.getLocality(), //
                              result.getCountryName())) //
                     .put("street", result.getMaxAddressLineIndex() > 0 ? result.getAddressLine(0) : "") //
                     .put("city", result.getLocality()) //
                     .put("country", result.getCountryName()) //
                     .put("postalCode", result.getPostalCode());
         }
         // The list holds just this one location object.
         locationsData.add(locationData);
         ((DataModel)act.profileManager).deleteRequest(InvitationsLoader.createRequestListAdd(locationsData, "location"));
      } catch (final JSONException e) {
         // On a JSON error nothing is sent and the error is only logged; the listener stays
         // registered.
         AppLogger.logError(e);
      }
   }

}
