/*
 * Merges the items of the registered NotificationSources into one status-bar notification with id
 * 2, and also builds the separate ongoing service notification. refresh gathers the items from
 * every source and sorts them newest first. It then cancels id 2 when there are no items, posts a
 * single notification for one item, or posts a stacked summary for several. Dismissing the
 * notification fires a broadcast, which DismissReceiver turns into a call to suppressAlerts to
 * clear every source. suppressingAlerts and suppressUpdates are set only while suppressAlerts or
 * pauseUpdates walk the sources, so refresh calls made inside those loops do nothing.
 */
package com.calvilio.ui.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.ag;
import android.support.v4.app.ah;
import android.text.Html;

import com.app.Alaska;
import com.app.R;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.StartupActivity;
import com.app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NotificationTray {

    /**
     * Used by buildNotificationBuilder when the vibrate preference is on, and by refresh when an
     * item's VibrationPolicy says to vibrate.
     */
    protected static final long[] VIBRATE_PATTERN = {
            0, 200, 50, 200, 50, 200
    };

    private final Context context;

    private final NotificationManager notificationManager;

    /**
     * Created and registered in the constructor for the same action string that
     * buildNotificationBuilder puts in its delete PendingIntent.
     */
    protected final BroadcastReceiver dismissReceiver;

    /**
     * Filled by addSource in call order. refresh, setCurrentUri, pauseUpdates and suppressAlerts
     * all walk this list.
     */
    private final List<NotificationSource> sources;

    /**
     * True only while suppressAlerts clears the sources; refresh returns early during that window.
     */
    private boolean suppressingAlerts = false;

    /**
     * True only while pauseUpdates pauses the sources; refresh returns early during that window.
     */
    private boolean suppressUpdates = false;

    public NotificationTray(Context ctx) {
        this.dismissReceiver = new DismissReceiver(this);
        this.context = ctx;
        this.notificationManager = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);
        this.sources = new ArrayList<NotificationSource>();
        ctx.registerReceiver(this.dismissReceiver, new IntentFilter(
                "com.calvilio.notification_deleted"));
    }

    public final void addSource(NotificationSource source) {
        this.sources.add(source);
    }

    /**
     * Builds the base builder used by both refresh branches from the user's sound, vibration and
     * LED preferences. It adds a delete broadcast so that a dismissal reaches DismissReceiver, and
     * callers then fill in the fields for each notification.
     */
    private ag buildNotificationBuilder() {
        Uri ringtoneUri = Uri.parse(Alaska.getPreferenceStore().getNotificationSoundUri());
        boolean vibrate = Alaska.getPreferenceStore().isNotificationVibrateEnabled();
        int ledColor = Alaska.getPreferenceStore().getNotificationLedColour();
        // Default notification behavior
        ag b = new ag(this.context)
                .c(Notification.FLAG_AUTO_CANCEL);

        // Dismiss handler
        PendingIntent deletePI = PendingIntent
                .getBroadcast(this.context, 0,
                        new Intent("com.calvilio.notification_deleted"), 0);
        b.r.deleteIntent = deletePI;

        // High priority
        b.j = 2;

        // Sound / Vibration / LED
        b.r.defaults = 0;
        b.a(ringtoneUri);
        // When the vibrate preference is off no pattern is set here, though refresh may still set
        // one for each item.
        if (vibrate) {
            b.a(VIBRATE_PATTERN);
        }
        // Preference values 0 to 6 each select a fixed colour constant. Any other value makes no
        // call and leaves the builder as it was.
        switch (ledColor) {
        case 0:
            b.b(0xFFFF0000);
            break;
        case 1:
            b.b(0xFFFFFFFF);
            break;
        case 2:
            b.b(0xFFFFFF00);
            break;
        case 3:
            b.b(0xFF00FF00);
            break;
        case 4:
            b.b(0xFF00FFFF);
            break;
        case 5:
            b.b(0xFF0000FF);
            break;
        case 6:
            b.b(0xFF800080);
            break;
        }

        return b;
    }

    /**
     * Forwarded to every source. PendingItemsTracker stores the URI so that track() drops items
     * keyed by it.
     */
    public final void setCurrentUri(String uri) {
        for (NotificationSource source : this.sources) {
            source.setCurrentUri(uri);
        }
    }

    /**
     * Same as refresh(false), which keeps whatever vibration and sound the builder was given.
     */
    public final void refresh() {
        this.refresh(false);
    }

    /**
     * When suppressVibrations is true, a null pattern and a null Uri are passed to the builder
     * after all other setup. This overrides both the preference values and any vibration set for
     * an item.
     */
    public final void refresh(boolean suppressVibrations) {
        // Calls made while suppressAlerts or pauseUpdates are running end here without touching
        // the notification.
        if (this.suppressingAlerts || this.suppressUpdates) {
            return;
        }

        // Sorting is ascending by default, so we need to pass
        // a reverse comparator to get the newest first:
        List<NotificationItem> displayed = new ArrayList<NotificationItem>();
        // Items with equal timestamps are all kept.
        for (NotificationSource source : this.sources) {
            // Items are copied into a new list, so sorting never reorders a source's own
            // collection.
            displayed.addAll(source.getItems());
        }
        Collections.sort(displayed, new ByTimeComparator(this));

        if (displayed.size() == 0) {
            // With no items left, notification id 2 is removed rather than left stale.
            this.notificationManager.cancel(2);
        } else {
            Notification n;

            // Two or more items go into one stacked notification; exactly one item takes the else
            // branch.
            if (displayed.size() > 1) {
                // Stacked notifications:

                ag builder = buildNotificationBuilder()
                        .a(R.drawable.ic_notification_splat);
                builder.g = BitmapFactory.decodeResource(this.context.getResources(),
                        R.drawable.ic_notification_splat);
                builder.b = this.context.getResources().getString(R.string.app_name);
                ah inbox = new ah(builder);

                String snippet = "";
                long newest = 0;
                // Holds the bitwise OR of every item's flags, which decides the section the
                // stacked notification opens.
                int requiredFlags = 0;

                for (NotificationItem message : displayed) {
                    // the ticker and vibration come from the newest item; every item gives its line and flags
                    if (newest <= message.getTimestamp()) {
                        // The list is sorted newest first and the test is <=, so later items with
                        // the same top timestamp overwrite this. For timestamps 300, 300, 100, the
                        // second item's title and text become the ticker.
                        newest = message.getTimestamp();
                        snippet = String.format(
                                this.context.getString(R.string.notification_message_ticker_format),
                                message.getTitle(),
                                message.getText());
                        if (message.getVibration() != null) {
                            builder.a(message.getVibration().shouldVibrate() ?
                                    VIBRATE_PATTERN : null);
                        }
                    }
                    // Each item's formatted line has its whitespace collapsed before it is parsed
                    // as HTML and appended, so the lines keep the sorted newest-first order.
                    String htmlMsg = StringUtils.collapseWhitespace(
                            String.format(this.context.getString(R.string.stacked_notification_format),
                                    message.getTitle(), message.getText()));
                    inbox.a.add(Html.fromHtml(htmlMsg));
                    requiredFlags = requiredFlags | message.getFlags();
                }

                // Choose the section to open from the combined item flags
                PendingIntent pendingIntent;
                // Only an exact flag value picks its own section. Flags 16 and 16 give 16 and open
                // groups, while 16 and 32 give 48 and fall through to the chats default, as 0
                // does.
                switch (requiredFlags) {
                case 2:
                    pendingIntent = NotificationIntents.buildSectionIntent(this.context,
                            R.id.slide_menu_item_main_invites);
                    break;
                case 16:
                    pendingIntent = NotificationIntents.buildSectionIntent(this.context,
                            R.id.slide_menu_item_main_groups);
                    break;
                case 32:
                    pendingIntent = NotificationIntents.buildSectionIntent(this.context,
                            R.id.slide_menu_item_main_channels);
                    break;
                default:
                    pendingIntent = NotificationIntents.buildSectionIntent(this.context,
                            R.id.slide_menu_item_main_chats);
                    break;
                }
                builder.d = pendingIntent;
                builder.a(snippet);
                // Applied last, so it wins over the vibration set for an item inside the loop
                // above.
                if (suppressVibrations) {
                    builder.a((long[]) null);
                    builder.a((Uri) null);
                }
                n = builder.a();
                // Posting under id 2 replaces whatever notification this tray showed before.
                this.notificationManager.notify(2, n);
            } else {
                // Pop up a notification per message

                for (NotificationItem message : displayed) {
                    String snippetHtml = String.format(
                            this.context.getString(R.string.notification_message_ticker_format),
                            message.getTitle(),
                            message.getText());
                    Bitmap avatar = message.getIcon();
                    ag builder = buildNotificationBuilder()
                            .a(message.getColor() == -1 ? R.drawable.ic_notification_splat :
                                    message.getColor());
                    // A null icon falls back to the same default drawable, decoded as a Bitmap.
                    builder.g = avatar == null ? BitmapFactory.decodeResource(this.context.getResources(),
                            R.drawable.ic_notification_splat) : avatar;
                    builder.b = message.getTitle();
                    builder.c = message.getText();
                    builder.a(snippetHtml);
                    // An item without its own PendingIntent opens the chats section instead.
                    builder.d = (message.getIntent() == null ? NotificationIntents
                            .buildSectionIntent(this.context,
                                    R.id.slide_menu_item_main_chats)
                            : message.getIntent());
                    if (message.getVibration() != null) {
                        builder.a(message.getVibration().shouldVibrate() ?
                                VIBRATE_PATTERN : null);
                    }
                    if (suppressVibrations) {
                        builder.a((long[]) null);
                        builder.a((Uri) null);
                    }

                    n = builder.a();
                    this.notificationManager.notify(2, n);
                }
            }
        }

    }

    /** Builds the ongoing notification shown for the running service. **/
    public static Notification buildOngoingNotification(Context context, boolean online) {
        // Static and independent of any tray or preference: no sound, vibration or delete
        // broadcast is set here, and online picks which of two status texts is shown.
        ag builder = new ag(context);

        // Required fields
        builder.a(R.drawable.ic_notification);
        builder.g = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification);
        builder.b = context.getText(R.string.app_name);
        builder.c = online ? context.getText(R.string.bbm_service_running)
                : context.getText(R.string.bbm_service_no_connectivity);
        builder.d = PendingIntent.getActivity(context.getApplicationContext(), 0,
                new Intent(context.getApplicationContext(), StartupActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Add a tap action
        Intent notificationClickIntent = new Intent(context.getApplicationContext(),
                MainActivity.class);
        notificationClickIntent.setAction("showOngoingNotificationExplanation");
        // This assignment replaces the StartupActivity PendingIntent set just above, so the
        // MainActivity intent with the explanation action is the one in place when the builder
        // finishes.
        builder.d = PendingIntent.getActivity(context.getApplicationContext(), 0,
                notificationClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        return builder.a();
    }

    /**
     * Removes the notification, then empties every source through suppressAlerts.
     */
    public final void cancelAll() {
        this.notificationManager.cancel(2);
        this.suppressAlerts();
    }

    /**
     * The flag is set only for the duration of the loop, so refresh calls triggered from a
     * source's pause() are ignored. Afterwards refresh works normally again.
     */
    public final void pauseUpdates() {
        this.suppressUpdates = true;
        for (NotificationSource source : sources) {
            source.pause();
        }
        this.suppressUpdates = false;
    }

    /**
     * Package-private so that DismissReceiver can call it. The flag keeps refresh from running
     * partway through the clear, and no refresh follows.
     */
    final void suppressAlerts() {
        this.suppressingAlerts = true;
        for (NotificationSource source : sources) {
            source.clear();
        }
        this.suppressingAlerts = false;
    }
}
