/*
 * Stands in for the native core host com.rim.bbm.BbmCoreService (bbmcore), which cannot be had.
 * It keeps the lists of each stream (Core, Groups, Ads) in memory and in one file of its home
 * directory, answers the app's list requests with list messages, and gives the app's action
 * requests their plain effect on those lists. Messages are framed as UTF-8 JSON {name: data},
 * each ended by a zero byte. No network.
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

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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

	/** Lists by stream, then by "type" or "type/id" */
	private final JSONObject lists;

	private final LinkedBlockingQueue<Object[]> inbox = new LinkedBlockingQueue<Object[]>();

	private Thread worker;

	private String appVersion = "";

	/** True while the lists of a new account are written; nothing is told to the app then */
	private boolean silent = false;

	public BbmCoreService(Context context, Callbacks callbacks, String homeDir, BbmPlatformService platform) {
		this.callbacks = callbacks;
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
		final String type = data.optString("type");
		final String id = data.has("id") ? data.optString("id") : null;
		if (name.equals("requestListAll")) {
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
				final JSONObject element = find(list(stream, type, id), type, refs.get(i));
				if (element != null) {
					found.add(element);
				}
			}
			send(stream, "listElements", head(type, id).putOpt("cookie", data.opt("cookie")));
			sendChunk(stream, type, id, found);
		} else if (name.equals("requestSparseElements")) {
			sendSparse(stream, type, id, data);
		} else if (name.equals("requestListAdd") || name.equals("requestListChange")) {
			final JSONArray elements = data.optJSONArray("elements");
			for (int i = 0; elements != null && i < elements.length(); i++) {
				put(stream, type, id, elements.getJSONObject(i));
			}
		} else if (name.equals("requestListRemove")) {
			final JSONArray elements = data.optJSONArray("elements");
			for (int i = 0; elements != null && i < elements.length(); i++) {
				remove(stream, type, id, elements.get(i));
			}
		} else {
			act(stream, name, data);
		}
	}

	/**
	 * The plain effect of each action request on the lists; actions without one are only logged.
	 */
	private void act(MessageType stream, String name, JSONObject data) throws JSONException {
		final String localUri = global(stream, "localUri").optString("value");
		if (name.equals("textMessage") || name.equals("textMessageWithContext") || name.equals("stickerMessage")) {
			final JSONObject fields = new JSONObject().put("message", data.optString("text", data.optString("alternativeText")))
					.put("type", name.equals("stickerMessage") ? "Sticker" : data.optString("type", "Text"))
					.putOpt("stickerId", data.opt("stickerId")).putOpt("textMessageContextId", data.opt("context"));
			final JSONArray to = data.optJSONArray("to");
			for (int i = 0; to != null && i < to.length(); i++) {
				addMessage(to.getString(i), localUri, new JSONObject(fields.toString()));
			}
		} else if (name.equals("clearMessageHistory")) {
			for (final JSONObject message : list(stream, "message", null)) {
				remove(stream, "message", null, message);
			}
		} else if (name.equals("startChat")) {
			final String conversationUri = data.optString("conversationUri");
			if (find(list(stream, "conversation", null), "conversation", conversationUri) == null) {
				put(stream, "conversation", null, newConversation(conversationUri, localUri)
						.put("participants", new JSONArray().put(data.optString("invitee"))));
			}
		} else if (name.equals("messageStatus")) {
			put(stream, "message", null, new JSONObject().put("conv", lastPathSegment(data.optString("conversationUri")))
					.put("id", data.optString("id")).put("status", data.optString("status")));
		} else if (name.equals("contactRemove")) {
			remove(stream, "contact", null, new JSONObject().put("uri", data.optString("uri")));
			remove(stream, "user", null, new JSONObject().put("uri", data.optString("uri")));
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
		} else if (name.equals("bbidCredentials")) {
			final boolean verified = data.optString("ecoId").length() > 0 && data.optString("token").length() > 0;
			put(stream, "global", null, new JSONObject().put("name", "bbidState").put("credentials", verified ? "Verified" : "Unknown"));
		} else if (name.equals("setupSkip")) {
			put(stream, "global", null, new JSONObject().put("name", "setupState").put("state", "Success"));
		} else if (name.equals("groupCreateNew")) {
			final JSONObject group = new JSONObject(data.toString()).put("uri", "bbgroup://" + UUID.randomUUID()).put("isAdmin", true);
			put(stream, "group", null, group);
			put(stream, "groupMember", group.getString("uri"), new JSONObject().put("uri", localUri).put("isAdmin", true));
		} else if (name.equals("groupConversationStart")) {
			final String groupUri = data.optString("groupUri");
			put(stream, "groupConversation", null, new JSONObject().put("uri", groupUri + "/conversation/" + UUID.randomUUID())
					.put("groupUri", groupUri).put("name", data.optString("name")).putOpt("cookie", data.opt("cookie")));
		} else if (name.equals("groupMessageSend")) {
			final String messagesUri = data.optString("conversationMessagesUri");
			put(stream, "groupMessage", messagesUri, new JSONObject()
					.put("messageId", Integer.toString(list(stream, "groupMessage", messagesUri).size() + 1))
					.put("message", data.optString("message")).put("senderUri", localUri).put("incoming", false)
					.put("timestamp", System.currentTimeMillis() / 1000L));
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
			put(stream, "groupPicture", groupUri, new JSONObject().put("uri", groupUri + "/picture/" + UUID.randomUUID())
					.put("caption", data.optString("caption")).put("picturePathFullsize", data.optString("picturePath"))
					.put("picturePathThumbnail", data.optString("picturePathThumbnail")).put("groupContactUri", localUri)
					.put("timestamp", Long.toString(System.currentTimeMillis() / 1000L)));
		} else if (name.equals("groupLeave") || name.equals("groupDelete")) {
			remove(stream, "group", null, new JSONObject().put("uri", data.optString("groupUri")));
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
			final long now = System.currentTimeMillis();
			for (final JSONObject element : list(stream, "ad", null)) {
				final long expiry = element.optLong("expiryTime", 0L);
				if (expiry > 0L && expiry < now) {
					remove(stream, "ad", null, element.optString("id"));
				}
			}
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
		} else if (name.equals("requestChangeAvatar")) {
			put(stream, "user", null, new JSONObject().put("uri", localUri).put("avatarFile", data.optString("file"))
					.put("avatarHash", Long.toString(System.currentTimeMillis())));
		} else if (name.equals("requestAvatar")) {
			sendAvatar(stream, data.optString("streamId"), data.optString("userUri"));
		} else {
			Log.i(TAG, name + " has no effect here");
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

	/** Adds an outgoing message to a conversation, starting the conversation if needed */
	private void addMessage(String conversationUri, String senderUri, JSONObject fields) throws JSONException {
		final JSONObject found = find(list(MessageType.Core, "conversation", null), "conversation", conversationUri);
		final JSONObject conversation = found == null ? newConversation(conversationUri, senderUri)
				: new JSONObject(found.toString());
		final long messageId = conversation.optLong("lastMessageId") + 1L;
		final long now = System.currentTimeMillis() / 1000L;
		put(MessageType.Core, "message", null, fields.put("conv", lastPathSegment(conversationUri))
				.put("id", Long.toString(messageId)).put("incoming", false).put("senderUri", senderUri)
				.put("status", "Delivered").put("timestamp", Long.toString(now)));
		put(MessageType.Core, "conversation", null, conversation.put("lastMessageId", messageId)
				.put("numMessages", Long.toString(messageId)).put("timestamp", now));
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
		final int limit = data.optInt("limit", Integer.MAX_VALUE);
		final List<JSONObject> found = new ArrayList<JSONObject>();
		for (final JSONObject element : sorted) {
			final String key = keyOf(type, element);
			if ((min.isEmpty() || key.compareTo(min) >= 0) && (max.isEmpty() || key.compareTo(max) <= 0)
					&& found.size() < limit) {
				found.add(element);
			}
		}
		final JSONObject meta = head(type, id).put("estimatedTotal", sorted.size());
		if (!found.isEmpty()) {
			meta.put("minId", keyOf(type, found.get(0))).put("maxId", keyOf(type, found.get(found.size() - 1)));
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

	private void remove(MessageType stream, String type, String id, Object ref) throws JSONException {
		final List<JSONObject> elements = list(stream, type, id);
		final JSONObject old = find(elements, type, ref);
		if (old != null) {
			elements.remove(old);
			store(stream, type, id, elements);
			send(stream, "listRemove", head(type, id).put("elements", new JSONArray().put(old)));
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

	/** The lists of a new account: its globals, its own user and the default category */
	private void newAccount() {
		silent = true;
		try {
			final String pin = BbmPlatformService.getPinState().pin;
			final String localUri = "bbmpim://user/pin/" + pin;
			// Set up already: the app's own skip step names the device from the identity library,
			// whose native part cannot be had.
			put(MessageType.Core, "global", null, new JSONObject().put("name", "setupState").put("state", "Success"));
			put(MessageType.Core, "global", null, new JSONObject().put("name", "bbidState").put("credentials", "Unknown"));
			setGlobal(MessageType.Core, "localUri", localUri);
			setGlobal(MessageType.Core, "localPin", pin);
			setGlobal(MessageType.Core, "defaultCategory", 0);
			setGlobal(MessageType.Core, "keepChatHistory", true);
			setGlobal(MessageType.Core, "receiveMusicUpdates", false);
			setGlobal(MessageType.Core, "locationReporting", new JSONObject().put("enabled", false));
			put(MessageType.Core, "user", null, new JSONObject().put("uri", localUri).put("pin", pin)
					.put("pins", new JSONArray()).put("displayName", ""));
			put(MessageType.Core, "category", null, new JSONObject().put("id", "0").put("name", "Friends")
					.put("canDelete", "False"));
			setGlobal(MessageType.Groups, "localUri", localUri);
			put(MessageType.Groups, "global", null, new JSONObject().put("name", "unseenUpdates").put("invites", false).put("chats", false));
			setGlobal(MessageType.Groups, "maxGroupMembersPerGroup", new JSONObject().put("memberCount", 50));
			setGlobal(MessageType.Ads, "postFrequency", 0);
			setGlobal(MessageType.Ads, "lastRequestedAd", 0);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		} finally {
			silent = false;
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
