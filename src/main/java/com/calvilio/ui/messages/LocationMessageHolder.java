package com.calvilio.ui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.UserProfileManager;
import com.app.observable.BackgroundTask2;
import com.app.ui.activities.ChatBubbleStyles;
import com.calvilio.util.image.ImageWorker;

/**
 * Holder for Location messages. The main reason for holders is to avoid 
 * repeated calls to findViewById. This class asks for a view, gets an 
 * inflated view, and binds the correct data to the view.
 *
 */
public class LocationMessageHolder implements MessageHolder {
  
  /**
   * A single placeholder shared by all holders, so message is never null before the first bind.
   */
  private static ChatMessage emptyMessage = new ChatMessage();
  ChatMessage message = emptyMessage;
  final UserProfileManager chat;
  
  private final BackgroundTask2 mapUpdater;
  
  final Context context;
  private final ChatBubbleStyles activity;
  private final ImageWorker locationUtil;
  /**
   * Package-private so LocationMapUpdater can fill these views.
   */
  TextView senderView, dateView, addressView, accuracyView;
  ImageView mapView;
  private final int maxAccuracyDp = 16;
  private View.OnTouchListener touchListener = null;
  private View rootView;

  /**
   * Constructor
   * @param context activity context, also used to open the map
   * @param chat chat/data service
   * @param activity passed on for bubble styling
   * @param locationUtil image worker
   */
  public LocationMessageHolder(
      Context context, 
      UserProfileManager chat, 
      ChatBubbleStyles activity, 
      ImageWorker locationUtil){
    this.context = context;
    this.chat = chat;
    this.activity = activity;
    this.locationUtil = locationUtil;
    // One updater per holder. When it runs, it reads this holder's current message and views.
    mapUpdater = new LocationMapUpdater(this);
  }

  /*
   * @see com.calvilio.ui.messages.MessageHolder#createView(android.view.LayoutInflater, android.view.ViewGroup)
   */
  @Override
  public final View createView(LayoutInflater inflater, ViewGroup parent) {
    View root = inflater.inflate(R.layout.list_item_message_location, 
        parent, false);
    senderView = (TextView) root.findViewById(R.id.message_sender);
    dateView = (TextView) root.findViewById(R.id.message_date);
    addressView = (TextView) root.findViewById(R.id.message_address);
    accuracyView = (TextView) root.findViewById(R.id.message_accuracy);
    mapView = (ImageView) root.findViewById(R.id.message_map);
    rootView = root;
    return root;
  }

  /*
   * @see com.calvilio.ui.messages.MessageHolder#
   * bind(com.calvilio.ui.messages.MessageItem2, boolean)
   */
  @Override
  public final void bind(MessageItem2 item, boolean isSelected) {
    
    // Sets the field the updater reads as well as the local copy.
    ChatMessage message = this.message = item.message;

    // apply correct background to list item
    BubbleStyler.applyBubbleBackground(rootView, activity, item, isSelected);
    
    // With an empty or null location id no update starts, and the location views keep their
    // earlier content.
    if(!TextUtils.isEmpty(message.locationId)){
      mapUpdater.start();
    }
  }
}
