package com.app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask2;
import com.app.observable.LoadException;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelDetails2;
import com.calvilio.request.ChannelComment;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.Conversation;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.RequestListRemoveRequest;
import com.calvilio.request.StartChannelChatTask;
import com.calvilio.request.UnflagChannelPostCommentRequest;
import com.calvilio.request.UnflagChannelPostRequest;
import com.calvilio.request.UnflagChannelRequest;
import com.calvilio.request.UserProfileManager;
import com.app.ui.activities.BaseChannelActivity;
import com.app.ui.activities.BaseSlidingMenuActivity;
import com.app.ui.activities.ChannelDetailsActivity;
import com.app.ui.activities.ChannelPickerActivity;
import com.app.ui.activities.ChannelSettingsActivity;
import com.app.ui.activities.ViewChannelPostActivity;
import com.app.ui.dialogs.ConfirmDialog;
import com.garrobex.ids.Ln;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelUtils {

	/**
	 * Every channel URI is this prefix followed by the upper-cased pin.
	 */
	private static String uriPrefix = "bbmpim://channel/ex/";

	public static String buildChannelUri(final String pin) {
		// A fixed locale keeps upper-casing independent of the device language, e.g. Turkish rules
		// for 'i'.
		return uriPrefix + pin.toUpperCase(Locale.ENGLISH);
	}

	public static String pipeJoin(final String ownerUri, final String postId) {
		// Two-part form of the '|' key, e.g. "u" and "p" give "u|p".
		return new StringBuffer(ownerUri).append('|').append(postId).toString();
	}

	/**
	 * Drops everything up to and including the first space, e.g. "Ann Lee Smith" gives "Lee
	 * Smith". A name with no space is returned unchanged.
	 */
	public static String stripFirstWord(final String displayName) {
		
		final String split = " ";
		int index = displayName.indexOf(split);
		if (index != -1) {
			return displayName.substring(index + 1);
		}
		return displayName;
	}

	/**
	 * checks channel type and starts appropriate screen
	 * 
	 * @param context
	 * @param channelUri
	 */
	public static void openChannel(final Context context, final String channelUri) {
		joinOrOpenChannel(context, channelUri, false);
	}

	/**
	 * checks channel type and starts appropriate screen, showing a message
	 * when the channel is owned or already subscribed
	 * 
	 * @param context
	 * @param channelUri
	 */
	public static void openChannelFinishing(final Context context, final String channelUri) {
		joinOrOpenChannel(context, channelUri, true);
	}

	/**
	 * takes the user to either the owned channel lobby, the subscribed
	 * channel screen or the preview screen
	 * 
	 * @param context
	 * @param channelUri
	 * @param finishOnLeave
	 *            - show a message when the channel is owned or already
	 *            subscribed
	 */
	public static void joinOrOpenChannel(final Context context, final String channelUri,
			final boolean finishOnLeave) {
		// The flag reaches JoinChannelTask as showMessage, which only decides whether a toast is
		// shown.
		BackgroundTask2.execute(new JoinChannelTask(channelUri, finishOnLeave, context));
	}

	/**
	 * Start ViewChannelPostActivity to the given post in general channel view
	 * 
	 * @param context
	 *            Context to start the new activity with
	 * @param postKey
	 *            postKey of the post to open
	 * @param channelUri
	 *            channelUri of the channel to open the post on
	 * @param startComment
	 *            indicate if the activity should scroll to the comments and
	 *            open the comment bar
	 */
	public static void viewPost(final Context context, final String postKey, final String channelUri,
			final boolean startComment) {
		startViewPost(context, postKey, channelUri, startComment, false, null);
	}

	public static void startViewPost(final Context context, final String postKey, final String channelUri,
			final boolean startComment, final boolean inPreviewMode, final String channelPostJson) {
		Intent intent = new Intent(context, ViewChannelPostActivity.class);
		intent.putExtra("bbm_channel_uri", channelUri);
		intent.putExtra("PostKey", postKey);
		intent.putExtra("startComment", startComment);
		intent.putExtra("com.calvilio.ui.activities.extra_channel_post_preview", inPreviewMode);
		intent.putExtra("com.calvilio.ui.activities.extra_channel_post_preview_data", channelPostJson);
		// CLEAR_TOP removes any activities above an existing ViewChannelPostActivity in the task,
		// so repeated opens do not stack post screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Open the channel settings view
	 * 
	 * @param context
	 *            Context to start new activity with
	 * @param channelUri
	 *            channelUri of the channel to show settings page for
	 */
	public static void openChannelSettings(final Context context, final String channelUri) {
		Intent intent = new Intent(context, ChannelSettingsActivity.class);
		intent.putExtra("bbm_channel_uri", channelUri);
		context.startActivity(intent);
	}

	/** Opens the channel's profile (ChannelDetailsActivity). */
	public static void openChannelProfile(final Context context, final String channelUri) {
		Intent intent = new Intent(context, ChannelDetailsActivity.class);
		intent.putExtra("bbm_channel_uri", channelUri);
		context.startActivity(intent);
	}

	/**
	 * Confirmation Dialog if user really wants to leave the channel
	 * 
	 * @param channel
	 *            channel to perform leave action on
	 * @param activity
	 *            activity dialog is shown in
	 */
	public static void confirmLeaveChannel(final ChannelDetails channel, final Activity activity) {
		final ConfirmDialog dlg = new ConfirmDialog(activity);
		dlg.setTitle(R.string.leave_channel);
		dlg.setMessage(activity.getResources().getString(R.string.leave_channel_warning));
		dlg.setCancelButton(R.string.cancel);
		dlg.setActionButton(activity.getResources().getString(R.string.leave_label));
		dlg.setOnButtonClickListener(new DismissAndNavigateClickListener(dlg, channel, activity));
		dlg.show();
	}

	/**
	 * Show a yes/no confirmation dialog for deleting the channel
	 * 
	 * @param channelUri
	 *            channelUri of the channel to delete
	 * @param activity
	 *            activity dialog is shown in
	 */
	public static void confirmDeleteChannel(final String channelUri, final Activity activity) {
		// A random UUID is appended, so each confirmation gets a distinct id even for the same
		// channel.
		final String uniqueId = channelUri + UUID.randomUUID().toString();
		final ConfirmDialog dlg = new ConfirmDialog(activity);
		dlg.setTitle(R.string.delete_channel);
		dlg.setMessage(activity.getResources().getString(R.string.delete_channel_warning));
		dlg.setCancelButton(R.string.cancel);
		dlg.setActionButton(activity.getResources().getString(R.string.delete));
		dlg.setOnButtonClickListener(new CreateAndSendClickListener(dlg, channelUri, uniqueId, activity));
		dlg.show();
	}

	/**
	 * Format a JSON schedule (json format
	 * {"dayOfWeek":0,"startTime":"07:38","endTime":"08:00","available":true})
	 * for display to the user.
	 * 
	 * @param context
	 *            the context
	 * @param scheduleJSON
	 *            the schedule
	 * @param timezone
	 *            timezone for the schedule
	 * @param showDay
	 *            if True, use the range format, otherwise the format for
	 *            today
	 * @return the formatted schedule
	 */
	public static String formatSchedule(Context context, JSONObject scheduleJSON, TimeZone timezone, boolean showDay) {
		String result;
		// A missing "available" key counts as unavailable.
		if (!scheduleJSON.optBoolean("available", false)) {
			result = context.getResources().getString(R.string.channel_chat_schedule_unavailable);
		} else {
			String startTime = scheduleJSON.optString("startTime");
			String endTime = scheduleJSON.optString("endTime");
			// Times are stored as "HH:mm" and shown unchanged on 24-hour devices.
			if (!DateFormat.is24HourFormat(context)) {
				startTime = formatTime(startTime);
				endTime = formatTime(endTime);
			}
			int formatId = (showDay) ? R.string.channel_chat_schedule_available_range : R.string.channel_chat_schedule_available_today;
			// The short name follows whether daylight time is in effect now, e.g. "PST" or "PDT".
			result = String.format(context.getResources().getString(formatId), startTime,
					endTime, timezone.getDisplayName(timezone.inDaylightTime(new Date()), TimeZone.SHORT));
		}
		return result;
	}

	/**
	 * Given a time in 24 hr representation, return it in 12hr format
	 * 
	 * @param timeStr
	 *            time to format to 12-hour format
	 * @return formatted 12 hour clock
	 */

	private static String formatTime(String timeStr) {
		// Expects "HH:mm". For example, "19:05" becomes "07:05 PM" in an English locale. Input
		// without a ':' or with non-numeric parts throws.
		SimpleDateFormat twelveHourFormat = new SimpleDateFormat("hh:mm aa");
		String[] values = timeStr.split(":");
		int hours = Integer.parseInt(values[0]);
		int minutes = Integer.parseInt(values[1]);
		Date time = new Date();
		time.setHours(hours);
		time.setMinutes(minutes);
		return twelveHourFormat.format(time);
	}

	/**
	 * Finds today's schedule if it is available and the current time lies
	 * within it
	 */
	private static JSONObject findTodaySchedule(List<JSONObject> schedule, TimeZone zone) {
		// today is 0 based index
		final Calendar cal = Calendar.getInstance(zone);
		// DAY_OF_WEEK runs from Sunday = 1, so Sunday becomes 0. This matches the "dayOfWeek"
		// values in the schedule.
		final int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
		final SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.US);
		df.setTimeZone(zone);
		// Both sides are zero-padded "HH:mm", so string comparison orders them like times, e.g.
		// "09:30" < "10:00".
		final String now = df.format(cal.getTime());

		final JSONObject todaysSchedule = findScheduleForDay(schedule, day);

		// Both ends are inclusive. A missing start or end widens the window to the whole day.
		if (todaysSchedule == null || !todaysSchedule.optBoolean("available", false)
				|| now.compareTo(todaysSchedule.optString("startTime", "00:00")) < 0
				|| now.compareTo(todaysSchedule.optString("endTime", "23:59")) > 0) {
			return null;
		}

		return todaysSchedule;
	}

	/**
	 * Finds the schedule for this day of the week.
	 */
	private static JSONObject findScheduleForDay(List<JSONObject> schedule, int day) {
		// today is 0 based index
		for (int i = 0; i < schedule.size(); ++i) {
			// The first entry for the day wins, so later duplicates are ignored. An entry without
			// "dayOfWeek" reads as 0 and matches Sunday.
			final JSONObject item = schedule.get(i);
			if (day == item.optInt("dayOfWeek")) {
				return item;
			}
		}

		return null;
	}

	public static boolean isChatAvailable(final ChannelDetails channel) {
		// Pending is checked first, so it overrides both chat flags.
		if (channel.isPending) {
			// a pending channel cannot be chatted
			return false;
		} else if (channel.chatAvailable && channel.chatEnabled) {
			return true;
		} else if (channel.chatEnabled) {
			final List<JSONObject> schedule = channel.chatSchedule;
			final TimeZone zone = TimeZone.getTimeZone(channel.timeZoneId);
			return (!schedule.isEmpty() && findTodaySchedule(schedule, zone) != null);
		} else {
			return false;
		}
	}

	/**
	 * Attempt to open a chat with the channel owner if chat is available.
	 * Return True if the chat was requested otherwise False.
	 */
	public static boolean requestChat(final ChannelDetails channel, final Activity activity) {
		// The chat opens asynchronously: the owner is fetched, then the chat is started, then the
		// conversation is opened. True only means this chain was started.
		if (isChatAvailable(channel)) {
			Ln.i("Requesting chat with %s", channel.ownerUri);
			final UserProfileManager source = Alaska.getProfileManager();
			final String ownerUri = channel.ownerUri;
			final SettableFuture result = SettableFuture.create();
			final ListenableFuture<String> userFuture = source.fetchPersonalMessage(ownerUri);
			userFuture.addListener(new StartChannelChatTask(source, userFuture, ownerUri, result), MoreExecutors.directExecutor());
			result.addListener(new OpenConversationTask(result, channel, activity), MoreExecutors.directExecutor());
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Extract todays schedule and returns it string
	 */
	public static String scheduleText(Context context, ChannelDetails channel) {
		String scheduleText = "";
		final List<JSONObject> schedule = channel.chatSchedule;
		final TimeZone zone = TimeZone.getTimeZone(channel.timeZoneId);

		// Unlike isChatAvailable, isPending is not checked here. An empty string is returned when
		// nothing applies.
		if (channel.chatAvailable && channel.chatEnabled) {
			scheduleText = context.getResources().getString(R.string.channel_chat_schedule_available);
		} else if (!schedule.isEmpty()) {
			final JSONObject todaysSchedule = findTodaySchedule(schedule, zone);
			if (todaysSchedule != null) {
				scheduleText = formatSchedule(context, todaysSchedule, zone, false);
			}
		}

		return scheduleText;
	}

	/**
	 * Sorts collection of schedules by day of week
	 */
	public static void sortSchedules(List<JSONObject> schedules) {
		Collections.sort(schedules, new DayOfWeekComparator());
	}

	public static void fetchChannel(final String channelUri, final Activity activity) {
		BackgroundTask2.execute(new ShowInviteMessageAction(channelUri, activity));
	}

	/**
	 * runs StartSelectContactAction for the given channel in the background
	 * 
	 * @param activity
	 * @param channelId
	 * @param postInvite
	 */
	public static void sendChannelRequest(final Activity activity, final String channelId, final String postInvite) {
		BackgroundTask2.execute(new StartSelectContactAction(channelId, activity, postInvite));
	}

	/**
	 * shares the post to the first of the selected contacts
	 * **/
	public static void handleInviteIntent(final Activity activity, final Intent intent) {
		final String channelId = intent.getExtras().getString(
				"com.calvilio.ui.activities.ViewSubscribedChannelActivity.channel_id");
		final String postId = intent.getExtras().getString(
				"com.calvilio.ui.activities.ViewSubscribedChannelActivity.post_id");

		// Only the first selected contact's personal message is fetched, but the whole list is
		// passed on. The intent must carry extras, because getExtras() is dereferenced directly.
		final ArrayList<String> selectedContacts = intent
				.getStringArrayListExtra("com.calvilio.selectedcontacts");
		if (!StringUtils.isBlank(channelId) && !StringUtils.isBlank(postId) && selectedContacts != null
				&& selectedContacts.size() > 0) {
			final ListenableFuture<String> pm = Alaska.getProfileManager().fetchPersonalMessageFuture(selectedContacts.get(0));
			pm.addListener(new ShareToConversationTask(pm, selectedContacts, activity, channelId, postId), MoreExecutors.directExecutor());
		}

	}

	public static JSONObject buildShareJson(final ChannelDetails2 details, final ChannelDetails channel,
			final String sharedText) {
		JSONObject output = null;
		try {
			output = new JSONObject();
			output.put("channelUri", details.channelUri);
			output.put("postId", details.id);
			// A blank sharedText is left out of the JSON rather than written as empty.
			if (!StringUtils.isBlank(sharedText)) {
				output.put("sharedText", sharedText);
			}
			output.put("channelDisplayName", channel.displayName);
			output.put("channelBadge", channel.badge);
			output.put("postContent", details.body);
			JSONArray jsonThumbnails = new JSONArray();
			// details.images must be non-null. An empty list gives an empty "postImages" array.
			for (int k = 0; k < details.images.size(); k++) {
				jsonThumbnails.put(details.images.get(k));
			}
			output.put("postImages", jsonThumbnails);
			output.put("postTitle", details.title);
		} catch (JSONException e) {
			AppLogger.logDebug("Error sending shared channel post");
			AppLogger.logError(e);
			// Callers receive null rather than a partially filled object.
			output = null;
		}
		return output;
	}

	/**
	 * asks the user to confirm reporting a post
	 * 
	 * @param context
	 * @param channelUri
	 * @param postKey
	 */
	public static void confirmReportPost(final BaseSlidingMenuActivity context, final String channelUri,
			final String postKey) {
		final ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setTitle(R.string.channel_repost_report_post_dialog_title);
		dialog.setMessage(R.string.channel_repost_report_post_dialog_info_text);
		dialog.setConfirmButton(R.string.channel_repost_report_post_yes);
		dialog.setOnButtonClickListener(new SendRequestClickListener(channelUri, postKey, dialog));
		// The slide menu is closed before the dialog is shown.
		context.showContent();
		dialog.show();
	}

	/**
	 * sends an UnflagChannelPostRequest for the post and closes the slide menu
	 * 
	 * @param context
	 * @param channelUri
	 * @param postKey
	 */
	public static void submitPostRepost(final BaseSlidingMenuActivity context, final String channelUri, String postKey) {
		// Relies on the profile manager also being a ChatDataService, as the other request senders
		// here do. Otherwise the cast throws ClassCastException.
		final ChatDataService icdp = (ChatDataService) Alaska.getProfileManager();
		final UnflagChannelPostRequest request = new UnflagChannelPostRequest(channelUri, postKey);
		icdp.sendRequest(request);
		context.showContent();
	}

	/**
	 * save the pending post request to the RequestList
	 * 
	 * @return whether the request was queued
	 */
	public static boolean sendPendingPost(final String title, final String content, final String imagePath,
			final String channel) {
		try {
			final JSONObject items = new JSONObject();
			final List<JSONObject> requestsList = new LinkedList<JSONObject>();

			items.put("title", title.trim());
			// Trailing newlines are removed before trimming. A null title or content throws
			// NullPointerException inside the try.
			items.put("content", content.replaceAll("[\n]+$", "").trim());
			items.put("channelUri", channel);
			if (imagePath != null) {
				items.put("imagePath", imagePath);
			}

			requestsList.add(items);
			final ChatDataService dataSource = (ChatDataService) Alaska.getProfileManager();
			dataSource.sendRequest(InvitationsLoader.createRequestListAdd(requestsList, "pendingPost"));
			return true;
		} catch (Exception e) {
			// Any failure is logged and reported to the caller as false.
			Ln.i(e);
			return false;
		}
	}

	/** client yes/no confirmation dialog flow for blocking a user **/
	public static void confirmBlockSubscriber(final Activity activity, final ChannelComment subscriber,
			final ChannelDetails channel, final String userId) {
		final ConfirmDialog dlg = new ConfirmDialog(activity);
		dlg.setHeader(String.format(activity.getString(R.string.channel_block_subscriber), subscriber.displayName));
		dlg.setMessage(String.format(activity.getResources().getString(R.string.channel_block_subscriber_dialog_message),
				channel.displayName));
		dlg.setCancelButton(R.string.cancel);
		dlg.setActionButton(activity.getResources().getString(R.string.channel_block_subscriber_dialog_label));
		dlg.setOnButtonClickListener(new ConfirmClickListener(dlg, channel, subscriber, userId));
		dlg.show();

	}

	/**
	 * asks the user to confirm deleting a post
	 * 
	 * @param context
	 * @param channelUri
	 * @param postKey
	 */
	public static void confirmDeletePost(final String channelUri, final String postKey,
			final BaseChannelActivity context) {
		final ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setTitle(R.string.delete_post);
		dialog.setMessage(context.getResources().getString(R.string.delete_post_warning));
		dialog.setCancelButton(R.string.cancel);
		dialog.setActionButton(context.getResources().getString(R.string.delete));
		dialog.setOnButtonClickListener(new DeletePostClickListener(dialog, channelUri, postKey, context));
		context.showContent();
		dialog.show();
	}

	/**
	 * asks the user to confirm deleting a comment
	 * 
	 * @param channelUri
	 * @param postKey
	 * @param commentKey
	 * @param context
	 */

	public static void confirmDeleteComment(final String channelUri, final String postKey, final String commentKey,
			final BaseChannelActivity context) {
		final ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setTitle(R.string.delete_comment);
		dialog.setMessage(context.getResources().getString(R.string.delete_comment_warning));
		dialog.setCancelButton(R.string.cancel);
		dialog.setActionButton(context.getResources().getString(R.string.delete));
		dialog.setOnButtonClickListener(new DeleteCommentClickListener(dialog, channelUri, postKey, commentKey, context));
		context.showContent();
		dialog.show();
	}

	/**
	 * Copies a user's highlighted pin to clipboard
	 * 
	 * 
	 * @param context
	 * @param pin
	 */
	public static void copyUserPin(final Activity activity, final Context context, final String pin) {
		ActivityUtils.copyToClipboard(context, ClipData.newPlainText("bbmUserPin", pin));
		final String copiedText = activity.getString(R.string.channel_post_secondary_slidemenu_copied_to_clip_board);
		final String toastText = String.format(copiedText, pin);
		ActivityUtils.showToast(activity, toastText, Toast.LENGTH_SHORT);

	}

	/**
	 * open channel picker activity to pick the channel to repost to
	 * 
	 * @param activity
	 *            activity to start channel picker activity in
	 * @param title
	 *            repost title
	 * @param content
	 *            repost content
	 * @param imagePath
	 *            image path to repost content
	 * @param postKey
	 *            id of the reposted post
	 */
	public static void pickChannelToRepost(final Activity activity, String title, String content, String imagePath,
			String postKey) {
		// Title and imagePath may be blank; only content and postKey are required.
		if (StringUtils.isBlank(content) || StringUtils.isBlank(postKey)) {
			return;
		}

		final Intent channelPickerIntent = new Intent(activity, ChannelPickerActivity.class);
		channelPickerIntent.putExtra("title", title);
		channelPickerIntent.putExtra("content", content);
		channelPickerIntent.putExtra("imagePath", imagePath);
		channelPickerIntent.putExtra("postID", postKey);
		activity.startActivityForResult(channelPickerIntent, 0);
	}

	/* adds channel picked by user to repost */
	public static void repostToChannel(final Intent data, final String toBe64, final ChannelDetails channel,
			final Context context) {
		String repostText = String.format(context.getString(R.string.channel_repost_content_prefix),
				channel.displayName, channel.pin)
				+ data.getStringExtra("content");
		// The limit applies after the prefix is added, so the prefix uses up part of the 400
		// characters.
		final int limit = 400;
		if (repostText.length() > limit) {
			repostText = repostText.substring(0, limit);
		}

		// Send pending post to repost
		final boolean queued = sendPendingPost(data.getStringExtra("title"), repostText, toBe64,
				data.getStringExtra("picked channel"));
		Toast.makeText(context, queued ? R.string.channel_repost_repost_sent : R.string.channel_post_default_error,
				Toast.LENGTH_LONG).show();
	}

	public static void sendImageRepost(final Intent data, final Context context, final ChannelDetails channel) {
		final String imagePath = data.getStringExtra("imagePath");

		if (!StringUtils.isBlank(imagePath)) {
			// With an image the repost goes through ImageRepostTask. Without one it is sent
			// straight away with no image data.
			new ImageRepostTask(context, imagePath, context, data, channel).runTask(new String[] { imagePath });
		} else {
			repostToChannel(data, null, channel, context);
		}
	}

	/**
	 * copies the byte array to a file and returns the path to that file
	 * 
	 * @param data
	 * @param name
	 * @return file path
	 */
	public static String saveTransferFile(byte[] data, String name, Context context, boolean noOverWrite) {
		// Files go under <filesDir>/tmp/transfer. The result of mkdirs is not checked.
		File path = new File(context.getFilesDir().getAbsolutePath(), "tmp/transfer");
		path.mkdirs();
		path = new File(path.getAbsolutePath() + File.separator + name);
		boolean pathCreated = false;

		try {
			// with the flag only a newly created file is written
			if (path.createNewFile() || noOverWrite == false) {
				final FileOutputStream fout = new FileOutputStream(path);
				try {
					fout.write(data);
					fout.flush();
				} finally {
					fout.close();
				}
			}
			// The path is returned even when an existing file was left unwritten. Null is returned
			// only on IOException.
			pathCreated = true;
		} catch (IOException e) {
			Ln.e(e);
		}
		return pathCreated ? path.getAbsolutePath() : null;

	}
	
	public static String extractFileExtension(String imageUrl) {
		String extension;
	    // The result keeps the leading dot. For example, "/a/pic.jpg?x=1" gives ".jpg". Without a
	    // dot, null is returned.
	    if (imageUrl.lastIndexOf('/') != -1) {
	       imageUrl = imageUrl.substring(imageUrl.lastIndexOf('/'));
	    }

	    if (imageUrl.indexOf('.') != -1) {
	            extension = imageUrl.substring(imageUrl.lastIndexOf("."));
	            if (extension.indexOf('?') != -1) {
	                 extension = extension.substring(0, extension.indexOf('?'));
	            }             
	            return extension;
	        }
		return null;
	}

	public static String saveTransferFile(byte[] data, String name, Context context) {
		return saveTransferFile(data, name, context, true);
	}

	public static void confirmReportChannel(final BaseSlidingMenuActivity activity, final String channelUri) {
		final ConfirmDialog dlg = new ConfirmDialog(activity);
		dlg.setTitle(R.string.channel_report_dialog_title);
		dlg.setMessage(R.string.channel_report_dialog_info_text);
		dlg.setConfirmButton(R.string.channel_repost_report_post_yes);
		dlg.setOnButtonClickListener(new ReportChannelClickListener(channelUri, dlg));
		dlg.show();

	}

	/* Sends an UnflagChannelRequest for the channel */
	public static void reportChannelPost(final String channelPostKey) {
		final UnflagChannelRequest unflagChannelRequest = new UnflagChannelRequest(channelPostKey);
		final ChatDataService icdp = (ChatDataService) Alaska.getProfileManager();
		icdp.sendRequest(unflagChannelRequest);
	}

	/*
	 * confirm if user wants to report the comment
	 */
	public static void confirmReportComment(final BaseSlidingMenuActivity activity, final String postKey,
			final String channelPostKey, final String channelPostCommentKey) {

		final ConfirmDialog dlg = new ConfirmDialog(activity);
		dlg.setTitle(R.string.channel_posts_comment_report_title);
		dlg.setMessage(R.string.channel_posts_comment_report_warning);
		dlg.setConfirmButton(R.string.channel_repost_report_post_yes);
		dlg.setOnButtonClickListener(new ReportCommentClickListener(postKey, channelPostKey, channelPostCommentKey, dlg));
		dlg.show();

	}

	/*
	 * send report comment request
	 */
	public static void reportComment(final String postKey, final String channelPostKey,
			final String channelPostCommentKey) {
		final UnflagChannelPostCommentRequest request = new UnflagChannelPostCommentRequest(postKey, channelPostKey,
				channelPostCommentKey);
		final ChatDataService icdp = (ChatDataService) Alaska.getProfileManager();
		icdp.sendRequest(request);
	}

	public static void updateUnreadBadge(final ChannelDetails channel, final long unviewedPostCount,
			final boolean showReadIndicator, final ImageView mUnreadIndicator, final TextView mUnreadCount) {
		mUnreadCount.setVisibility(View.GONE);

		// The count is hidden first, so it stays hidden for non-owners. Owners see the number only
		// when more than one post is unviewed.
		if (channel.isOwner) {
			mUnreadIndicator.setVisibility(unviewedPostCount > 0 ? View.VISIBLE : View.GONE);
			if (unviewedPostCount > 1) {
				mUnreadCount.setVisibility(View.VISIBLE);
				mUnreadCount.setText(Long.toString(unviewedPostCount));
			}
		} else {
			mUnreadIndicator.setVisibility(showReadIndicator ? View.VISIBLE : View.GONE);
		}
	}

	public static boolean isRecentlyExpired(final Conversation c) {
		if (c.isInvite) {
			// timestamp is in seconds. 259200000 ms = 72 hours, so an inactive invite or one older
			// than three days counts as expired.
			long invitationAge = (System.currentTimeMillis() - (c.timestamp * 1000L));
			if (!c.enabled || invitationAge > 259200000L) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNetworkAvailable() {
		return NetworkUtils.isConnected(Alaska.getInstance());
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isConnected(context);
	}

	/**
	 * @param locale
	 * @return locale prefixed with the supported channel languages.
	 */
	public static String localeToChannelLocale(final Locale locale) {
		String languagePrefix = "";
		if (locale == null) {
			return languagePrefix;
		}
		final String lang = locale.getLanguage();
		final String deviceLanguage = locale.toString();

		if (!StringUtils.isBlank(lang)) {
			if (lang.equals("en")) {
				// For English, Portuguese and Chinese, only an exact regional match keeps its
				// region. Any other region falls back to en_US, pt_PT or zh_TW.
				if (deviceLanguage != null && deviceLanguage.equals("en_GB")) {
					languagePrefix = "en_GB";
				} else {
					languagePrefix = "en_US";
				}
			} else if (lang.equals("pt")) { 
				if (deviceLanguage != null && deviceLanguage.equals("pt_BR")) {
					languagePrefix = "pt_BR";
				} else {
					languagePrefix = "pt_PT";
				}
			} else if (lang.equals("zh")) { 
				if (deviceLanguage != null && deviceLanguage.equals("zh_CN")) {
					languagePrefix = "zh_CN";
				} else {
					languagePrefix = "zh_TW";
				}
			} else { //Find the match prefix for this locale or default to deviceLocale value			
				// These two arrays are parallel and must keep the same order and length. Java
				// reports Hebrew as "iw" and Indonesian as "in", hence the he_IL and id_ID
				// entries.
				final String[] localePrefix = { "ar", "ca", "cs", "da", "de", "el", "es", "eu", "fi", "fr", "gl", "iw", "hi", "hr", "hu", "in", "it", "ja", "ko", "nb", "nl", "pl", "ro", "ru", "sv", "th", "tr", "vi"};
				final String[] channelLocales = { "ar_EG","ca_ES", "cs_CZ", "da_DK", "de_DE", "el_GR", "es_ES", "eu_ES", "fi_FI", "fr_FR", "gl_ES", "he_IL", "hi_IN", "hr_HR", "hu_HU", "id_ID", "it_IT", "ja_JP", "ko_KR", "nb_NO", "nl_NL", "pl_PL", "ro_RO", "ru_RU", "sv_SE", "th_TH", "tr_TR", "vi_VN"};
				for (int i=0; i < localePrefix.length; i++) { 
					if (lang.equals(localePrefix[i])) {
						languagePrefix = channelLocales[i];
						return languagePrefix;
					}
				}
				
				// A language not in the table passes through as the full locale string, e.g.
				// "sk_SK".
				languagePrefix = locale.toString();
			}
		} else {
			languagePrefix = locale.toString();
			// If for some reason no language can be received or it is blank
			// Falls back to the device locale value
		}

		return languagePrefix;
	}



	public static void loadChannelWithListener( final String channelUri, final Activity context, final CopyType copyType) {
		BackgroundTask2.execute(new CopyToClipboardAction(channelUri, copyType, context));
	}

	public static boolean isStatusDisabled() {
		try {
			final UserProfileManager source = Alaska.getProfileManager();
			return source.getStatus() != ServiceStatus.STATUS_ENABLED;
		} catch (LoadException e) {
			// A status that cannot be loaded yet is treated as enabled.
			return false;
		}
	}

	public static void sendChannelNotification(final String channelId) {

		final List<JSONObject> objects = new ArrayList<JSONObject>();
		try {

			final JSONObject item = new JSONObject();

			item.put("id", channelId);
			objects.add(item);
		} catch (JSONException e) {
			// If building the item fails, the remove request is still sent, with an empty list.
			AppLogger.logError(e);
		}

		final RequestListRemoveRequest notificationRemoveRequest = InvitationsLoader.createRequestListRemove(objects,
				"channelNotification");
		((ChatDataService) Alaska.getProfileManager()).sendRequest(notificationRemoveRequest);

	}

}
