/*
 * Opens the tapped location in an external map app through a geo URI built from the location's
 * coordinates and formatted address.
 */
package com.calvilio.ui.messages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.AppLogger;
import com.calvilio.request.PostalAddress;

final class MapClickListener implements View.OnClickListener{
    
  final LocationMapUpdater binder;
  final PostalAddress location;
      
  MapClickListener(LocationMapUpdater binder, PostalAddress location) {
    this.binder = binder;
    this.location = location;
  }

  @Override
  public final void onClick(View v) { 
    
    AppLogger.
        logGestureEvent("ImageMapView Clicked", LocationMessageHolder.class);
    
    String dn = AddressFormatter.formatAddress(location);
    
    StringBuilder sb = new StringBuilder();
    sb.append("geo:0,0?q=");
    // Parsing normalizes the coordinate strings and throws NumberFormatException on non-numeric
    // text; latitude "47.60", longitude "-122.30" and address "Main St" give
    // geo:0,0?q=47.6,-122.3(Main St).
    sb.append(Double.parseDouble(location.latitude));
    sb.append(",");
    sb.append(Double.parseDouble(location.longitude));
    sb.append(dn.isEmpty() ? "" : "(" + dn + ")");
    
    Uri u = Uri.parse(sb.toString());
    Intent i = new Intent(android.content.Intent.ACTION_VIEW, u);
    // The holder's context must be an Activity; if no app can handle the URI, the error is logged
    // instead of crashing.
    try{
      ((Activity)binder.holder.context).startActivity(i);
    } catch(ActivityNotFoundException ex){
      AppLogger.logErrorWithCause(ex, "There is no suitable activity to " +
      		"handle intent: " + u);
    }
  }
}
