/*
 * Gathers the app's invite flows: it launches invite, contact-selection and QR scanner screens
 * with intent extras, parses scanned text into channel codes or user pins, and posts contact,
 * channel and group invitation requests through the shared session services. A single instance,
 * built from the application context by getInstance, holds the group name and URI that
 * startGroupScan or startGroupScanWithFlag record and that ScanResultTask later reads, so one of
 * those must run before processScanAsync. Work that needs loaded profile or channel data runs in
 * BackgroundTask2 jobs or PinLookupTask, while direct sends post their requests at once and
 * confirm with a toast. Scanned invite codes of 28 or more characters carry an eight-character pin
 * at characters 4 to 11.
 */
package com.calvilio.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.Alaska;
import com.app.AppComponents;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask2;
import com.app.observable.ItemList;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupMemberInviteRequest;
import com.calvilio.group.GroupQRCodeScannedRequestGroupAccessRequest;
import com.app.iceberg.ContactEntry;
import com.calvilio.request.ChannelInvitationSendRequest;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.ContactInvitation;
import com.calvilio.request.ContactInvitationRequest;
import com.calvilio.request.ContactTypeRef;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.ui.activities.InviteActivity;
import com.app.ui.activities.SelectContactActivity;
import com.app.ui.activities.TapToInviteActivity;
import com.app.ui.menu.ContextMenuEntry;
import com.app.ui.menu.MenuAdapter;
import com.app.ui.menu.MenuClickListener;
import com.app.ui.menu.MenuDialog;
import com.app.util.ActivityUtils;
import com.app.util.ChannelUtils;
import com.app.util.StringUtils;
import com.google.zxing.client.android.CaptureActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a facade for all things invite-related.
 * <p/>
 * This includes scanning of QRCodes or finding user-pins.
 */
public final class InviteManager {
    /**
     * Fetched once when the class is initialized and shared by the static helpers and the
     * background tasks for data-store and session-store access.
     */
    static final AppComponents services = Alaska.getSessionStore();
    /**
     * Always an application context, because the private constructor is only reached from
     * getInstance, which passes getApplicationContext(); it is used for resources and toasts.
     */
    final Context context;
    /**
     * Set together with groupUri by startGroupScan and startGroupScanWithFlag and read by
     * ScanResultTask to build the invite message; null until one of those runs.
     */
    String groupName;
    /**
     * Blocked contact invitations, checked against the user behind a scanned invite code.
     */
    final ItemList<ContactTypeRef> blockedInvitations = services.dataStore.queryBlockedInvitations();
    /**
     * Group that ScanResultTask addresses its member invite to; it must be set before a scan
     * result is processed.
     */
    String groupUri;
    /**
     * Private, so only getInstance creates and assigns it, on its first call.
     */
    private static InviteManager instance = null;


    private InviteManager(Context context) {
        this.context = context;
    }

    /**
     * The first call fixes the context; later calls return the same instance and ignore their
     * argument, so passing an Activity here never leaves the singleton holding that Activity.
     */
    public static InviteManager getInstance(Context context) {
        if (instance == null) {
            instance = new InviteManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * True only when the whole string is exactly eight hex digits, for example 1a2B3c4D; nine
     * digits fail because matches tests the entire string. A null pin throws NullPointerException.
     */
    public static boolean isHexId(String pin) {
        return pin.matches("[0-9A-Fa-f]{8}");
    }

    /**
     * A channel code is C or c followed by eight hex digits, nine characters in all;
     * extractInviteCode uses the same pattern.
     */
    public static boolean isChannelId(String channelUri) {
        return channelUri.matches("[Cc][0-9A-Fa-f]{8}");
    }

    /**
     * Only the length is checked: any non-empty text of 28 or more characters counts, and callers
     * then cut the pin from characters 4 to 11.
     */
    public static boolean isFullInviteCode(String text) {
        return (!TextUtils.isEmpty(text) && text.length() >= 28);
    }

    /**
     * Needs at least eight characters from letters, digits, '-' and '_', with '=' padding allowed
     * only at the end; empty or null returns false before matching.
     */
    public static boolean isUrlSafeToken(String string) {
        return !TextUtils.isEmpty(string) && string.matches("[-_a-zA-Z0-9]{8,}[=]*");
    }

    public static void openInviteScreen(Context context) {
        Intent intent = new Intent(context, InviteActivity.class);
        context.startActivity(intent);
    }

    public static void startInviteWithPin(Activity activity, String pin) {
        Intent intent = new Intent(activity, InviteActivity.class);
        intent.putExtra("extra_user_pin", pin);
        activity.startActivity(intent);
    }

    public static void startInviteWithPinAndName(Activity activity, String pin, String displayName) {
        Intent intent = new Intent(activity, InviteActivity.class);
        intent.putExtra("extra_user_pin", pin);
        intent.putExtra("extra_display_name", displayName);
        activity.startActivity(intent);
    }

    /**
     * Sets group_invite plus group_uri and group_name, the same keys startSelectContactsForGroup
     * puts on its intent.
     */
    public static void startGroupInvite(Activity activity, String groupUri, String groupName) {
        Intent intent = new Intent(activity, InviteActivity.class);
        intent.putExtra("group_invite", true);
        intent.putExtra("group_uri", groupUri);
        intent.putExtra("group_name", groupName);
        activity.startActivity(intent);
    }

    /**
     * The caller picks the request code and handles the result; the returned intent is expected to
     * carry the SCAN_RESULT extra that the scan handlers read.
     */
    public static void scanQrCode(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Records the group before launching the scanner so processScanAsync can address the invite to
     * it later; uses request code 0 and suppresses the launch animation.
     */
    public final void startGroupScan(Activity activity, String groupName, String groupUri) {
        this.groupName = groupName;
        this.groupUri = groupUri;
        scanForGroup(activity, 0, groupUri, false);
    }

    /**
     * Same as startGroupScan but with the caller's request code and the normal transition
     * animation.
     */
    public final void startGroupScanWithFlag(Activity activity, String groupName, String groupUri, int requestCode) {
        this.groupName = groupName;
        this.groupUri = groupUri;
        scanForGroup(activity, requestCode, groupUri, true);
    }

    /**
     * Marks the scan with JOIN_GROUP and uses the fixed request code 3, distinct from the 4 of
     * scanFromChannel, so a result handler can tell the two apart.
     */
    public static void scanToJoinGroup(Activity activity) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("JOIN_GROUP", true);
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        activity.startActivityForResult(intent, 3);
    }

    public static void scanFromChannel(Activity activity) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("FROM_CHANNEL", true);
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        activity.startActivityForResult(intent, 4);
    }


    /**
     * Decides what a scanned QR code means: a channel code opens the channel, text of 28 or more
     * characters becomes a contact invitation, and anything else is only logged.
     */
    public final void handleScanResult(Intent data, Activity activity) {
        String scanResult = data.getStringExtra("SCAN_RESULT");
        String channelUri = extractInviteCode(scanResult);
        if (channelUri != null) {
            subscribeToChannel(channelUri, activity);
        } else if (isFullInviteCode(scanResult)) {
            String pin = scanResult.substring(4, 12);
            // The greeting splices the code: characters 0 to 3, then 12 to 19, then the pin from 4
            // to 11, then the default invite text; for a 28-character scan, characters 20 to 27 go
            // unused.
            String channelCode = scanResult.substring(0, 4) + scanResult.substring(12, 20) + pin + context.getResources().getString(R.string.invite_message_default);
            ContactInvitationRequest invite = new ContactInvitationRequest()
                    .withPin(pin)
                    .withGreeting(channelCode);
            ((ChatDataService) services.dataStore).deleteRequest(invite);
            // The toast follows posting the request and does not wait for any reply.
            Toast.makeText(context, context.getResources().getString(R.string.invitation_sent), Toast.LENGTH_LONG).show();
        }else {
            AppLogger.logErrorMessage("Unexpected QR content %s", scanResult);
        }
    }

    /**
     * Extracts the code again, so both a bare code and text ending in /code work; blank or
     * unrecognized text does nothing, with no message shown. Without a network the user gets a
     * short error toast instead of the channel.
     */
    public static void subscribeToChannel(String channelUri, Activity activity) {
        channelUri = extractInviteCode(channelUri);
        if (channelUri != null) {
            if (ChannelUtils.isNetworkAvailable(activity)) {
                ChannelUtils.openChannelFinishing(activity, ChannelUtils.buildChannelUri(channelUri));
            } else {
                ActivityUtils.showToast(activity, activity.getString(R.string.channel_subscribe_error), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Must follow startGroupScan or startGroupScanWithFlag, because ScanResultTask reads groupName
     * and groupUri from this instance when it runs.
     */
    public final void processScanAsync(Intent intent) {
        ScanResultTask task = new ScanResultTask(this, intent);
        BackgroundTask2.runInBackground(task);
    }

    /**
     * Repeats the isFullInviteCode test inline; the entire scanned text, not just the pin, is sent
     * as the join hash.
     */
    public static void handleJoinScan(Intent data) {
        String scanResult = data.getStringExtra("SCAN_RESULT");
        if (!TextUtils.isEmpty(scanResult) && scanResult.length() >= 28) {
            sendGroupJoinRequest(scanResult);
        } else {
            AppLogger.logErrorMessage("Unexpected QR content %s", scanResult);
        }
    }

    /**
     * An empty recipient array still goes to SendEmailInvitesTask, which posts the Email invite
     * request regardless of recipients.
     */
    public final void sendPendingInvites() {
        sendInvites(new String[0]);
    }

    /**
     * Returns at once; the task sends nothing while the user's own profile is still MAYBE.
     */
    public final void sendInvites(String[] recipients) {
        SendEmailInvitesTask job = new SendEmailInvitesTask(this, recipients);
        BackgroundTask2.runInBackground(job);
    }

    /**
     * Probes with no recipients and an empty channel string, which only change the body and
     * address, so the answer rests on which apps can handle the intent.
     */
    public static boolean hasSmsApp(Context context) {
        return ActivityUtils.isIntentAvailable(context, buildSmsIntent(context, null, ""));
    }

    /**
     * Builds an intent that opens an SMS app with the invite text, or returns null if none can handle it.
     */
    static Intent buildSmsIntent(Context context, List<String> recipients, String channelUri) {
        // channelUri is substituted into the SMS body format; SendSmsInvitesTask passes the local
        // pin here.
        String bodyText = String.format(context.getResources().getString(R.string.invite_activity_sms_body), channelUri);
        if (ActivityUtils.isKitKatOrLater()) {
            // prefer the default SMS app, looked up by reflection
            try {
                Class<?> telephony = Class.forName("android.provider.Telephony$Sms");
                Method getDefaultSmsPackageMethod = telephony.getMethod("getDefaultSmsPackage", Context.class);
                // Invoked as a static method, hence the null receiver; any reflection failure,
                // such as a missing class or method, lands in the catch below.
                String packageName = (String) getDefaultSmsPackageMethod.invoke(null, context);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, bodyText);
                if (recipients != null && recipients.size() > 0) {
                    // Recipients are joined with ';' into one sms: URI, for example sms:111;222
                    // for two numbers.
                    intent.setData(Uri.parse("sms:" + StringUtils.join(recipients, ";")));
                }

                // Restricts the send to the default SMS package; if no activity there can take it,
                // execution continues to the generic intent below.
                intent.setPackage(packageName);
                if (ActivityUtils.isIntentAvailable(context, intent)) {
                    return intent;
                }
            } catch (Exception e) {
                // fall back to the generic SMS intent
            }
        }

        // Generic fallback, also the only path before KitKat, using the SMS MIME type with the
        // text in the sms_body extra.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android-dir/mms-sms");
        if (recipients != null && recipients.size() > 0) {
            intent.setData(Uri.parse("sms:" + StringUtils.join(recipients, ";")));
        }
        intent.putExtra("sms_body", bodyText);

        // Returning null instead of an unusable intent lets callers such as SendSmsInvitesTask
        // skip starting an activity.
        if (ActivityUtils.isIntentAvailable(context, intent)) {
            return intent;
        } else {
            AppLogger.logWarningMessage("No valid sms intents could be created.");
            return null;
        }
    }

    /**
     * Null recipients mean the intent carries no sms: address.
     */
    public final void sendSmsInvites(Context context) {
        sendSmsInvitesTo(context, null);
    }


    /**
     * The Context passed here is the one that later starts the SMS activity, so it can differ from
     * the application context this instance holds.
     */
    public final void sendSmsInvitesTo(Context context, List<String> recipients) {
        SendSmsInvitesTask job = new SendSmsInvitesTask(this, context, recipients);
        BackgroundTask2.runInBackground(job);
    }

    /**
     * The same menuItems list feeds both the adapter and the click listener, so rows and click
     * handling line up by position.
     */
    public static void showInviteMenu(Context context, List<ContextMenuEntry> menuItems) {
        MenuDialog menu = new MenuDialog(context);

        final String title = context.getResources().getString(R.string.invite_menu_title);
        menu.builder.setTitle(title);
        menu.builder.setAdapter(new MenuAdapter(menu.context, menuItems), new MenuClickListener(menu, menuItems));
        menu.builder.create().show();
    }

    public static void openTapToInvite(Context context) {
        Intent intent = new Intent(context, TapToInviteActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds one JSON descriptor per user URI, with type ContactInvitation and an empty typeUri,
     * then posts a single removal against the userBlockedItem list. A URI whose JSON fails is
     * logged and skipped, and nothing is posted when none succeed or the input is null or empty.
     */
    public static void unblockContactInvitations(List<String> uri) {
        if (uri == null || uri.isEmpty()) {
            return;
        }

        ArrayList<JSONObject> contactsPublicKeys = new ArrayList<JSONObject>();
        for (String uris : uri) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userUri", uris);
                jsonObject.put("type", "ContactInvitation");
                jsonObject.put("typeUri", "");
                contactsPublicKeys.add(jsonObject);
            } catch (JSONException e) {
                AppLogger.logError(e);
            }
        }

        if (!contactsPublicKeys.isEmpty()) {
            ((ChatDataService) services.dataStore).deleteRequest(InvitationsLoader.createRequestListRemove(contactsPublicKeys,
                    "userBlockedItem"));
        }
    }

    /**
     * Plain invite with no security question; delegating to sendInvitesFull also shows the sent
     * toast.
     */
    public final void sendInvitesWithMessage(String message, List<String> pins, long categoryId, String nickname) {
        sendInvitesFull(message, pins, categoryId, null, null, nickname);
    }

    /**
     * Shows the sent toast after handing all requests to buildAndPostInvites, even when pins is
     * empty and nothing was posted.
     */
    public final void sendInvitesFull(String message, List<String> pins, long categoryId, String securityQuestion, String securityAnswer, String nickname) {
        buildAndPostInvites(message, pins, categoryId, securityQuestion, securityAnswer, nickname);
        Toast.makeText(context, context.getResources().getString(R.string.invitation_sent), Toast.LENGTH_LONG).show();
    }

    /**
     * Creates one request per pin with the same greeting and category, then adds the security pair
     * only when both parts are non-null, and the nickname when non-null, before posting each one.
     * Example: two pins with a question but a null answer give two requests with no security
     * fields. pins must not be null.
     */
    private static void buildAndPostInvites(String message, List<String> pins, long categoryId, String securityQuestion, String securityAnswer, String nickname) {
        List<ContactInvitationRequest> requests = new ArrayList<ContactInvitationRequest>();

        for (String s : pins) {
            requests.add(new ContactInvitationRequest()
                    .withPin(s)
                    .withGreeting(message)
                    .withCategoryId(categoryId));
        }
        for (ContactInvitationRequest request : requests) {
            if (securityQuestion != null && securityAnswer != null) {
                request.withSecurityAnswer(securityAnswer).withSecurityQuestion(securityQuestion);
            }
            if (nickname != null) {
                request.withNickname(nickname);
            }
            ((ChatDataService) services.dataStore).deleteRequest(request);
        }
    }

    /**
     * One member invite per pin is sent through the session store as a GroupClient, each with the
     * message built from groupName; the toast follows whatever the list size.
     */
    public final void sendGroupInvites(String groupUri, String groupName, List<String> listPins) {
        List<GroupMemberInviteRequest> requests = buildGroupInvites(groupUri, groupName, listPins);

        for (GroupMemberInviteRequest request : requests) {
            ((GroupClient) services.sessionStore).send(request);
        }

        Toast.makeText(context, context.getResources().getString(R.string.invitation_sent), Toast.LENGTH_LONG).show();
    }

    /**
     * Unlike the contact invite path, the security answer and question are set on every request
     * even when they are null.
     */
    public final void sendGroupInvitesWithMessage(String groupUri, String groupName, List<String> listPins, String securityQuestion, String securityAnswer) {
        List<GroupMemberInviteRequest> requests = buildGroupInvites(groupUri, groupName, listPins);

        for (GroupMemberInviteRequest request : requests) {
            request.setSecurityAnswer(securityAnswer).setSecurityQuestion(securityQuestion);
            ((GroupClient) services.sessionStore).send(request);
        }

        Toast.makeText(context, context.getResources().getString(R.string.invitation_sent), Toast.LENGTH_LONG).show();
    }

    /**
     * groupName fills the placeholder in the default group invite text.
     */
    public final String buildGroupInviteMessage(String groupName) {
        return String.format(context.getResources().getString(R.string.group_invite_message_default), groupName);
    }

    /**
     * Sends a single invite to the pin-based user URI, the one-pin form of sendGroupInvites,
     * without a toast.
     */
    public final void sendGroupInviteLink(String groupUri, String groupName, String pin) {
        ((GroupClient) services.sessionStore).send(ActionFactory.createMemberInvite(groupUri, "bbmpim://user/pin/" + pin).setMessage(buildGroupInviteMessage(groupName)));
    }

    /**
     * Wraps the scanned hash in a QR-scan group access request with an empty first argument and
     * sends it through the session store.
     */
    public static void sendGroupJoinRequest(String hash) {
        ((GroupClient) services.sessionStore).send(new GroupQRCodeScannedRequestGroupAccessRequest("", hash));
    }

    /**
     * Each pin becomes a user URI by a fixed prefix plus the pin; the message is rebuilt for every
     * entry from the same groupName.
     */
    private List<GroupMemberInviteRequest> buildGroupInvites(String groupUri, String groupName, List<String> listPins) {
        List<GroupMemberInviteRequest> invites = new ArrayList<GroupMemberInviteRequest>();

        for (String pin : listPins) {
            invites.add(ActionFactory.createMemberInvite(groupUri, "bbmpim://user/pin/" + pin)
                    .setMessage(buildGroupInviteMessage(groupName)));
        }

        return invites;
    }

    /**
     * isResult only controls the animation flag; the scanner is always started for a result with
     * requestCode.
     */
    private static void scanForGroup(Activity activity, int requestCode, String groupUri, boolean isResult) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        intent.putExtra("FROM_GROUP", true);
        intent.putExtra("groupUri", groupUri);
        // no transition animation when the scanner is not started for a result
        if (!isResult) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Carries the current and maximum member counts so the selection screen receives both limits
     * alongside the group keys.
     */
    public static void startSelectContactsForGroup(Activity activity, String groupUri, String groupName, int groupMemberCount, int maxGroupMemberCount) {
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra("group_invite", true);
        intent.putExtra("group_uri", groupUri);
        intent.putExtra("group_name", groupName);
        intent.putExtra("group_member_count", groupMemberCount);
        intent.putExtra("group_max_member_count", maxGroupMemberCount);
        activity.startActivity(intent);
    }

    /**
     * Builds the email from resources: the web link from joinCode, the second link from bbgCode,
     * then a message combining groupName with both links. ACTION_SENDTO with a bare mailto: URI
     * limits handlers to email apps, and the chooser is shown even when a default exists.
     */
    public final void emailGroupInvite(Activity activity, String groupName, String bbgCode, String joinCode) {
        final String subject = String.format(context.getResources().getString(R.string.group_invite_email_subject));
        final String wwwLink = context.getResources().getString(R.string.group_invite_www_uri, joinCode);
        final String bbgUri = context.getResources().getString(R.string.group_invite_bbg_uri, bbgCode);
        final String message = context.getResources().getString(R.string.group_invite_email_message, groupName, wwwLink, bbgUri);
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        activity.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.invite_menu_choose_email_client)));
    }

    public static void startInviteFlow(Activity activity, String pin) {
        startInviteFlowWithCallback(activity, pin, null);
    }

    /**
     * PinLookupTask decides whether to show the own profile, a chat, a pending invite or the
     * invite screen, and runs the callback only once it has made that decision.
     */
    public static void startInviteFlowWithCallback(Activity activity, String pin, InviteCallback callback) {
        PinLookupTask job = new PinLookupTask(pin, activity, callback);
        job.start();
    }

    /**
     * The callback runs right after the channel screen is opened, not after any join completes.
     */
    public static void joinChannelAndNotify(Activity activity, String channelUri, InviteCallback callback) {
        ChannelUtils.openChannelFinishing(activity, ChannelUtils.buildChannelUri(channelUri));
        if (callback != null) {
            callback.invoke();
        }
    }

    public static void startChannelInvite(Activity activity, String uri, String message) {
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra("channel_invite", true);
        intent.putExtra("channel_uri", uri);
        intent.putExtra("invite_message", message);
        activity.startActivity(intent);
    }

    /**
     * Sends one channel invitation request for all pins; the cookie is the URI followed by a
     * random UUID, so repeated batches to the same channel get distinct cookies. Posts through the
     * main service rather than the services field.
     */
    public static void postGroupInviteBatch(String uri, String message, List<String> pins) {
        ChannelInvitationSendRequest request = new ChannelInvitationSendRequest(uri, pins);
        request.withInviteMessage(message);
        String random = UUID.randomUUID().toString();
        request.withCookie(uri + random);
        ((ChatDataService) Alaska.getMainService()).deleteRequest(request);
    }

    /**
     * Returns the channel code itself or null: blank text gives null, a bare code is returned
     * unchanged, and otherwise only the last '/'-separated segment is tested. Example:
     * x/y/C1234abcd gives C1234abcd, while x/C1234abcd/z gives null. A lone / splits into an empty
     * array, which the length check turns into null.
     */
    private static String extractInviteCode(String scanResult) {
        scanResult = StringUtils.isBlank(scanResult) ? null : scanResult;
        if (scanResult != null) {
            if (scanResult.matches("[Cc][0-9A-Fa-f]{8}")) {  // is the scanResult a channel invite code as is?
                return scanResult;
            } else {
                final String[] parts = scanResult.split("/");
                if (parts != null && parts.length > 0) {  // is the scanResult a valid channel uri?
                    return parts[parts.length - 1].matches("[Cc][0-9A-Fa-f]{8}") ? parts[parts.length - 1] : null;
                }
            }
        }
        return null;
    }

    /**
     * Uses the entry's display name as the nickname and -1 as the category; the toast comes from
     * sendInvitesFull.
     */
    public final void sendInviteForEntry(ContactEntry selectedEntry) {
        String messageText = context.getResources().getString(R.string.invite_message_default);
        sendInvitesWithMessage(messageText, selectedEntry.enhancementPins, -1L, selectedEntry.displayName);
    }

    /**
     * Posts every entry's invites first and then shows one toast for the whole list instead of one
     * per entry.
     */
    public final void sendInvitesForList(List<ContactEntry> selectedEntries) {
        String message = context.getResources().getString(R.string.invite_message_default);
        for (ContactEntry selectedEntry : selectedEntries) {
            getInstance(context);
            buildAndPostInvites(message, selectedEntry.enhancementPins, -1L, null, null, selectedEntry.displayName);
        }
        Toast.makeText(context, context.getResources().getString(R.string.invitation_sent), Toast.LENGTH_LONG).show();
    }

    /**
     * Sorts in place, newest timestamp first.
     */
    public static void sortByTime(ArrayList<ListItem> arrayList) {
        Collections.sort(arrayList, new InviteTimeComparator());
    }

    /**
     * The email item appears only when the entry has at least one email, the SMS item only when
     * photoUri is non-empty; with neither, an empty menu is still shown.
     */
    public static void showContactInviteMenu(Context context, ContactEntry entry) {
        List<ContextMenuEntry> contextMenu = new ArrayList<ContextMenuEntry>();
        if (entry.emails.size() > 0) {
            contextMenu.add(new ContextMenuEntry(R.string.invite_menu_invite_email, R.drawable.invite_by_email, new ShowInviteAction(context, entry)));
        }
        if (!entry.photoUri.equals("")) {
            contextMenu.add(new ContextMenuEntry(R.string.invite_menu_invite_sms, R.drawable.invite_by_sms, new DismissInviteAction(context, entry)));
        }
        getInstance(context);
        showInviteMenu(context, contextMenu);
    }

    /**
     * All of the entry's addresses become one recipient array for a single background email send.
     */
    public static void sendEmailInvitesFor(Context context, ContactEntry entry) {
        String[] emails = entry.emails.toArray(new String[entry.emails.size()]);
        InviteManager.getInstance(context.getApplicationContext()).sendInvites(emails);
    }

    /**
     * photoUri is passed as the single SMS recipient, matching the non-empty photoUri test in
     * showContactInviteMenu.
     */
    public static void sendSmsInvitesFor(Context context, ContactEntry entry) {
        ArrayList<String> phones = new ArrayList<String>();
        phones.add(entry.photoUri);
        InviteManager.getInstance(context.getApplicationContext()).sendSmsInvitesTo(context, phones);
    }

    /**
     * Falls back to the generic email label only when no display name is found and the invite was
     * sent by Email; other methods can return an empty name.
     */
    public static String getInviteName(Context context, UserProfile profile, ContactInvitation invite) {
        String name = MessageTextFormatter.getDisplayName2(profile);
        if (TextUtils.isEmpty(name) && TextUtils.equals(invite.inviteMethod, "Email")) {
            name = context.getString(R.string.invite_type_email);
        }
        return name;
    }

    /**
     * Same fallback rule for the greeting: the default text is used only for Email invites that
     * have none.
     */
    public static String getInviteMessageText(Context context, ContactInvitation invite) {
        String text = invite.greeting;
        if (TextUtils.isEmpty(text) && TextUtils.equals(invite.inviteMethod, "Email")) {
            text = context.getString(R.string.invite_message_default);
        }
        return text;
    }
}
