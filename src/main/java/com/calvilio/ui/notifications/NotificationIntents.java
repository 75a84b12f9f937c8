package com.calvilio.ui.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.aq;

import com.app.R;
import com.app.ui.activities.ConversationActivity;
import com.app.ui.activities.GroupLobbyActivity;
import com.app.ui.activities.GroupPictureActivity;
import com.app.ui.activities.GroupPictureCommentsActivity;
import com.app.ui.activities.MainActivity;

/**
 * @brief Static helpers that build the PendingIntents opened by
 *        notifications.
 * 
 */
public final class NotificationIntents {

	/**
	 * @brief Returns a PendingIntent that will launch the main screen at the
	 *        given section.
	 * 
	 * @param context 
	 * @param section Section, which will be set as Intent's extra
	 * @return PendingIntent object
	 */
	static PendingIntent buildSectionIntent(Context context, int section) {
		// Every builder here uses the same "active_section" extra key and action string; keep them
		// in step.
		Intent intentToLaunch = new Intent(context, MainActivity.class);
		intentToLaunch.putExtra("active_section", section);
		intentToLaunch.setAction("com.calvilio.ui.activities.action.SECTION_CHANGED");
		// CLEAR_TOP clears any activities above an existing MainActivity instead of stacking a
		// second one.
		intentToLaunch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// PendingIntent matching ignores extras, so FLAG_CANCEL_CURRENT replaces an earlier intent
		// with request code 0 and the new section is used.
		return PendingIntent.getActivity(context, 0, intentToLaunch, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	/**
	 * @brief Returns a PendingIntent that will launch a chat, with the chat
	 *        list screen below it on the back stack.
	 * 
	 * @param context 
	 * @param deepLink URI of the conversation
	 * @return PendingIntent object or null if the parameter is null
	 */
	public static PendingIntent buildConversationIntent(Context context, String deepLink) {
		String conversationId = null;
		if (deepLink != null) {
			conversationId = deepLink;
			Intent toConversation = new Intent(context, ConversationActivity.class);
			toConversation.putExtra("conversation_uri", conversationId);
			toConversation.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			Intent toList = new Intent(context, MainActivity.class);
			toList.putExtra("active_section", R.id.slide_menu_item_main_chats);
			toList.setAction("com.calvilio.ui.activities.action.SECTION_CHANGED");
			toList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			PendingIntent pendingIntent;
			// The chat list is added before the chat, matching the back stack this method
			// documents.
			aq stackBuilder = aq.a(context);

			stackBuilder.a(toList);
			stackBuilder.a(toConversation);
			pendingIntent = stackBuilder.a();

			return pendingIntent;

		} else {
			return null;
		}
	}

	/**
	 * @brief Returns a PendingIntent that will launch the comments screen of
	 *        a group picture. Returns null if either parameter is null.
	 * 
	 * @param context 
	 * @param groupExtraUri URI of the group, set as the "groupUri" extra
	 * @param groupUri URI of the picture, set as the "pictureUri" extra
	 * @return PendingIntent object or null
	 * @see GroupPictureActivity
	 * @see GroupPictureCommentsActivity
	 * @see MainActivity
	 */
	public static PendingIntent buildGroupPictureIntent(Context context, String groupExtraUri, String groupUri) {
		// Either argument being null gives null, so GroupPictureNotification.getIntent can return
		// null.
		if (groupExtraUri == null || groupUri == null) {
			return null;
		}

		Intent toComments = new Intent(context, GroupPictureCommentsActivity.class);
		// groupExtraUri is the group and goes under "groupUri"; the parameter named groupUri is
		// the picture and goes under "pictureUri".
		toComments.putExtra("groupUri", groupExtraUri);
		toComments.putExtra("pictureUri", groupUri);
		toComments.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Intent toPictures = new Intent(context, GroupPictureActivity.class);
		toPictures.putExtra("groupUri", groupExtraUri);
		toPictures.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Intent toDetail = new Intent(context, GroupLobbyActivity.class);
		toDetail.putExtra("groupUri", groupExtraUri);
		toDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Intent toGroups = new Intent(context, MainActivity.class);
		toGroups.putExtra("active_section", R.id.slide_menu_item_main_groups);
		toGroups.setAction("com.calvilio.ui.activities.action.SECTION_CHANGED");
		toGroups.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		aq stackBuilder = aq.a(context);

		// Screens are added from the groups section down to the comments screen, which is added
		// last.
		stackBuilder.a(toGroups);
		stackBuilder.a(toDetail);
		stackBuilder.a(toPictures);
		stackBuilder.a(toComments);

		return stackBuilder.a();
	}
}
