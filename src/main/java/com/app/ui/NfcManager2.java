/*
 * Keeps an NFC push message carrying the current invite attached to one activity at a time. The
 * singleton made by forActivity listens to the main store for inviteCreated messages, stores the
 * decoded invite bytes and id, and republishes the message through updateNdefMessage, which
 * NfcPreferenceListener and NfcInviteUpdater also drive through the package-private fields. After
 * a completed push the invite is reported as sent and cleared, and a new one is requested when
 * tap-to-add is on.
 */
package com.app.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.util.Base64;

import com.app.Alaska;
import com.app.AppLogger;
import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;
import com.app.observable.BackgroundTask;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.app.util.StringUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class NfcManager2 implements NfcAdapter.OnNdefPushCompleteCallback, MessageListener {

    /**
     * Created lazily by forActivity, the only place that calls the constructor.
     */
    private static NfcManager2 instance;
    /**
     * Invite bytes decoded from Base64; null until an inviteCreated message arrives and again
     * after a push or cancel.
     */
    byte[] inviteData = null;
    /**
     * null before any invite and an empty string after one is sent or cancelled; callers test both
     * cases with isBlank.
     */
    String inviteId = null;
    /**
     * Weak so a closed activity is not kept alive here; it starts out empty.
     */
    WeakReference<Activity> activityRef = new WeakReference<Activity>(null);
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new NfcPreferenceListener(this);
    private final BackgroundTask inviteUpdater = new NfcInviteUpdater(this);
    /**
     * Listener and task registration happen once, because this runs only when no instance exists
     * yet.
     */
    private NfcManager2() {
        Alaska.getMainStore().addListener(this);
        inviteUpdater.activate();
        Alaska.getPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    private NdefMessage createNdefMessage() {
        // An external-type NDEF record whose payload is the stored invite bytes.
        NdefRecord cardRecord = new NdefRecord(NdefRecord.TNF_EXTERNAL_TYPE, "vendor.example:bbm.52cb44481874219d".getBytes(), "BBMInvitation".getBytes(), inviteData);

        NdefMessage ndefMessage = new NdefMessage(new NdefRecord[]{cardRecord});

        return ndefMessage;
    }

    /**
     * User id recorded for the current invite; NfcInviteUpdater compares and updates it.
     */
    String currentUserId;
    /**
     * Messages are ignored on devices without an NFC adapter and when the type is not
     * inviteCreated, compared without regard to case.
     */
    @Override
    public void onMessage(Message message) {
        if (NfcAdapter.getDefaultAdapter(Alaska.getInstance()) != null && message.getType().compareToIgnoreCase("inviteCreated") == 0) {

            AppLogger.logDebug("NFC: nfcInvite message recieved");

            JSONObject ackData = message.getData();

            try {
                // Any failure is logged; if reading the id fails, inviteData has already been
                // replaced while inviteId keeps its earlier value.
                inviteData = Base64.decode(ackData.getString("invite"), Base64.NO_WRAP);
                inviteId = ackData.getString("id");
                // The activity may already be collected, and updateNdefMessage then returns early
                // on null.
                updateNdefMessage(activityRef.get());
            } catch (Exception e) {
                AppLogger.logErrorWithCause(e, "NFC: Exception decoding the invite string");
            }
        }
    }
    /**
     * Defaults to true when the preference has never been set.
     */
    private static boolean isAddContactOnTap() {
        return Alaska.getPreferences().getBoolean("add_contact_on_tap", true);
    }
    /**
     * Reset events are ignored, so the stored invite fields are kept.
     */
    @Override
    public void onReset() {
    }
    /**
     * With tap-to-add on and a full invite the message is set; with it on and no id, a new invite
     * is requested and the message waits for inviteCreated; with it off and an id held, the invite
     * is cancelled, cleared and the message removed.
     */
    public void updateNdefMessage(Activity activity) {

        AppLogger.logDebug("NFC: setOrRemoveNfcNDefPushMessage");

        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(Alaska.getInstance());

        if (null == nfcAdapter) {
            AppLogger.logWarningMessage("NFC: no nfc adapter found");
            return;
        }

        if (activity == null || activity.isFinishing()) {
            AppLogger.logWarningMessage("NFC: activity finishing or null");
            return;
        }

        try {
            if (isAddContactOnTap() && !StringUtils.isBlank(inviteId) && inviteData != null) {
                nfcAdapter.setNdefPushMessage(createNdefMessage(), activity);
                AppLogger.logDebug("NFC: ndef message set");
            } else if (isAddContactOnTap()) {
                if (StringUtils.isBlank(inviteId)) {
                    ((ChatDataService) Alaska.getDataService()).send(InvitationsLoader.createInviteCreate("Nfc"));
                } else {
                    nfcAdapter.setNdefPushMessage(createNdefMessage(), activity);
                    AppLogger.logDebug("NFC: ndef message set");
                }
            } else if (!StringUtils.isBlank(inviteId)) {
                ((ChatDataService) Alaska.getDataService()).send(InvitationsLoader.createInviteCancelled(inviteId));
                inviteId = "";
                inviteData = null;

                // Setting null takes the push message off this activity.
                nfcAdapter.setNdefPushMessage(null, activity);
                AppLogger.logDebug("NFC: ndef message removed");
            }
        } catch (Exception e) {
            AppLogger.logErrorWithCause(e, "Exception caught trying to set or remove an NFC Message");
        }
    }

    @Override
    public void onNdefPushComplete(NfcEvent event) {
        AppLogger.logDebug("NFC:  onNdefPushComplete");

        ((ChatDataService) Alaska.getDataService()).send(InvitationsLoader.createInviteSent(inviteId));

        // Clearing both fields makes the next update request a new invite instead of pushing the
        // used one.
        inviteId = "";
        inviteData = null;

        if (isAddContactOnTap()) {
            ((ChatDataService) Alaska.getDataService()).send(InvitationsLoader.createInviteCreate("Nfc"));
        }
    }

    /*
     * Moves the NDEF push message from the previously registered activity
     * to the given one.
     */
    public static NfcManager2 forActivity(Activity activity) {
        if (instance == null) {
            instance = new NfcManager2();
        }
        // On a change of activity the message is removed from the previous one if it is still
        // alive and not finishing; failures there are ignored.
        if (instance.activityRef.get() != activity) {
            NfcManager2 last = instance;
            Activity current = last.activityRef.get();
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(Alaska.getInstance());

            if (null != nfcAdapter && current != null && !current.isFinishing()) {
                try {
                    nfcAdapter.setNdefPushMessage(null, current);
                    AppLogger.logDebug("NFC: ndef message removed");
                } catch (Exception e) {
                }
            }
        }
        // The activity is stored even when unchanged, and the message is then rebuilt for it.
        instance.activityRef = new WeakReference<Activity>(activity);
        instance.updateNdefMessage(activity);
        return instance;
    }
}
