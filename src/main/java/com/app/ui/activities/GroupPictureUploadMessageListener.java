/*
 * Handles the server's reply to a picture resize request on the upload screen. On a Succeeded
 * status whose picturePath matches the activity's imagePath, it sends a picture share request with
 * the caption, group URI and both picture paths, then removes the activity's request listener. Any
 * other status or path is only logged. The activity is closed after every reply that parses.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupPictureShareRequest;
import com.calvilio.events.MessageListener;
import com.calvilio.events.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupPictureUploadMessageListener implements MessageListener {

   final GroupPictureUploadActivity activity;

  @Override
  public final void onMessage( Message msg ) {

    AppLogger.logInfo( "GroupPictureUploadActivity: Message: " + msg.getType() );
    final JSONObject json = msg.getData();
    try {
      final String status = json.getString( "status" );
      if (status.equals("Succeeded")) {
        final String picturePath = json.getString( "picturePath" );
        // A reply for a different path is logged as a warning only, so the share request goes out
        // just for the image this screen is waiting on.
        if ( activity.imagePath.equals( picturePath ) ) {
          final String smallPicturePath = json.getString( "picturePathThumbnail" );
          com.calvilio.group.ApiClient apiClient = activity.appComponent.sessionStore;
          String caption = activity.caption;
          String contactUri = activity.getGroupUri();
          ( (GroupClient) apiClient ).send( new GroupPictureShareRequest(caption, contactUri, picturePath, smallPicturePath) );
          activity.appComponent.sessionStore.service.connection.removeListener( activity.requestId );
        }
        else {
          AppLogger.logWarningMessage( "GroupPictureUploadActivity: Got a response for image " +
              picturePath + " was waiting for " + activity.imagePath );
        }
      }
      else {
        AppLogger.logErrorMessage( "GroupPictureUploadActivity: Error resizing picture " + status );
      }
      // This runs after any parsed reply, whether it succeeded or not. A JSONException skips it,
      // and the activity stays open.
      activity.finish();
    }
    catch ( JSONException ex ) {
      AppLogger.logError( ex );
    }
  }

  @Override
  public final void onReset() {
  }

  private GroupPictureUploadMessageListener(GroupPictureUploadActivity activity) {
    this.activity = activity;
  }

  /**
   * The byte argument is ignored; this constructor only delegates to the private one.
   */
  GroupPictureUploadMessageListener(GroupPictureUploadActivity activity, byte marker) {
    this(activity);
  }
}
