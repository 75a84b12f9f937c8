/*
 * Fills a location row once its location and sender are available: it sets the address, accuracy,
 * sender and date text, starts a static map download into the map view and makes the map
 * clickable. It reads the holder's package-private views and current message, so the holder's
 * views must exist before this runs.
 */
package com.calvilio.ui.messages;

import android.text.TextUtils;
import android.view.View;

import com.app.R;
import com.calvilio.request.PostalAddress;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.observable.BackgroundTask2;
import com.app.util.TimeUtils;
import com.app.util.TriState;

final class LocationMapUpdater extends BackgroundTask2{
  
  final LocationMessageHolder holder;
  
  LocationMapUpdater(LocationMessageHolder holder) {
    super();
    this.holder = holder;
  }

  @Override
  protected final boolean updateView(){

    int maxAccuracy = 0;
    boolean result = true;

    // Returns false and leaves the row untouched until both the location transfer and the sender
    // profile are resolved.
    if (holder.chat.getLocation(holder.message.locationId).transferState == 
        TriState.YES 
        && holder.chat.getUser(holder.message.senderUri).state
            == TriState.YES) {
      PostalAddress location =
          holder.chat.getLocation(holder.message.locationId);

      if(location.transferState == TriState.NO){
        return result;
      }

      UserProfile sender = holder.chat.getUser(holder.message.senderUri);

      holder.addressView.setText(AddressFormatter.formatAddress(location));
      
      // Accuracy is parsed as an integer, then as a decimal truncated toward zero: "12.7" gives
      // 12, "0.4" gives 0 and "abc" gives 0.
      if(!TextUtils.isEmpty(location.horizontalAccuracy)){
      try{
        maxAccuracy = Integer.parseInt(location.horizontalAccuracy);
      } catch (NumberFormatException e) {
        try{
        double value = Double.parseDouble(location.horizontalAccuracy);
        maxAccuracy = (int)value;
        } catch (NumberFormatException f){
          // not a number, accuracy stays 0
        }
      }
      }
      
      // A missing or non-positive accuracy hides the line; otherwise the raw string is shown, so
      // "12.7" is displayed as 12.7 rather than 12.
      if(TextUtils.isEmpty(location.horizontalAccuracy) || maxAccuracy <= 0) {
        holder.accuracyView.setVisibility(View.GONE);
      } else {
        holder.accuracyView.setText(String.format 
            (holder.context.getString(
            R.string.conversation_location_message_accurace_within), 
            location.horizontalAccuracy));
        holder.accuracyView.setVisibility(View.VISIBLE);
      }
      //we have the sender information
      holder.senderView.setText(MessageTextFormatter.getDisplayName2(sender));
      holder.dateView.setText(TimeUtils.formatDateShort(holder.context, 
          holder.message.timestamp));
      
      // A new map task and click listener are created on every successful update.
      StaticMapTask mapLoader = 
          new StaticMapTask(location, holder.mapView);
      mapLoader.execute();
      holder.mapView.setOnClickListener(new MapClickListener(this, location));        
    } else {
      result = false;
    }
    
    return result;
  }
}
