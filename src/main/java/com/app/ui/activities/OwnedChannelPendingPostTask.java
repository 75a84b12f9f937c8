/*
 * Resubmits a channel's failed uploads once the channel has loaded. attempt returns false and does
 * nothing while the channel state is MAYBE. Otherwise it swaps the error views for the uploading
 * views and builds two lists from each failed upload of this channel: an id object and a content
 * object. A remove request for the ids and an add request for the contents are then sent, both for
 * "pendingPost".
 */
package com.app.ui.activities;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.app.AppLogger;
import com.app.observable.BackgroundTask2;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.PictureUpload;
import com.app.util.StringUtils;
import com.app.util.TriState;

/**
 * A task to examine pending posts for a channel.
 * 
 */
final class OwnedChannelPendingPostTask extends BackgroundTask2 {

	/** The activity with pending posts. */
	final ViewOwnedChannelActivity activity;
	
	/**
	 * Constructor that is used to create the pending
	 * post task.
	 * 
	 * @param activity that contains the posts.
	 */
	OwnedChannelPendingPostTask(final ViewOwnedChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final boolean attempt() {
		
		boolean result = true;
		
		// Wait for channel load.
		if (this.activity.dataListener.get().triState == TriState.MAYBE) {
			result = false;
		} else {
			
			this.activity.hideErrorViews();
			this.activity.showUploadingViews();
			
			final List<JSONObject> list = new LinkedList<JSONObject>();
			final List<JSONObject> contentList = new LinkedList<JSONObject>();
	    	
	    	for (final PictureUpload upload : this.activity.channelResultHandler.getItems()) {
				
	    		// Same filter that OwnedChannelStatusTask counts as errors: this channel and a
	    		// non-empty failureReason.
	    		if (upload.channelUri.equals(this.activity.getChannelUri()) && !upload.failureReason.equals("")) {
	    			
			    	try {
			    		
			    		JSONObject object = new JSONObject();
			    		object.put("id", upload.transferId);
						list.add(object);
						
						object = new JSONObject();
						object.put("title", upload.title);
						
						// Content is cut to its first 400 characters, so 1000 characters become
						// characters 0 to 399, and 400 or fewer stay whole.
						final String content = upload.content.length() > 400 ? upload.content.substring(0, 400) : upload.content;
						object.put("content", content);
						object.put("channelUri", upload.channelUri);
						
						// The imagePath key is left out when the path is null or blank.
						if(upload.imagePath != null && !StringUtils.isBlank(upload.imagePath)){
							
							object.put("imagePath", upload.imagePath);
						}
						
						contentList.add(object);
						
					} catch (JSONException e) {
						
						// The upload is logged and the loop goes on with the next one.
						AppLogger.logError(e);
					}
	    		}
			}
	    	
	    	((ChatDataService)this.activity.dataStore).deleteRequest(
	    			InvitationsLoader.createRequestListRemove(list, "pendingPost"));
	    	((ChatDataService)this.activity.dataStore).deleteRequest(
	    			InvitationsLoader.createRequestListAdd(contentList, "pendingPost"));
		}
		// Returns true once the channel has loaded, even when no upload failed and both requests
		// carry empty lists.
		return result;
	}
}
