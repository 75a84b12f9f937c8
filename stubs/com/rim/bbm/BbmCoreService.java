/*
 * Stands in for the native core host com.rim.bbm.BbmCoreService (bbmcore), which cannot be had.
 * It keeps the lists of each stream (Core, Groups, Ads) in memory and in one file of its home
 * directory, answers the app's list requests with list messages, and gives the app's action
 * requests their plain effect on those lists. Messages are framed as UTF-8 JSON {name: data},
 * each ended by a zero byte. Its one use of the network: the stickers of an owned pack are read
 * from the sticker store that bbmcore.cfg names ([stickers] urlPrefix), as the core does.
 */
package com.rim.bbm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

public final class BbmCoreService {

	public enum MessageType {
		Core, Groups, Ads
	}

	public interface Callbacks {
		void serviceStopped();

		void msgFromService(MessageType type, byte[] data);

		void serviceReady();
	}

	private static final String TAG = "BbmCoreService";

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static final String DEEP_LINK = "bbmpim://conversation/";

	/** Key fields of the list types whose key is not "id" */
	private static final String KEY_FIELDS = "categoryContents:userUri channel:uri channelSearchQuery:searchId"
			+ " comment:channelUri+postId+id contact:uri conversation:conversationUri featuredChannel:uri"
			+ " featuredPost:channelUri+id flaggedChannelPost:channelUri+id"
			+ " flaggedChannelPostComment:channelUri+postId+id global:name localChannel:uri message:conv+id"
			+ " pinToUser:pin platformDisabledUsers:uri platformIgnoredUsers:uri post:channelUri+id"
			+ " postImage:imageId profileBox:boxId profileBoxItem:itemId recommendedChannel:uri"
			+ " sharedChannelPostImage:imageId tpa:uri typingUser:userUri+conversationUri user:uri"
			+ " userBlockedItem:userUri+type+typeUri group:uri groupCalendarAppointment:uri groupContact:uri"
			+ " groupContactInactive:uri groupConversation:uri groupEventsUpcoming:uri"
			+ " groupInvitation:invitationId groupInvitationSent:invitationId groupList:uri"
			+ " groupListComment:messageId groupListItem:itemId groupMember:uri groupMessage:messageId"
			+ " groupPicture:uri groupPictureComment:messageId groupPictureShareStatus:shareStatusId"
			+ " groupPinToContact:pin groupRestoreStatus:restoreStatusId groupUpdates:updateId";

	private static final Map<String, String[]> keyFields = new HashMap<String, String[]>();

	static {
		for (final String entry : KEY_FIELDS.split(" ")) {
			final String[] parts = entry.split(":");
			keyFields.put(parts[0], parts[1].split("\\+"));
		}
	}

	/** Marks the end of the inbox */
	private static final Object[] STOP = new Object[0];

	private final Callbacks callbacks;

	private final File storeFile;

	/** The home directory, where bbmcore.cfg and the stickers' images are */
	private final File home;

	/** Lists by stream, then by "type" or "type/id" */
	private final JSONObject lists;

	private final LinkedBlockingQueue<Object[]> inbox = new LinkedBlockingQueue<Object[]>();

	private Thread worker;

	private String appVersion = "";

	/** True once the app has spoken on the Groups stream */
	private boolean groupsConnected = false;

	/** True while the lists of a new account are written; nothing is told to the app then */
	private boolean silent = false;

	public BbmCoreService(Context context, Callbacks callbacks, String homeDir, BbmPlatformService platform) {
		this.callbacks = callbacks;
		this.home = new File(homeDir);
		this.storeFile = new File(homeDir, "bbmcore" + File.separator + "lists.json");
		this.lists = load(storeFile);
		if (lists.length() == 0) {
			newAccount();
		}
	}

	public void setAppVersion(String version) {
		appVersion = version;
		Log.i(TAG, "app version " + appVersion);
	}

	public boolean startService() {
		if (worker == null) {
			worker = new CoreServiceThread(this);
			worker.start();
		}
		return true;
	}

	public boolean stopService() {
		if (worker == null) {
			return false;
		}
		inbox.add(STOP);
		worker = null;
		return true;
	}

	/**
	 * Takes one message {name: data} from the app. Messages are handled in order on the service's
	 * thread once the service is started.
	 */
	public void msgToService(MessageType type, byte[] message) {
		try {
			final JSONObject wire = new JSONObject(new String(message, UTF8));
			final String name = (String) wire.keys().next();
			inbox.add(new Object[] { type, name, wire.getJSONObject(name) });
		} catch (JSONException e) {
			Log.e(TAG, "unreadable message", e);
		}
	}

	/** Body of the service's thread */
	void serve() {
		callbacks.serviceReady();
		while (true) {
			final Object[] next;
			try {
				next = inbox.take();
			} catch (InterruptedException e) {
				break;
			}
			if (next == STOP) {
				break;
			}
			try {
				handle((MessageType) next[0], (String) next[1], (JSONObject) next[2]);
				save();
			} catch (JSONException e) {
				Log.e(TAG, "cannot handle " + next[1], e);
			}
		}
		callbacks.serviceStopped();
	}

	private void handle(MessageType stream, String name, JSONObject data) throws JSONException {
		if (stream == MessageType.Groups && !groupsConnected) {
			// The app's first request on the Groups stream: the core tells it the group notification settings
			groupsConnected = true;
			final JSONObject notifications = find(list(stream, "global", null), "global", "notifications");
			if (notifications != null) {
				send(stream, "listChange", head("global", null).put("elements", new JSONArray().put(notifications)));
			}
		}
		final String type = data.optString("type");
		final String id = data.has("id") ? data.optString("id") : null;
		if (name.equals("requestListAll")) {
			if (type.equals("featuredChannel") || type.equals("featuredPost")) {
				feature(stream);
			}
			send(stream, "listAll", head(type, id));
			sendChunk(stream, type, id, list(stream, type, id));
		} else if (name.equals("requestListMatching")) {
			final JSONObject criteria = data.optJSONObject("criteria");
			final List<JSONObject> found = new ArrayList<JSONObject>();
			for (final JSONObject element : list(stream, type, null)) {
				if (criteria == null || matches(element, criteria)) {
					found.add(element);
				}
			}
			send(stream, "listElements", head(type, null).put("cookie", data.optString("cookie")));
			sendChunk(stream, type, null, found);
		} else if (name.equals("requestListElements")) {
			final JSONArray refs = data.optJSONArray("elements");
			final List<JSONObject> found = new ArrayList<JSONObject>();
			for (int i = 0; refs != null && i < refs.length(); i++) {
				JSONObject element = find(list(stream, type, id), type, refs.get(i));
				if (element == null && type.equals("offer")) {
					// Every ad the core holds can be shared: it is offered under its own id.
					element = find(list(stream, "ad", null), "ad", refs.get(i));
				}
				if (element == null && type.equals("post") && refs.get(i) instanceof JSONObject) {
					// A post of another user's channel is the one its channel's list holds.
					final String channelUri = refs.getJSONObject(i).optString("channelUri");
					element = find(list(stream, "channelPost", channelUri), "channelPost", refs.getJSONObject(i).optString("id"));
					element = element == null ? null : new JSONObject(element.toString()).put("channelUri", channelUri);
				}
				if (element == null && type.equals("pinToUser")) {
					// The PIN of a user the core holds names that user.
					final String pin = refs.get(i) instanceof JSONObject ? ((JSONObject) refs.get(i)).optString("pin") : refs.getString(i);
					for (final JSONObject user : list(stream, "user", null)) {
						if (pin.length() > 0 && pin.equalsIgnoreCase(user.optString("pin"))) {
							element = new JSONObject().put("pin", pin).put("userUri", user.optString("uri"));
						}
					}
				}
				if (element != null) {
					found.add(element);
				}
			}
			send(stream, "listElements", head(type, id).putOpt("cookie", data.opt("cookie")));
			sendChunk(stream, type, id, found);
		} else if (name.equals("requestSparseElements")) {
			sendSparse(stream, type, id, data);
		} else if ((name.equals("requestListAdd") || name.equals("requestListChange")) && !type.equals("pendingPost")) {
			final JSONArray elements = data.optJSONArray("elements");
			for (int i = 0; elements != null && i < elements.length(); i++) {
				final JSONObject element = elements.getJSONObject(i);
				// a new group appointment gets its uri from the core
				if (type.equals("groupCalendarAppointment") && element.optString("uri").isEmpty()) {
					element.put("uri", id + "/calendar/" + UUID.randomUUID());
				}
				// so does a location the app adds to send
				if (type.equals("location") && !element.has("id")) {
					element.put("id", UUID.randomUUID().toString());
				}
				if (name.equals("requestListAdd") && type.equals("message")) {
					// a message added from outside (a test standing in for the peer) arrives in its conversation
					addMessage(DEEP_LINK + element.optString("conv"), element.optString("senderUri"), element);
				} else {
					put(stream, type, id, element);
				}
				if (name.equals("requestListAdd") && type.equals("groupMessage")) {
					groupChatActivity(stream, id, element);
				}
				if (type.equals("channelSearchQuery")) {
					searchChannels(stream, element);
				}
			}
		} else if (name.equals("requestListRemove")) {
			final JSONArray elements = data.optJSONArray("elements");
			for (int i = 0; elements != null && i < elements.length(); i++) {
				remove(stream, type, id, elements.get(i));
			}
		} else {
			act(stream, name, data);
		}
		if (type.equals("groupCalendarAppointment") && id != null) {
			upcoming(stream, id);
		}
	}

	/** Keeps a group's coming events (those not yet ended) in step with its calendar appointments */
	private void upcoming(MessageType stream, String groupUri) throws JSONException {
		final long now = System.currentTimeMillis() / 1000L;
		final List<JSONObject> appointments = list(stream, "groupCalendarAppointment", groupUri);
		for (final JSONObject event : list(stream, "groupEventsUpcoming", groupUri)) {
			final JSONObject appointment = find(appointments, "groupCalendarAppointment", event.optString("uri"));
			if (appointment == null || appointment.optLong("end") < now) {
				remove(stream, "groupEventsUpcoming", groupUri, event);
			}
		}
		for (final JSONObject appointment : appointments) {
			if (appointment.optLong("end") >= now) {
				put(stream, "groupEventsUpcoming", groupUri, new JSONObject().put("uri", appointment.optString("uri"))
						.put("subject", appointment.optString("subject")).put("location", appointment.optString("location"))
						.put("allDayEvent", appointment.optBoolean("allDayEvent")).put("start", appointment.optLong("start"))
						.put("end", appointment.optLong("end")));
			}
		}
	}

	/**
	 * The plain effect of each action request on the lists; actions without one are only logged.
	 */
	private void act(MessageType stream, String name, JSONObject data) throws JSONException {
		final String localUri = global(stream, "localUri").optString("value");
		if (name.equals("textMessage") || name.equals("textMessageWithContext") || name.equals("stickerMessage")) {
			final boolean withContext = name.equals("textMessageWithContext");
			final JSONObject fields = new JSONObject().put("message", data.optString("text", data.optString("alternativeText")))
					.put("type", name.equals("stickerMessage") ? "Sticker" : withContext ? "TextWithContext" : data.optString("type", "Text"))
					.putOpt("stickerId", data.opt("stickerId")).putOpt("textMessageContextId", data.opt("context"));
			if (withContext && !data.has("context")) {
				// The shared item becomes the message's context element.
				final String contextId = UUID.randomUUID().toString();
				put(stream, "textMessageContext", null, new JSONObject().put("id", contextId).put("type", data.optString("type"))
						.putOpt("sharedUrl", data.opt("sharedUrl")).putOpt("sharedChannelPost", data.opt("sharedChannelPost"))
						.putOpt("realtimeLocation", data.opt("realtimeLocation")));
				fields.put("textMessageContextId", contextId);
			}
			// "to" is one conversation for a message with context
			final JSONArray to = data.opt("to") instanceof String ? new JSONArray().put(data.optString("to")) : data.optJSONArray("to");
			// A broadcast goes to users: each gets it in the 1:1 chat with them.
			final boolean broadcast = data.optBoolean("broadcast");
			if (broadcast) {
				fields.put("type", "Broadcast");
			}
			for (int i = 0; to != null && i < to.length(); i++) {
				addMessage(broadcast ? chatWith(to.getString(i), localUri) : to.getString(i), localUri, new JSONObject(fields.toString()));
			}
		} else if (name.equals("clearMessageHistory")) {
			for (final JSONObject message : list(stream, "message", null)) {
				remove(stream, "message", null, message);
			}
			// the chats hold no messages now (their ids go on from lastMessageId)
			for (final JSONObject conversation : list(stream, "conversation", null)) {
				put(stream, "conversation", null, new JSONObject().put("conversationUri", conversation.optString("conversationUri"))
						.put("numMessages", "0"));
			}
		} else if (name.equals("resendTextMessage")) {
			put(stream, "message", null, new JSONObject().put("conv", lastPathSegment(data.optString("conversationUri")))
					.put("id", data.optString("id")).put("status", "Delivered"));
		} else if (name.equals("groupConversationClear")) {
			final String messagesUri = data.optString("conversationUri");
			for (final JSONObject message : list(stream, "groupMessage", messagesUri)) {
				remove(stream, "groupMessage", messagesUri, message);
			}
		} else if (name.equals("inviteToConference")) {
			// The invitees join the chat, which becomes a multi-person chat.
			final JSONObject found = find(list(stream, "conversation", null), "conversation", data.optString("conversationUri"));
			final JSONArray invitees = data.optJSONArray("invitees");
			if (found != null && invitees != null) {
				final JSONArray participants = found.optJSONArray("participants") == null ? new JSONArray() : found.optJSONArray("participants");
				for (int i = 0; i < invitees.length(); i++) {
					participants.put(invitees.getString(i));
				}
				put(stream, "conversation", null, new JSONObject().put("conversationUri", data.optString("conversationUri"))
						.put("participants", participants).put("isGroupChat", true));
			}
		} else if (name.equals("conferenceInvitationResponse")) {
			put(stream, "conferenceInvitation", null, new JSONObject().put("id", data.optString("requestId"))
					.put("status", "Accept".equals(data.optString("response")) ? "Accepted" : "Denied"));
		} else if (name.equals("adSend")) {
			// A shared ad reaches each user in the 1:1 chat with them.
			final JSONArray to = data.optJSONArray("to");
			for (int i = 0; to != null && i < to.length(); i++) {
				addMessage(chatWith(to.getString(i), localUri), localUri, new JSONObject().put("type", "SharedAd")
						.put("adId", data.optString("adId")).put("message", data.optString("text")));
			}
		} else if (name.equals("startChat")) {
			final String conversationUri = data.optString("conversationUri");
			if (find(list(stream, "conversation", null), "conversation", conversationUri) == null) {
				put(stream, "conversation", null, newConversation(conversationUri, localUri)
						.put("participants", new JSONArray().put(data.optString("invitee"))));
			}
		} else if (name.equals("startConference")) {
			put(stream, "conversation", null, newConversation(data.optString("conversationUri"), localUri)
					.put("participants", data.optJSONArray("invitees")).put("isGroupChat", true));
		} else if (name.equals("messageStatus")) {
			final JSONObject status = new JSONObject().put("conv", lastPathSegment(data.optString("conversationUri")))
					.put("id", data.optString("id")).put("status", data.optString("status"));
			// the user marks what the other side sent as read; a sent message's status is the network's
			final JSONObject message = find(list(stream, "message", null), "message", status);
			if (message != null && message.optBoolean("incoming")) {
				put(stream, "message", null, status);
			}
		} else if (name.equals("fileTransferSend")) {
			// No peer to wait for: a picture is sent at once as a picture transfer, any other file as a file transfer.
			final File file = new File(data.optString("path"));
			final String mimeType = mimeType(file.getName());
			final JSONArray to = data.optJSONArray("to");
			for (int i = 0; to != null && i < to.length(); i++) {
				final String transferId = UUID.randomUUID().toString();
				if (mimeType.startsWith("image/")) {
					put(stream, "picture", null, new JSONObject().put("id", transferId).put("description", data.optString("description"))
							.put("largestPicturePath", file.getPath()).put("smallestPicturePath", thumbnail(file.getPath()))
							.put("suggestedFilename", file.getName()).put("contentType", mimeType).put("status", "Idle")
							.put("success", true).put("incoming", false).put("successfulSize", file.length())
							.put("totalSize", file.length()).put("userUri", localUri));
					addMessage(to.getString(i), localUri, new JSONObject().put("type", "PictureTransfer").put("pictureTransferId", transferId));
				} else {
					put(stream, "fileTransfer", null, new JSONObject().put("id", transferId).put("description", data.optString("description"))
							.put("path", file.getPath()).put("suggestedFilename", file.getName()).put("mimeType", mimeType)
							.put("status", "Done").put("incoming", false).put("currentSize", file.length()).put("totalSize", file.length()));
					addMessage(to.getString(i), localUri, new JSONObject().put("type", "FileTransfer").put("fileTransferId", transferId));
				}
			}
		} else if (name.equals("fileTransferAccept")) {
			// The offered file (at the transfer's path) is received at once into the chosen path.
			final JSONObject transfer = find(list(stream, "fileTransfer", null), "fileTransfer", data.optString("id"));
			if (transfer != null && copy(new File(transfer.optString("path")), new File(data.optString("path")))) {
				put(stream, "fileTransfer", null, new JSONObject().put("id", data.optString("id")).put("path", data.optString("path"))
						.put("status", "Done").put("currentSize", transfer.optLong("totalSize")));
			}
		} else if (name.equals("fileTransferCancel")) {
			put(stream, "fileTransfer", null, new JSONObject().put("id", data.optString("id")).put("status", "Aborted"));
		} else if (name.equals("locationSend")) {
			// The location the app added under this uiId reaches each chat as a location message.
			final JSONArray to = data.optJSONArray("to");
			for (final JSONObject location : list(stream, "location", null)) {
				for (int i = 0; to != null && i < to.length() && location.optString("uiId").equals(data.optString("uiId")); i++) {
					addMessage(to.getString(i), localUri, new JSONObject().put("type", "Location").put("locationId", location.optString("id")));
				}
			}
		} else if (name.equals("pingMessage")) {
			final JSONArray to = data.optJSONArray("to");
			for (int i = 0; to != null && i < to.length(); i++) {
				addMessage(to.getString(i), localUri, new JSONObject().put("type", "Ping"));
			}
		} else if (name.equals("contactRemove")) {
			remove(stream, "contact", null, new JSONObject().put("uri", data.optString("uri")));
			if (data.optBoolean("ignore")) {
				// a blocked user stays known: the blocked list shows the user's name
				put(stream, "userBlockedItem", null, new JSONObject().put("userUri", data.optString("uri"))
						.put("type", "ContactInvitation").put("typeUri", ""));
			} else {
				remove(stream, "user", null, new JSONObject().put("uri", data.optString("uri")));
			}
		} else if (name.equals("profileChange")) {
			put(stream, "user", null, new JSONObject(data.toString()).put("uri", localUri));
		} else if (name.equals("requestChangeCategory")) {
			final JSONArray contacts = data.optJSONArray("contacts");
			for (int i = 0; contacts != null && i < contacts.length(); i++) {
				final JSONObject entry = new JSONObject().put("userUri", contacts.getString(i));
				for (final String listKey : listKeys(stream, "categoryContents/")) {
					remove(stream, "categoryContents", listKey.substring("categoryContents/".length()), entry);
				}
				put(stream, "categoryContents", data.optString("newCategoryId"), entry);
			}
		} else if (name.equals("contactInvitation")) {
			// A sent invitation waits in the pending list, taken by the server ("Accepted") until the
			// invitee answers; a known PIN (lower case, as the app asks for it) names its user.
			final JSONObject known = find(list(stream, "pinToUser", null), "pinToUser", data.optString("pin").toLowerCase(Locale.US));
			put(stream, "pendingContact", null, new JSONObject(data.toString()).put("id", UUID.randomUUID().toString())
					.put("incoming", false).put("status", "Accepted").put("timestamp", Long.toString(System.currentTimeMillis() / 1000L))
					.put("userUri", known != null ? known.optString("userUri") : "bbmpim://user/pin/" + data.optString("pin")));
		} else if (name.equals("contactInvitationAccept") || name.equals("contactInvitationDelete")) {
			// Accepting makes the sender a contact; ignoring with "ignore" blocks the sender's invitations.
			final JSONObject invite = find(list(stream, "pendingContact", null), "pendingContact", data.optString("id"));
			if (invite != null && name.equals("contactInvitationAccept")) {
				put(stream, "contact", null, new JSONObject().put("uri", invite.optString("userUri")));
			} else if (invite != null && data.optBoolean("ignore")) {
				put(stream, "userBlockedItem", null, new JSONObject().put("userUri", invite.optString("userUri"))
						.put("type", "ContactInvitation").put("typeUri", ""));
			}
			remove(stream, "pendingContact", null, data.optString("id"));
		} else if (name.equals("inviteCreate")) {
			// A new invite token for a link sent outside the app (e-mail).
			final String token = UUID.randomUUID().toString().replace("-", "");
			send(stream, "inviteCreated", new JSONObject().put("id", token.substring(0, 8)).put("invite", token)
					.put("type", data.optString("type")));
		} else if (name.equals("groupMemberInvite")) {
			put(stream, "groupInvitationSent", null, new JSONObject().put("invitationId", UUID.randomUUID().toString())
					.put("groupUri", data.optString("groupUri")).put("invitee", data.optString("invitee"))
					.put("message", data.optString("message")).put("timestamp", Long.toString(System.currentTimeMillis() / 1000L)));
		} else if (name.equals("bbidCredentials")) {
			final boolean verified = data.optString("ecoId").length() > 0 && data.optString("token").length() > 0;
			put(stream, "global", null, new JSONObject().put("name", "bbidState").put("credentials", verified ? "Verified" : "Unknown"));
			if (verified) {
				// a verified identity also signs the contact-matching calls
				setGlobal(stream, "icebergCredentials", data.optString("token"));
			}
		} else if (name.equals("setupSkip")) {
			put(stream, "global", null, new JSONObject().put("name", "setupState").put("state", "Success"));
		} else if (name.equals("setupDeviceSwitch")) {
			// the account moves to this device: its PIN becomes the account's and setup is done
			put(stream, "user", null, new JSONObject().put("uri", localUri)
					.put("pins", new JSONArray().put(global(stream, "localPin").optString("value"))));
			put(stream, "global", null, new JSONObject().put("name", "setupState").put("state", "Success"));
		} else if (name.equals("groupCreateNew")) {
			final JSONObject group = new JSONObject(data.toString()).put("uri", "bbgpim://group/" + UUID.randomUUID()).put("isAdmin", true);
			put(stream, "group", null, group);
			put(stream, "groupMember", group.getString("uri"), new JSONObject().put("uri", localUri).put("isAdmin", true));
		} else if (name.equals("groupConversationStart")) {
			final String groupUri = data.optString("groupUri");
			put(stream, "groupConversation", null, new JSONObject().put("uri", groupUri + "/conversation/" + UUID.randomUUID())
					.put("groupUri", groupUri).put("name", data.optString("name")).putOpt("cookie", data.opt("cookie")));
		} else if (name.equals("groupMessageSend")) {
			final String messagesUri = data.optString("conversationMessagesUri");
			final JSONObject message = new JSONObject()
					.put("messageId", Integer.toString(list(stream, "groupMessage", messagesUri).size() + 1))
					.put("message", data.optString("message")).put("senderUri", localUri).put("incoming", false)
					.put("timestamp", System.currentTimeMillis() / 1000L);
			put(stream, "groupMessage", messagesUri, message);
			groupChatActivity(stream, messagesUri, message);
		} else if (name.equals("groupQRCodeGet")) {
			// The group's code is its uri in URL-safe Base64, for the barcode and the invite link alike.
			final String code = Base64.encodeToString(data.optString("groupUri").getBytes(UTF8), Base64.URL_SAFE | Base64.NO_WRAP);
			send(stream, "groupQRCode", new JSONObject().put("groupUri", data.optString("groupUri")).put("qrcode", code)
					.put("base64Code", code).put("inviteUrl", code));
		} else if (name.equals("groupAdminSetPassword")) {
			put(stream, "group", null, new JSONObject().put("uri", data.optString("groupUri")).put("isProtected", true)
					.put("administratorPassword", data.optString("setAdministratorPassword")));
		} else if (name.equals("groupAdminRequestByPassword")) {
			final JSONObject group = find(list(stream, "group", null), "group", data.optString("groupUri"));
			final boolean accepted = group != null && group.optString("administratorPassword").equals(data.optString("password"));
			if (accepted) {
				put(stream, "group", null, new JSONObject().put("uri", data.optString("groupUri")).put("isAdmin", true));
			}
			send(stream, "groupAdminRequestByPasswordResponse", new JSONObject().put("groupUri", data.optString("groupUri"))
					.put("isPasswordAccepted", accepted));
		} else if (name.equals("groupPictureResizeForUpload")) {
			final String path = data.optString("picturePath");
			send(stream, "groupPictureResizeForUploadResponse", new JSONObject().put("status", "Succeeded")
					.put("picturePath", path).put("picturePathThumbnail", thumbnail(path)));
		} else if (name.equals("groupPictureShare")) {
			final String groupUri = data.optString("groupUri");
			// the app reads a picture's group id from its last segment, up to '_' (DeepLinks.groupLink)
			put(stream, "groupPicture", groupUri, new JSONObject().put("uri", groupUri + "/picture/" + lastPathSegment(groupUri) + "_" + UUID.randomUUID())
					.put("caption", data.optString("caption")).put("picturePathFullsize", data.optString("picturePath"))
					.put("picturePathThumbnail", data.optString("picturePathThumbnail")).put("groupContactUri", localUri)
					.put("timestamp", Long.toString(System.currentTimeMillis() / 1000L)));
		} else if (name.equals("groupLeave") || name.equals("groupDelete")) {
			remove(stream, "group", null, new JSONObject().put("uri", data.optString("groupUri")));
		} else if (name.equals("groupListStartNew")) {
			final String groupUri = data.optString("groupUri");
			put(stream, "groupList", groupUri, new JSONObject().put("uri", groupUri + "/list/" + UUID.randomUUID())
					.put("name", data.optString("name")).put("timestamp", Long.toString(System.currentTimeMillis() / 1000L)));
		} else if (name.equals("groupListDelete")) {
			for (final String listKey : listKeys(stream, "groupList/")) {
				remove(stream, "groupList", listKey.substring("groupList/".length()), new JSONObject().put("uri", data.optString("groupListUri")));
			}
		} else if (name.equals("groupListItemCreateNew") || name.equals("groupListItemEdit")
				|| name.equals("groupListItemDelete") || name.equals("groupListItemRestore")) {
			// An item carries the request's fields; deleting marks it deleted (restorable) unless it is to be removed.
			final JSONObject item = new JSONObject(data.toString());
			final String listUri = (String) item.remove("groupListUri");
			if (name.equals("groupListItemCreateNew")) {
				item.put("itemId", UUID.randomUUID().toString()).put("creatorUri", localUri).put("deleted", false);
			} else if (name.equals("groupListItemDelete") && item.optBoolean("removeDeletedItem")) {
				remove(stream, "groupListItem", listUri, item);
				return;
			}
			item.remove("removeDeletedItem");
			put(stream, "groupListItem", listUri, name.equals("groupListItemDelete") ? item.put("deleted", true)
					: name.equals("groupListItemRestore") ? item.put("deleted", false) : item.put("lastEditorUri", localUri));
		} else if (name.equals("groupPictureCommentAdd") || name.equals("groupPictureDelete")) {
			// A picture's uri is its group's uri + "/picture/" + its id (groupPictureShare)
			final String pictureUri = data.optString("pictureUri");
			final String groupUri = pictureUri.substring(0, Math.max(0, pictureUri.indexOf("/picture/")));
			final String now = Long.toString(System.currentTimeMillis() / 1000L);
			if (name.equals("groupPictureDelete")) {
				remove(stream, "groupPicture", groupUri, new JSONObject().put("uri", pictureUri));
			} else if (find(list(stream, "groupPicture", groupUri), "groupPicture", pictureUri) != null) {
				put(stream, "groupPictureComment", pictureUri, new JSONObject().put("messageId", UUID.randomUUID().toString())
						.put("message", data.optString("message")).put("senderUri", localUri).put("timestamp", now));
				put(stream, "groupPicture", groupUri, new JSONObject().put("uri", pictureUri).put("lastCommentText", data.optString("message"))
						.put("lastCommentContactUri", localUri).put("lastCommentTimestamp", now));
			}
		} else if (name.equals("groupInvitationResponse")) {
			// Accepting joins the group, the inviter as its admin; any answer ends the invitation.
			final JSONObject invitation = find(list(stream, "groupInvitation", null), "groupInvitation", data.optString("invitationId"));
			if (invitation != null && data.optString("responseType").equals("Accept")) {
				final String groupUri = invitation.optString("groupUri");
				put(stream, "group", null, new JSONObject().put("uri", groupUri).put("name", invitation.optString("groupName"))
						.put("isAdmin", false).put("isProtected", invitation.optBoolean("groupIsProtected")));
				put(stream, "groupMember", groupUri, new JSONObject().put("uri", "bbmpim://user/pin/" + invitation.optString("inviterPin"))
						.put("isAdmin", true));
				put(stream, "groupMember", groupUri, new JSONObject().put("uri", localUri).put("isAdmin", false));
			}
			remove(stream, "groupInvitation", null, data.optString("invitationId"));
		} else if (name.equals("groupConversationDelete")) {
			remove(stream, "groupConversation", null, new JSONObject().put("uri", data.optString("conversationUri")));
		} else if (name.equals("groupConversationOptionsEdit")) {
			put(stream, "groupConversation", null, new JSONObject().put("uri", data.optString("conversationUri"))
					.put("keepMessagesFor", data.optString("keepMessagesFor")));
		} else if (name.equals("groupMemberAdminAdd") || name.equals("groupMemberAdminRemove")) {
			put(stream, "groupMember", data.optString("groupUri"), new JSONObject().put("uri", data.optString("contactUri"))
					.put("isAdmin", name.equals("groupMemberAdminAdd")));
		} else if (name.equals("groupMemberRemove")) {
			remove(stream, "groupMember", data.optString("groupUri"), new JSONObject().put("uri", data.optString("contactUri")));
		} else if (name.equals("groupClearSplatGroup") || name.equals("groupClearSplatGroupList")) {
			// A section's "new" mark ("Chats", "Calendar", "Lists", "Pictures"), or the group's own
			final String mark = name.equals("groupClearSplatGroup") ? "is" + data.optString("splat") + "Updated" : "isGroupUpdated";
			put(stream, "group", null, new JSONObject().put("uri", data.optString("groupUri")).put(mark, false));
		} else if (name.equals("groupClearSplatList")) {
			for (final String listKey : listKeys(stream, "groupList/")) {
				final String groupUri = listKey.substring("groupList/".length());
				if (find(list(stream, "groupList", groupUri), "groupList", data.optString("listUri")) != null) {
					put(stream, "groupList", groupUri, new JSONObject().put("uri", data.optString("listUri")).put("isListUpdated", false));
				}
			}
		} else if (name.equals("groupListDiscuss")) {
			final String listUri = data.optString("groupListUri");
			put(stream, "groupListComment", listUri, new JSONObject().put("messageId", UUID.randomUUID().toString())
					.put("message", data.optString("message")).put("senderUri", localUri)
					.put("timestamp", Long.toString(System.currentTimeMillis() / 1000L)));
		} else if (name.equals("hideAd") || name.equals("blockSponsor")) {
			// The ad leaves the list; blocking its sponsor takes the sponsor's other ads too.
			final JSONObject ad = find(list(stream, "ad", null), "ad", data.optString("id"));
			for (final JSONObject element : list(stream, "ad", null)) {
				if (ad != null && (keyOf("ad", element).equals(keyOf("ad", ad)) || name.equals("blockSponsor")
						&& ad.optString("sponsorName").equals(element.optString("sponsorName")))) {
					remove(stream, "ad", null, element.optString("id"));
				}
			}
		} else if (name.equals("clearExpiredAds")) {
			final long now = System.currentTimeMillis() / 1000L;
			for (final JSONObject element : list(stream, "ad", null)) {
				final long expiry = element.optLong("expiryTime", 0L);
				if (expiry > 0L && expiry < now) {
					remove(stream, "ad", null, element.optString("id"));
				}
			}
		} else if (name.equals("requestPostAd")) {
			// No ad server to ask; the time of the request is kept, in seconds like the updates'
			setGlobal(stream, "lastRequestedAd", System.currentTimeMillis() / 1000L);
		} else if (name.equals("channelCreate")) {
			// Created at once, owned by the user and among the local channels.
			final String pin = String.format("%08X", UUID.randomUUID().hashCode());
			final String channelUri = "bbmpim://channel/ex/" + pin;
			put(stream, "channel", null, new JSONObject(data.toString()).put("uri", channelUri).put("pin", pin)
					.put("isOwner", true).put("ownerUri", localUri).put("status", "Created"));
			put(stream, "localChannel", null, new JSONObject().put("uri", channelUri));
		} else if (name.equals("channelRemoveOwned")) {
			final String channelUri = data.optString("channelUri");
			remove(stream, "localChannel", null, channelUri);
			remove(stream, "channel", null, new JSONObject().put("uri", channelUri).putOpt("cookie", data.opt("cookie")));
		} else if (name.equals("channelInvitationSend")) {
			// Each invitee gets the invitation as a message in the 1:1 chat with them, started if needed.
			final JSONArray to = data.optJSONArray("to");
			for (int i = 0; to != null && i < to.length(); i++) {
				String conversationUri = "bbmpim://conversation/" + UUID.randomUUID();
				for (final JSONObject conversation : list(stream, "conversation", null)) {
					final JSONArray participants = conversation.optJSONArray("participants");
					if (participants != null && participants.length() == 1 && to.getString(i).equals(participants.optString(0))) {
						conversationUri = conversation.optString("conversationUri");
					}
				}
				if (find(list(stream, "conversation", null), "conversation", conversationUri) == null) {
					put(stream, "conversation", null, newConversation(conversationUri, localUri)
							.put("participants", new JSONArray().put(to.getString(i))));
				}
				final String invitationId = UUID.randomUUID().toString();
				put(stream, "channelInvitation", null, new JSONObject().put("id", invitationId)
						.put("channelUri", data.optString("channelUri")).put("inviteMessage", data.optString("inviteMessage"))
						.put("incoming", false).put("status", "Pending"));
				addMessage(conversationUri, localUri, new JSONObject().put("type", "ChannelInvitation")
						.put("channelInvitationId", invitationId).put("message", data.optString("inviteMessage")));
			}
		} else if (name.equals("channelHideUpdate")) {
			// A hidden channel's posts leave the recent ones, kept aside until it is shown again.
			final String channelUri = data.optString("channelUri");
			final boolean hide = data.optBoolean("hideUpdate");
			put(stream, "channel", null, new JSONObject().put("uri", channelUri).put("hideUpdate", hide));
			final List<JSONObject> hidden = list(stream, "hiddenChannelPosts", channelUri);
			for (final JSONObject post : hide ? list(stream, "recentChannelPosts", null) : hidden) {
				if (!hide) {
					put(stream, "recentChannelPosts", null, post);
				} else if (channelUri.equals(post.optString("channelUri"))) {
					hidden.add(post);
					remove(stream, "recentChannelPosts", null, post);
				}
			}
			store(stream, "hiddenChannelPosts", channelUri, hide ? hidden : new ArrayList<JSONObject>());
		} else if (name.equals("channelFavourite")) {
			put(stream, "channel", null, new JSONObject().put("uri", data.optString("channelUri"))
					.put("isFavourite", data.optBoolean("isFavourite")));
		} else if (name.equals("requestListAdd")) {
			// Only pending posts come here: each is published at once as the channel's newest post,
			// with its picture; the channel's post list is sent the range holding it, its figures the count.
			final JSONArray pending = data.optJSONArray("elements");
			for (int i = 0; pending != null && i < pending.length(); i++) {
				final JSONObject post = pending.getJSONObject(i);
				final String channelUri = post.optString("channelUri");
				final JSONArray images = new JSONArray();
				if (post.has("imagePath")) {
					final BitmapFactory.Options bounds = new BitmapFactory.Options();
					bounds.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(post.optString("imagePath"), bounds);
					images.put(new JSONObject().put("imageId", UUID.randomUUID().toString())
							.put("imagePath", post.optString("imagePath")).put("width", bounds.outWidth).put("height", bounds.outHeight));
				}
				final List<JSONObject> posts = list(stream, "channelPost", channelUri);
				long next = System.currentTimeMillis();
				for (final JSONObject older : posts) {
					next = Math.max(next, older.optLong("id") + 1L);
				}
				final String postId = String.format("%016d", next);
				final JSONObject published = new JSONObject().put("id", postId).put("title", post.optString("title"))
						.put("body", post.optString("content")).put("images", images)
						.put("timestamp", Long.toString(System.currentTimeMillis()));
				posts.add(published);
				store(stream, "channelPost", channelUri, posts);
				put(stream, "post", null, new JSONObject(published.toString()).put("channelUri", channelUri).put("isOwner", true));
				sendSparse(stream, "channelPost", channelUri, new JSONObject().put("minId", postId).put("maxId", postId));
				put(stream, "channelStats", null, new JSONObject().put("id", channelUri + "|AllTime").put("posts", Integer.toString(posts.size())));
			}
		} else if (name.equals("requestChannelPostDelete")) {
			final String channelUri = data.optString("channelUri");
			final String postId = data.optString("postId");
			final List<JSONObject> posts = list(stream, "channelPost", channelUri);
			posts.remove(find(posts, "channelPost", postId));
			store(stream, "channelPost", channelUri, posts);
			// The range of the post comes back empty, which takes it out of the app's list.
			sendSparse(stream, "channelPost", channelUri, new JSONObject().put("minId", postId).put("maxId", postId));
			put(stream, "channelStats", null, new JSONObject().put("id", channelUri + "|AllTime").put("posts", Integer.toString(posts.size())));
			remove(stream, "post", null, new JSONObject().put("channelUri", channelUri).put("id", postId));
			remove(stream, "flaggedChannelPost", channelUri, new JSONObject().put("channelUri", channelUri).put("id", postId));
		} else if (name.equals("channelIgnorePostFlag")) {
			final String channelUri = data.optString("channelUri");
			remove(stream, "flaggedChannelPost", channelUri, new JSONObject().put("channelUri", channelUri).put("id", data.optString("id")));
		} else if (name.equals("validatePurchase")) {
			// No store server to check the receipt with, so every purchase fails validation.
			send(stream, "validatePurchaseResponse", new JSONObject().put("cookie", data.optString("cookie"))
					.put("response", 402));
		} else if (name.equals("refreshStickerPacks")) {
			final JSONArray packs = data.optJSONArray("stickerPacks");
			for (int i = 0; packs != null && i < packs.length(); i++) {
				put(stream, "stickerPack", null, new JSONObject(packs.getJSONObject(i).toString()));
			}
		} else if (name.equals("stickerPackPurchased")) {
			put(stream, "stickerPack", null, new JSONObject().put("id", data.optString("id")).put("enabled", true)
					.put("purchaseTime", Long.toString(System.currentTimeMillis())));
			addStickers(stream, data.optString("id"));
		} else if (name.equals("groupQRCodeScannedRequestGroupAccess")) {
			// The code names the group (see groupQRCodeGet); a member is told so, anyone else gets the group's invitation.
			final String code = data.optString("qrcode").substring(data.optString("qrcode").lastIndexOf('/') + 1);
			final String groupUri = new String(Base64.decode(code, Base64.URL_SAFE), UTF8);
			if (find(list(stream, "group", null), "group", groupUri) != null) {
				send(stream, "groupQRCodeScannedResponse", new JSONObject().put("status", "AlreadyAMember").put("groupUri", groupUri));
			} else {
				put(stream, "groupInvitation", null, new JSONObject().put("invitationId", UUID.randomUUID().toString())
						.put("groupUri", groupUri).put("outgoing", false).put("pending", true).put("unread", true)
						.put("timestamp", Long.toString(System.currentTimeMillis() / 1000L)));
			}
		} else if (name.equals("inviteReceived")) {
			// No server resolves the token, so the invitation waits as an incoming pending contact.
			put(stream, "pendingContact", null, new JSONObject().put("id", UUID.randomUUID().toString()).put("incoming", true)
					.put("status", "Pending").put("inviteMethod", data.optString("type")).putOpt("cookie", data.opt("cookie"))
					.put("timestamp", Long.toString(System.currentTimeMillis() / 1000L)));
		} else if (name.equals("requestNewestTextMessages")) {
			// The conversation's messages of the context type, answered as a list under the request's cookie.
			final String conv = lastPathSegment(data.optString("conversationUri"));
			final List<JSONObject> found = new ArrayList<JSONObject>();
			for (final JSONObject message : list(stream, "message", null)) {
				final JSONObject context = find(list(stream, "textMessageContext", null), "textMessageContext",
						message.optString("textMessageContextId"));
				if (conv.equals(message.optString("conv")) && context != null && data.optString("contextType").equals(context.optString("type"))) {
					found.add(message);
				}
			}
			send(stream, "listElements", head("message", null).put("cookie", data.optString("cookie")));
			sendChunk(stream, "message", null, found);
		} else if (name.equals("requestChangeAvatar")) {
			put(stream, "user", null, new JSONObject().put("uri", localUri).put("avatarFile", data.optString("file"))
					.put("avatarHash", Long.toString(System.currentTimeMillis())));
		} else if (name.equals("requestAvatar")) {
			sendAvatar(stream, data.optString("streamId"), data.optString("userUri"));
		} else if (name.equals("channelSubscribe")) {
			final String channelUri = data.optString("channelUri");
			if (find(list(stream, "channel", null), "channel", channelUri) == null) {
				send(stream, "channelSubscribeError", new JSONObject().putOpt("cookie", data.opt("cookie")).put("error", "ChannelNotFound"));
			} else {
				// a joined channel is one of the server's (created) and among the local channels
				put(stream, "channel", null, new JSONObject().put("uri", channelUri).put("isSubscriber", true).put("status", "Created"));
				put(stream, "localChannel", null, new JSONObject().put("uri", channelUri));
			}
		} else if (name.equals("channelUnsubscribe")) {
			// Leaving takes the channel off the user's list; the cookie reaches the app's callback.
			remove(stream, "localChannel", null, data.optString("channelUri"));
			remove(stream, "channel", null, new JSONObject().put("uri", data.optString("channelUri")).putOpt("cookie", data.opt("cookie")));
		} else if (name.equals("flagChannel") || name.equals("unflagChannel")) {
			put(stream, "channel", null, new JSONObject().put("uri", data.optString("uri")).put("flagged", name.equals("flagChannel")));
		} else if (name.equals("channelMarkAsRead")) {
			put(stream, "channel", null, new JSONObject().put("uri", data.optString("channelUri")).put("hasNewPost", false).put("badge", false));
		} else if (name.equals("channelMarkPostsAsRead")) {
			final JSONArray ids = data.optJSONArray("ids");
			for (int i = 0; ids != null && i < ids.length(); i++) {
				putSparse(stream, "channelPost", data.optString("channelUri"), new JSONObject().put("id", ids.getString(i)).put("read", true));
			}
		} else if (name.equals("channelMarkPostAsHyped") || name.equals("flagChannelPost")) {
			final String channelUri = data.optString("channelUri");
			final JSONObject post = find(list(stream, "channelPost", channelUri), "channelPost", data.optString("postId", data.optString("id")));
			if (post != null && name.equals("flagChannelPost")) {
				putSparse(stream, "channelPost", channelUri, new JSONObject().put("id", post.optString("id")).put("reported", true)
						.put("reportCount", post.optLong("reportCount") + 1L));
			} else if (post != null && post.optBoolean("hyped") != data.optBoolean("hype")) {
				putSparse(stream, "channelPost", channelUri, new JSONObject().put("id", post.optString("id")).put("hyped", data.optBoolean("hype"))
						.put("hypesCount", Long.toString(post.optLong("hypesCount") + (data.optBoolean("hype") ? 1L : -1L))));
			}
		} else if (name.equals("postChannelComment")) {
			// The post's comments are listed under "channelUri postId"; the new list goes back under the request's cookie.
			final String channelUri = data.optString("channelUri");
			final String commentsId = channelUri + " " + data.optString("postId");
			final List<JSONObject> comments = list(stream, "channelPostComment", commentsId);
			put(stream, "channelPostComment", commentsId, new JSONObject().put("id", Integer.toString(comments.size() + 1))
					.put("text", data.optString("content")).put("userUri", localUri).putOpt("parentId", data.opt("parentId"))
					.put("timestamp", Long.toString(System.currentTimeMillis())));
			final JSONObject post = find(list(stream, "channelPost", channelUri), "channelPost", data.optString("postId"));
			if (post != null) {
				putSparse(stream, "channelPost", channelUri, new JSONObject().put("id", post.optString("id"))
						.put("commentsCount", Integer.toString(comments.size() + 1)));
			}
			sendSparse(stream, "channelPostComment", commentsId, new JSONObject().putOpt("cookie", data.opt("cookie")));
		} else if (name.equals("startChannelChat")) {
			// A subscriber's chat with the owner of a channel: the conversation names the owner's channel.
			final String conversationUri = data.optString("conversationUri");
			final JSONObject conversation = newConversation(conversationUri, localUri).put("participants", new JSONArray().put(data.optString("invitee")));
			for (final JSONObject channel : list(stream, "channel", null)) {
				if (channel.optString("ownerUri").equals(data.optString("invitee"))) {
					conversation.put("isChannel", true).put("channelId", channel.optString("uri"));
				}
			}
			put(stream, "conversation", null, conversation);
		} else if (name.equals("channelMarkNotificationsAsRead")) {
			for (final JSONObject notification : list(stream, "channelNotification", null)) {
				if (!notification.optBoolean("read") && notification.optLong("timestamp") <= data.optLong("timestamp")) {
					put(stream, "channelNotification", null, new JSONObject().put("id", notification.optString("id")).put("read", true));
				}
			}
		} else {
			Log.i(TAG, name + " has no effect here");
		}
	}

	/** With no server to pick them, the channels held that the user doesn't own are featured, with their posts */
	private void feature(MessageType stream) throws JSONException {
		final List<JSONObject> channels = new ArrayList<JSONObject>();
		final List<JSONObject> posts = new ArrayList<JSONObject>();
		for (final JSONObject channel : list(stream, "channel", null)) {
			if (!channel.optBoolean("isOwner")) {
				final String channelUri = channel.optString("uri");
				channels.add(new JSONObject().put("uri", channelUri));
				for (final JSONObject post : list(stream, "channelPost", channelUri)) {
					posts.add(new JSONObject().put("channelUri", channelUri).put("id", post.optString("id")));
				}
			}
		}
		store(stream, "featuredChannel", null, channels);
		store(stream, "featuredPost", null, posts);
	}

	/** The channels whose name or description holds the query's text become the search's results */
	private void searchChannels(MessageType stream, JSONObject query) throws JSONException {
		final String text = query.optString("query").toLowerCase(Locale.ROOT);
		for (final JSONObject channel : list(stream, "channel", null)) {
			if (channel.optString("displayName").toLowerCase(Locale.ROOT).contains(text)
					|| channel.optString("description").toLowerCase(Locale.ROOT).contains(text)) {
				put(stream, "searchedChannel", query.optString("searchId"), new JSONObject().put("id", channel.optString("uri")));
			}
		}
	}

	/** Answers an avatar stream with the bytes of the user's picture file, or a stream error */
	private void sendAvatar(MessageType stream, String streamId, String userUri) throws JSONException {
		final JSONObject user = find(list(stream, "user", null), "user", userUri);
		final File file = user == null ? null : new File(user.optString("avatarFile"));
		if (file != null && file.isFile()) {
			try {
				final byte[] bytes = new byte[(int) file.length()];
				final DataInputStream in = new DataInputStream(new FileInputStream(file));
				try {
					in.readFully(bytes);
				} finally {
					in.close();
				}
				send(stream, "streamData", new JSONObject().put("streamId", streamId)
						.put("data", Base64.encodeToString(bytes, Base64.NO_WRAP)));
				return;
			} catch (IOException e) {
				Log.w(TAG, "cannot read avatar " + file, e);
			}
		}
		send(stream, "streamError", new JSONObject().put("streamId", streamId));
	}

	/** The MIME type named by a file's extension; voice notes are AMR */
	private static String mimeType(String fileName) {
		final String type = URLConnection.guessContentTypeFromName(fileName);
		if (type != null) {
			return type;
		}
		return fileName.toLowerCase().endsWith(".amr") ? "audio/amr" : "application/octet-stream";
	}

	private static boolean copy(File from, File to) {
		try {
			final FileInputStream in = new FileInputStream(from);
			try {
				final FileOutputStream out = new FileOutputStream(to);
				try {
					final byte[] buffer = new byte[8192];
					for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
						out.write(buffer, 0, read);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			Log.w(TAG, "cannot receive " + from + " into " + to, e);
			return false;
		}
	}

	/** A quarter-size JPEG copy beside the picture; the picture itself when it cannot be decoded or written */
	private static String thumbnail(String path) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		final Bitmap small = BitmapFactory.decodeFile(path, options);
		if (small == null) {
			return path;
		}
		final File file = new File(path + ".thumb.jpg");
		try {
			final FileOutputStream out = new FileOutputStream(file);
			try {
				return small.compress(Bitmap.CompressFormat.JPEG, 85, out) ? file.getPath() : path;
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "cannot write thumbnail " + file, e);
			return path;
		}
	}

	/** Adds a message (outgoing unless it says incoming) to a conversation, starting the conversation if needed */
	private void addMessage(String conversationUri, String senderUri, JSONObject fields) throws JSONException {
		final JSONObject found = find(list(MessageType.Core, "conversation", null), "conversation", conversationUri);
		final JSONObject conversation = found == null ? newConversation(conversationUri, senderUri)
				: new JSONObject(found.toString());
		final long messageId = conversation.optLong("lastMessageId") + 1L;
		final long now = System.currentTimeMillis() / 1000L;
		final JSONObject message = fields.put("conv", lastPathSegment(conversationUri))
				.put("id", Long.toString(messageId)).put("incoming", fields.optBoolean("incoming")).put("senderUri", senderUri)
				.put("status", fields.optString("status", "Delivered")).put("timestamp", Long.toString(now));
		final List<JSONObject> messages = list(MessageType.Core, "message", null);
		messages.add(message);
		store(MessageType.Core, "message", null, messages);
		// the conversation counts the messages it holds (none are left of those cleared)
		int held = 0;
		for (final JSONObject kept : messages) {
			held += kept.optString("conv").equals(message.optString("conv")) ? 1 : 0;
		}
		// A new message is told on its conversation's list; the app looks messages up by key.
		send(MessageType.Core, "listAdd", head("message", conversationUri).put("elements", new JSONArray().put(message)));
		// the conversation's messageKey names its newest message (the app reads "conv|messageKey")
		put(MessageType.Core, "conversation", null, conversation.put("lastMessageId", messageId).put("messageKey", Long.toString(messageId))
				.put("numMessages", Integer.toString(held)).put("timestamp", now));
	}

	/** A group chat's record follows its messages, sent or received: the newest one's text and time, and their count */
	private void groupChatActivity(MessageType stream, String conversationUri, JSONObject message) throws JSONException {
		if (find(list(stream, "groupConversation", null), "groupConversation", conversationUri) != null) {
			put(stream, "groupConversation", null, new JSONObject().put("uri", conversationUri)
					.put("lastMessage", message.optString("message")).put("timestamp", System.currentTimeMillis() / 1000L)
					.put("numMessages", list(stream, "groupMessage", conversationUri).size()));
		}
	}

	/** The 1:1 chat with the user, started when there is none */
	private String chatWith(String userUri, String localUri) throws JSONException {
		for (final JSONObject conversation : list(MessageType.Core, "conversation", null)) {
			final JSONArray participants = conversation.optJSONArray("participants");
			if (!conversation.optBoolean("isGroupChat") && participants != null && participants.length() == 1
					&& userUri.equals(participants.optString(0))) {
				return conversation.optString("conversationUri");
			}
		}
		final String conversationUri = "bbmpim://conversation/" + UUID.randomUUID().toString().replace("-", "");
		put(MessageType.Core, "conversation", null, newConversation(conversationUri, localUri)
				.put("participants", new JSONArray().put(userUri)));
		return conversationUri;
	}

	private static JSONObject newConversation(String conversationUri, String localUri) throws JSONException {
		return new JSONObject().put("conversationUri", conversationUri).put("localUserUri", localUri)
				.put("messageKey", lastPathSegment(conversationUri)).put("participants", new JSONArray())
				.put("lastMessageId", 0).put("numMessages", "0").put("enabled", true).put("visible", true)
				.put("timestamp", System.currentTimeMillis() / 1000L);
	}

	/**
	 * Answers a sparse request: the elements between minId and maxId in key order, at most limit.
	 */
	private void sendSparse(MessageType stream, String type, String id, JSONObject data) throws JSONException {
		final List<JSONObject> sorted = new ArrayList<JSONObject>(list(stream, type, id));
		Collections.sort(sorted, new KeyComparator(this, type));
		final String min = data.optString("minId");
		final String max = data.optString("maxId");
		// A limit of 0 (what an adapter asks while its list is still empty) sets no bound
		final int limit = data.optInt("limit") > 0 ? data.optInt("limit") : Integer.MAX_VALUE;
		final List<JSONObject> found = new ArrayList<JSONObject>();
		for (final JSONObject element : sorted) {
			final String key = keyOf(type, element);
			if ((min.isEmpty() || key.compareTo(min) >= 0) && (max.isEmpty() || key.compareTo(max) <= 0)
					&& found.size() < limit) {
				found.add(element);
			}
		}
		final JSONObject meta = head(type, id).put("estimatedTotal", sorted.size()).putOpt("cookie", data.opt("cookie"));
		if (!found.isEmpty()) {
			meta.put("minId", keyOf(type, found.get(0))).put("maxId", keyOf(type, found.get(found.size() - 1)));
		} else if (!min.isEmpty() && min.equals(max)) {
			// An element asked for by its key and not there: its range is empty
			meta.put("minId", min).put("maxId", max);
		}
		send(stream, "sparseElements", meta);
		final JSONArray elements = new JSONArray();
		for (final JSONObject element : found) {
			elements.put(element);
		}
		send(stream, "sparseChunk", head(type, id).put("elements", elements).put("last", true));
	}

	// ---- lists

	private List<JSONObject> list(MessageType stream, String type, String id) throws JSONException {
		final JSONObject byStream = streamLists(stream);
		final String listKey = id == null ? type : type + "/" + id;
		if (!byStream.has(listKey)) {
			byStream.put(listKey, new JSONArray());
		}
		final JSONArray array = byStream.getJSONArray(listKey);
		final List<JSONObject> result = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			result.add(array.getJSONObject(i));
		}
		return result;
	}

	private JSONObject streamLists(MessageType stream) throws JSONException {
		if (!lists.has(stream.name())) {
			lists.put(stream.name(), new JSONObject());
		}
		return lists.getJSONObject(stream.name());
	}

	private List<String> listKeys(MessageType stream, String prefix) throws JSONException {
		final List<String> result = new ArrayList<String>();
		final Iterator<String> keys = streamLists(stream).keys();
		while (keys.hasNext()) {
			final String key = keys.next();
			if (key.startsWith(prefix)) {
				result.add(key);
			}
		}
		return result;
	}

	private void store(MessageType stream, String type, String id, List<JSONObject> elements) throws JSONException {
		final JSONArray array = new JSONArray();
		for (final JSONObject element : elements) {
			array.put(element);
		}
		streamLists(stream).put(id == null ? type : type + "/" + id, array);
	}

	/** Adds the element, or merges its fields into the element with the same key; tells the app */
	private void put(MessageType stream, String type, String id, JSONObject element) throws JSONException {
		final List<JSONObject> elements = list(stream, type, id);
		final JSONObject old = find(elements, type, element);
		if (old == null) {
			elements.add(element);
			store(stream, type, id, elements);
			send(stream, "listAdd", head(type, id).putOpt("cookie", element.opt("cookie")).put("elements", new JSONArray().put(element)));
		} else {
			final Iterator<String> names = element.keys();
			while (names.hasNext()) {
				final String field = names.next();
				old.put(field, element.get(field));
			}
			store(stream, type, id, elements);
			send(stream, "listChange", head(type, id).put("elements", new JSONArray().put(old)));
		}
	}

	/** Puts the element and tells the app's sparse list of the change */
	private void putSparse(MessageType stream, String type, String id, JSONObject element) throws JSONException {
		put(stream, type, id, element);
		send(stream, "sparseChange", head(type, id).put("elements", new JSONArray().put(find(list(stream, type, id), type, element))));
	}

	private void remove(MessageType stream, String type, String id, Object ref) throws JSONException {
		final List<JSONObject> elements = list(stream, type, id);
		final JSONObject old = find(elements, type, ref);
		if (old != null) {
			elements.remove(old);
			store(stream, type, id, elements);
			send(stream, "listRemove", head(type, id).putOpt("cookie", ref instanceof JSONObject ? ((JSONObject) ref).opt("cookie") : null)
					.put("elements", new JSONArray().put(old)));
		}
	}

	/** The element a reference names: an object with the key fields, or the key as text */
	private JSONObject find(List<JSONObject> elements, String type, Object ref) {
		for (final JSONObject element : elements) {
			if (ref instanceof JSONObject ? keyOf(type, element).equals(keyOf(type, (JSONObject) ref))
					: keyOf(type, element).equals(String.valueOf(ref))) {
				return element;
			}
		}
		return null;
	}

	String keyOf(String type, JSONObject element) {
		final String[] fields = keyFields.containsKey(type) ? keyFields.get(type) : new String[] { "id" };
		final StringBuilder key = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			key.append(i == 0 ? "" : "|").append(element.optString(fields[i]));
		}
		return key.toString();
	}

	private static boolean matches(JSONObject element, JSONObject criteria) {
		final Iterator<String> names = criteria.keys();
		while (names.hasNext()) {
			final String field = names.next();
			if (!String.valueOf(criteria.opt(field)).equals(String.valueOf(element.opt(field)))) {
				return false;
			}
		}
		return true;
	}

	private JSONObject global(MessageType stream, String name) throws JSONException {
		final JSONObject found = find(list(stream, "global", null), "global", name);
		return found == null ? new JSONObject() : found;
	}

	/** A global's setting under "value"; bbidState, setupState and unseenUpdates carry their fields in the element */
	private void setGlobal(MessageType stream, String name, Object value) throws JSONException {
		put(stream, "global", null, new JSONObject().put("name", name).put("value", value));
	}

	private static String lastPathSegment(String uri) {
		return uri.substring(uri.lastIndexOf('/') + 1);
	}

	// ---- the app's side

	private static JSONObject head(String type, String id) throws JSONException {
		return new JSONObject().put("type", type).putOpt("id", id);
	}

	private void sendChunk(MessageType stream, String type, String id, List<JSONObject> elements) throws JSONException {
		final JSONArray array = new JSONArray();
		for (final JSONObject element : elements) {
			array.put(element);
		}
		send(stream, "listChunk", head(type, id).put("elements", array).put("last", true));
	}

	private void send(MessageType stream, String name, JSONObject data) throws JSONException {
		if (silent) {
			return;
		}
		final byte[] text = new JSONObject().put(name, data).toString().getBytes(UTF8);
		final byte[] frame = new byte[text.length + 1];
		System.arraycopy(text, 0, frame, 0, text.length);
		callbacks.msgFromService(stream, frame);
	}

	// ---- a new account and the saved lists

	/** The lists of a new account: its globals, its own user, the default category and the starter sticker pack */
	private void newAccount() {
		silent = true;
		try {
			final String pin = BbmPlatformService.getPinState().pin;
			final String localUri = "bbmpim://user/pin/" + pin;
			// Set up already: the app's own skip step names the device from the identity library,
			// whose native part cannot be had.
			put(MessageType.Core, "global", null, new JSONObject().put("name", "setupState").put("state", "Success"));
			put(MessageType.Core, "global", null, new JSONObject().put("name", "bbidState").put("credentials", "Unknown"));
			// the channels service is open to the account (the app asks before every channel action otherwise)
			put(MessageType.Core, "global", null, new JSONObject().put("name", "channelsState").put("state", "Enabled"));
			setGlobal(MessageType.Core, "localUri", localUri);
			setGlobal(MessageType.Core, "localPin", pin);
			setGlobal(MessageType.Core, "defaultCategory", 0);
			setGlobal(MessageType.Core, "keepChatHistory", true);
			setGlobal(MessageType.Core, "receiveMusicUpdates", false);
			setGlobal(MessageType.Core, "locationReporting", new JSONObject().put("enabled", false));
			put(MessageType.Core, "user", null, new JSONObject().put("uri", localUri).put("pin", pin)
					.put("pins", new JSONArray().put(pin)).put("displayName", ""));
			put(MessageType.Core, "category", null, new JSONObject().put("id", "0").put("name", "Friends")
					.put("canDelete", "False"));
			// every account owns the store's starter pack from the start
			put(MessageType.Core, "stickerPack", null, new JSONObject().put("id", "smileys").put("enabled", true)
					.put("purchaseTime", Long.toString(System.currentTimeMillis())));
			addStickers(MessageType.Core, "smileys");
			setGlobal(MessageType.Groups, "localUri", localUri);
			put(MessageType.Groups, "global", null, new JSONObject().put("name", "unseenUpdates").put("invites", false).put("chats", false));
			setGlobal(MessageType.Groups, "maxGroupMembersPerGroup", new JSONObject().put("memberCount", 50));
			setGlobal(MessageType.Groups, "notifications", new JSONObject().put("invites", true));
			setGlobal(MessageType.Ads, "postFrequency", 0);
			setGlobal(MessageType.Ads, "lastRequestedAd", 0);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		} finally {
			silent = false;
		}
	}

	/** Adds the stickers of an owned pack as the sticker store lists them; each one's thumbnail is saved in the home directory */
	private void addStickers(MessageType stream, String packId) throws JSONException {
		try {
			String prefix = "";
			for (final String line : new String(Files.readAllBytes(new File(home, "bbmcore/bbmcore.cfg").toPath()), UTF8).split("\n")) {
				prefix = line.trim().startsWith("urlPrefix") ? line.substring(line.indexOf('=') + 1).trim() : prefix;
			}
			final JSONArray stickers = new JSONObject(new String(fetch(prefix + "stickerpacks/" + packId), UTF8)).optJSONArray("stickers");
			final File folder = new File(home, "stickers");
			folder.mkdirs();
			for (int i = 0; stickers != null && i < stickers.length(); i++) {
				final String id = stickers.getJSONObject(i).getString("id");
				final String url = stickers.getJSONObject(i).optString("thumbnailUrl");
				final File image = new File(folder, id + ".png");
				Files.write(image.toPath(), fetch(url));
				put(stream, "sticker", null, new JSONObject().put("id", id).put("externalId", id).put("stickerPackId", packId)
						.put("imageUrl", image.getPath()));
				put(stream, "stickerImage", null, new JSONObject().put("id", id + "-160").put("stickerId", id).put("size", "160").put("url", url));
			}
		} catch (IOException e) {
			Log.w(TAG, "cannot read the stickers of " + packId, e);
		}
	}

	private static byte[] fetch(String url) throws IOException {
		final InputStream in = new URL(url).openStream();
		try {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final byte[] buffer = new byte[8192];
			for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
				bytes.write(buffer, 0, read);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}

	private static JSONObject load(File file) {
		try {
			final FileInputStream in = new FileInputStream(file);
			try {
				final byte[] bytes = new byte[(int) file.length()];
				int read = 0;
				while (read < bytes.length) {
					read += in.read(bytes, read, bytes.length - read);
				}
				return new JSONObject(new String(bytes, UTF8));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return new JSONObject();
		} catch (JSONException e) {
			Log.e(TAG, "saved lists unreadable, starting a new account", e);
			return new JSONObject();
		}
	}

	private void save() {
		try {
			storeFile.getParentFile().mkdirs();
			final FileOutputStream out = new FileOutputStream(storeFile);
			try {
				out.write(lists.toString().getBytes(UTF8));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "cannot save lists", e);
		}
	}
}
