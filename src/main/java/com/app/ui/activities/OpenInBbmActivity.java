package com.app.ui.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.calvilio.events.MessageListener;
import com.calvilio.group.GroupInvitation;
import com.calvilio.invite.InviteManager;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.InviteReceivedRequest;
import com.app.analytics.StickerEntryPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles VIEW intents for PIN, store, support report and group invitation links.
 */
public class OpenInBbmActivity extends Activity {

    /**
     * These are compared against the upper-cased scheme, host and path segments. FREE contains a
     * space and must equal the scheme exactly.
     */
    private static final String SUPPORT = "SUPPORT";
    private static final String REPORT = "REPORT";
    private static final String FREE = "BBM FREE";
    private static final String PIN = "PIN";
    private static final String BBMI = "BBMI";

    private static final String HTTP = "HTTP";
    private static final String HTTPS = "HTTPS";
    private static final String SHOP = "SHOP";

    private static final String GROUP = "GROUP";

    private OpenInBbmInvitationListener groupConsumer;

    /**
     * Set while an invite response is awaited; clearPendingListener resets it.
     */
    MessageListener pendingListener;

    /**
     * Opens the received pending invite screen, on top of the invites section, for every
     * incoming invitation with an id in the given array.
     */
    static void handleInvites(OpenInBbmActivity activity, JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            GroupInvitation invitation = new GroupInvitation();
            invitation.fromJson(object);
            // Only incoming invitations with an id open a screen. Each one finishes this activity
            // and sends its own intent.
            if (!invitation.outgoing && invitation.inviteId != null) {
                Intent inviteIntent = new Intent(activity, ReceivedPendingGroupInviteActivity.class);
                inviteIntent.putExtra("invite_id", invitation.inviteId);
                Intent sectionIntent = new Intent(activity, MainActivity.class);
                sectionIntent.putExtra("active_section", R.id.slide_menu_item_main_invites);
                sectionIntent.setAction("com.calvilio.ui.activities.action.SECTION_CHANGED");
                sectionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                android.support.v4.app.aq stackBuilder = android.support.v4.app.aq.a(activity);
                stackBuilder.a(sectionIntent);
                stackBuilder.a(inviteIntent);
                activity.finish();
                try {
                    stackBuilder.a().send();
                } catch (PendingIntent.CanceledException e) {
                    // If sending is cancelled, the groups section is opened instead.
                    activity.openGroupsSection();
                }
            }
        }
    }

    /**
     * Clears the pending listener and always returns null.
     */
    static MessageListener clearPendingListener(OpenInBbmActivity activity) {
        activity.pendingListener = null;
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplication();
        // Before initialization the link is dropped and only the startup screen is opened.
        boolean initialized = Alaska.getDataHolderValue().loaded;
        Intent intent = getIntent();
        if (!initialized) {
            Intent startupIntent = new Intent(this, StartupActivity.class);
            startupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startupIntent);
            finish();
            return;
        } else if (!Intent.ACTION_VIEW.equals(intent.getAction())) {
            AppLogger.logInfo("Action '" + getIntent().getAction() +"' not recognized");
            finish();
            return;
        }

        Uri data = getIntent().getData();
        AppLogger.logInfo("URI: " + data.toString());
        // Upper-casing with Locale.US keeps comparisons independent of the device locale, e.g. a
        // Turkish dotless i.
        String scheme = data.getScheme().toUpperCase(Locale.US);
        boolean openedInBrowser = isWebScheme(scheme);
        String host = data.getHost();
        // A null host becomes "" so the empty checks below apply.
        String hostUpper = (host == null ? "" : host)
                .toUpperCase(Locale.US);

        boolean handled = false;

        // A web link without a host falls through to opening the main screen.
        if (openedInBrowser && hostUpper.isEmpty()) {
            AppLogger.logDebug("Is web scheme, but host is empty. " +
                    "Need to fix intent filter");
            handled = false;
        } else if (data.getPort() != -1) {
            AppLogger.logDebug("Port exists. Finishing activity.");
            finish();
            return;
        } else {
            List<String> pathElements = data.getPathSegments();
            ArrayList<String> path = new ArrayList<String>(pathElements);
            // For custom schemes the host is really the first path element. For example, GROUP
            // with path [code] becomes path [GROUP, code] and host "". Only this segment is
            // upper-cased.
            if (!openedInBrowser && !hostUpper.isEmpty()) {
                path.add(0, hostUpper);
                hostUpper = "";
            }

            // Check if it is a PIN link.
            handled = pinCheck(scheme, hostUpper, data,
                    path);

            // If not PIN, check if it looks like a BBM store URL.
            if (!handled) {
                handled = storeCheck(scheme, hostUpper, path);
            }

            // If not PIN or store URL, check if it looks like a Customer
            // Service report URL.
            if (!handled) {
                handled = reportCheck(scheme, hostUpper, data, path);
            }

            // Otherwise check if this is a group invitation link.
            if (!handled) {
                handled = groupCheck(scheme, hostUpper, path);
            }
        }

        // Unrecognized links open the main screen.
        if (!handled) {
            // We're not sure what to do with this link. Let's open the
            // app.
            Intent xintent = new Intent(this, MainActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(xintent);
            finish();
        }
    }

    /**
     * Check if the uri is a group invitation link in the format: BBM FREE://GROUP/#invitation or
     * http://[www.]pin.bbm.com/group/#invitation. If it is, a listener is registered and a
     * request to join the group is sent.
     *
     * @param scheme The scheme from the Uri.
     * @param hostUpper The upper case host of the Uri.
     * @param path The path segments of the Uri.
     * @return True if a join request was sent, otherwise false
     */
    private boolean groupCheck(String scheme, String hostUpper,
            ArrayList<String> path) {

        boolean handled = false;

        if (isWebScheme(scheme)) {
            if ("WWW.PIN.BBM.COM".equals(hostUpper)
                    || "PIN.BBM.COM"
                    .equals(hostUpper)) {
                // Exactly two segments are required, e.g. group followed by the code. The code
                // keeps its original case.
                if (path.size() == 2
                        && GROUP.equals(path.get(0).toUpperCase(
                                Locale.US))) {
                    handled = checkCodeAndSendJoinRequest(path.get(1));
                }
            }
        } else if (PIN.equals(scheme) || FREE.equals(scheme) || BBMI.equals(scheme)) {
            if (path.size() == 2 && GROUP.equals(path.get(0).toUpperCase(Locale.US))) {
                handled = checkCodeAndSendJoinRequest(path.get(1));
            }
        }

        return handled;
    }

    /**
     * Sends a request to join the group if the code is a full invitation code.
     *
     * @return true if a request is sent to join the group, otherwise false.
     */
    private boolean checkCodeAndSendJoinRequest(String code) {
        boolean handled = false;

        boolean isFullInvitationCode = InviteManager.isFullInviteCode(code);
        if (isFullInvitationCode) {
            // receive notification if a group is added to the group store.
            groupConsumer = new OpenInBbmInvitationListener(this);
            AppLogger.logInfo("Add consumer", OpenInBbmActivity.class);
            Alaska.getSessionStore().sessionStore.service.connection.addListener(groupConsumer);
            // The request target is the code prefixed with "group/".
            InviteManager.sendGroupJoinRequest("group/" + code);
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Check if the uri is a PIN link (web host pin.bbm.com or a PIN / BBM FREE / BBMI scheme)
     * and handle it.
     */
    private boolean pinCheck(String scheme, String hostUpper, Uri data,
            ArrayList<String> path) {
        boolean handled = false;
        if (isWebScheme(scheme)) {
            if ("WWW.PIN.BBM.COM".equals(hostUpper)
                    || "PIN.BBM.COM"
                    .equals(hostUpper)) {
                handled = openInBbmPinToCer(path, data);
            }
        } else if (PIN.equals(scheme) || FREE.equals(scheme) || BBMI.equals(scheme)) {
            handled = openInBbmPinToCer(path, data);
        }

        return handled;
    }

    /**
     * Check if the uri is a BBM store link, and if so
     * open the store, with the sticker pack if one is given.
     */
    private boolean storeCheck(String scheme, String hostUpper, ArrayList<String> path) {
        boolean handled = false;

        String firstLevel = null;
        String viewHint = null;

        if (isWebScheme(scheme)) {
            // Web links take the section from path[0] and the item from path[1]. Custom schemes
            // skip a leading SHOP segment, e.g. [SHOP, stickers, 123] gives stickers and 123.
            if ("SHOP.BBM.COM".equals(hostUpper)) {
                if (path.size() > 0) {
                    firstLevel = path.get(0);
                }
                if (path.size() > 1) {
                    viewHint = path.get(1);
                }

                handled = true;
            }
        } else if (FREE.equals(scheme) || BBMI.equals(scheme)) {
            if ((FREE.equals(scheme) || BBMI.equals(scheme)) && path.size() != 0
                    && SHOP.equalsIgnoreCase(path.get(0))) {
                if (path.size() > 1) {
                    firstLevel = path.get(1);
                }
                if (path.size() > 2) {
                    viewHint = path.get(2);
                }
                handled = true;
            }
        }

        if (handled) {
            // we have a valid store address, lets try to handle it
            Intent intent = new Intent(this, StoreActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing store activity at the top instead of
            // stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                    );
            // This comparison is case-sensitive, so only lowercase "stickers" passes a pack id.
            if ("stickers".equals(firstLevel) && (viewHint != null)) {
                    //we got a sticker pack id, include in intent
                intent.putExtra("pack_id", viewHint);
                intent.putExtra("view_source", StickerEntryPoint.Link);
            }

            startActivity(intent);

            finish();
        }

        return handled;
    }

    /**
     * Check if the uri is a customer service report link.
     */
    private boolean reportCheck(String scheme, String hostUpper, Uri data,
            ArrayList<String> path) {
        boolean handled = false;

        if (isWebScheme(scheme)) {
            if ("WWW.PIN.BBM.COM".equals(hostUpper)
                    || "PIN.BBM.COM"
                    .equals(hostUpper)) {
                handled = linkToReportProblemScreen(path, data);
            }
        } else if (PIN.equals(scheme) || FREE.equals(scheme) || BBMI.equals(scheme)) {
            handled = linkToReportProblemScreen(path, data);
        }

        return handled;
    }

    private static boolean isWebScheme(String scheme) {
        return HTTP.equals(scheme) || HTTPS.equals(scheme);
    }

    final void showPinProfile(String pin) {

        InviteManager.startInviteFlowWithCallback(this, pin, new OpenInBbmCloseListener(this));
    }

    /**
     * Opens the report problem screen for a support/report path.
     */
    private boolean linkToReportProblemScreen(ArrayList<String> pathElements, Uri data) {
        boolean handled = false;

        // Exactly two segments, support then report, compared without regard to case.
        if (pathElements.size() == 2) {
            String first = pathElements.get(0).toUpperCase(Locale.US);
            String second = pathElements.get(1).toUpperCase(Locale.US);

            if (SUPPORT.equals(first) && REPORT.equals(second)) {
                final Intent reportProblemIntent = new Intent(this, ReportProblemActivity.class);

                // pass on the incident id from the wc query parameter, if any
                String wcValue = data.getQueryParameter("wc");
                // The incident id is passed only when wc is non-empty.
                if (!TextUtils.isEmpty(wcValue)) {
                    reportProblemIntent.putExtra("incidentId", wcValue);
                }
                startActivity(reportProblemIntent);
                finish();
                handled = true;
            }
        }

        return handled;
    }

    /**
     * Handles a PIN given as the first path element: with an invite token it sends the received
     * invite and waits for the response, otherwise it shows the PIN profile. A channel id joins
     * the channel.
     */
    private boolean openInBbmPinToCer(ArrayList<String> firstLevel, Uri data){
        boolean handled = false;

        if (firstLevel.size() != 0) {
            String pin = firstLevel.get(0).toUpperCase(Locale.US);
            if (InviteManager.isHexId(pin)) {
                final String invite = data.getQueryParameter("invite");
                // Without a valid invite token, the PIN profile is shown instead.
                final boolean isGroupInvite = InviteManager.isUrlSafeToken(invite);

                if (!isGroupInvite) {
                    showPinProfile(pin);
                } else {
                    final Handler handler = new Handler();
                    final OpenInBbmTimeoutRunnable handleTimeoutRunnable =
                            new OpenInBbmTimeoutRunnable(this, pin);
                    // The timeout runnable is posted before the request is sent, so it fires after
                    // 1000 ms if no response arrives.
                    final long timeoutInMs = 1000;

                    handler.postDelayed(
                            handleTimeoutRunnable,
                            timeoutInMs);

                    // The PIN plus a random UUID makes the cookie unique per request, so the
                    // listener can match its own response.
                    String cookie = pin + UUID.randomUUID().toString();

                    pendingListener = new OpenInBbmResponseListener(
                            this,
                            cookie,
                            handler,
                            handleTimeoutRunnable);

                    // The listener is registered before the request is issued.
                    Alaska.getDataService().requests.connection.addListener(pendingListener);

                    final InviteReceivedRequest request = InvitationsLoader
                            .createInviteReceived(false, invite, "Email").withCookie(cookie);

                    ((ChatDataService)Alaska.getDataService()).deleteRequest(request);
                }
                // Any hex id counts as handled, even when only the profile is shown.
                handled = true;

            } else if (InviteManager.isChannelId(pin)) {
                InviteManager.joinChannelAndNotify(
                        this,
                        pin,
                        new OpenInBbmDismissListener(this));
                handled = true;
            }
        }

        return handled;
    }

    /**
     * The fallback used when the invite intent cannot be sent.
     */
    final void openGroupsSection() {
        final Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("active_section", R.id.slide_menu_item_main_groups);
        intent.setAction("com.calvilio.ui.activities.action.SECTION_CHANGED");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
