/*
 * Backs the contact-updates list. It shows the hide-updates dialog, and both that dialog's confirm
 * listener and its undo build their JSON entries through buildUpdateJson and the
 * NotificationType-to-UpdateType mapping. It also opens the screen behind a tapped contact update,
 * channel post or sponsored ad. The one instance field holds the session components, which
 * BlockUpdatesClickListener reads to reach the data store; everything else is static. Labels and
 * messages come from string resources, with an empty string for unmapped types.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.Alaska;
import com.app.AppComponents;
import com.app.AppLogger;
import com.app.R;
import com.belralio.sponsor.RequestFactory;
import com.belralio.sponsor.Offer;
import com.calvilio.request.ProfileUpdate;
import com.calvilio.request.RecentChannelPosts;
import com.calvilio.request.UserProfile;
import com.app.ui.activities.AdAction;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.OwnProfileActivity;
import com.app.ui.activities.SponsoredAdActivity;
import com.app.ui.dialogs.UpdateDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class UpdateUtils {

    /**
     * The update types covered by "block all". Their order sets the order of the entries
     * buildUpdateJson emits.
     */
    private static final List<UpdateType> updateTypes = new ArrayList<UpdateType>(Arrays.asList(UpdateType.RECENT_UPDATE_PERSONAL_MESSAGE,
            UpdateType.RECENT_UPDATE_AVATAR, UpdateType.RECENT_UPDATE_DISPLAY_NAME, UpdateType.NOW_PLAYING));
    /**
     * Session components taken at construction. The block listener casts their dataStore to
     * ChatDataService to send its request.
     */
    final AppComponents services;

    public UpdateUtils() {
        this.services = Alaska.getSessionStore();
    }

    /**
     * Each entry holds the userUri, an empty typeUri and a type name. With blockAll set, the
     * selected type is ignored and four entries are emitted in updateTypes order. Otherwise one
     * entry is emitted for the selected type. A failure, such as a null selected type, is caught
     * and logged, and the list built so far is returned, possibly empty.
     */
    public static List<JSONObject> buildUpdateJson(final boolean blockAll, final UpdateType selectedUpdateType, final String userUri) {
        final List<JSONObject> resultList = new LinkedList<JSONObject>();
        try {
            if (blockAll) {
                for (int i = 0; i < updateTypes.size(); i++) {
                    JSONObject json = new JSONObject();
                    json.put("userUri", userUri);
                    json.put("typeUri", "");
                    json.put("type", updateTypes.get(i).typeName);
                    resultList.add(json);
                }
            } else {
                JSONObject json = new JSONObject();
                json.put("userUri", userUri);
                json.put("typeUri", "");
                json.put("type", selectedUpdateType.typeName);
                resultList.add(json);
            }
        } catch (final Exception e) {
            AppLogger.logError(e);
        }
        return resultList;
    }

    public final void showHideUpdatesDialog(final Context context, final Activity activity, final UserProfile contact, final NotificationType updateType) {

        final UpdateDialog dialog = new UpdateDialog(context);
        String checkBoxLabel;
        dialog.setTitle(R.string.update_list_dialog_contact_hide_updates);
        // The display name fills the format placeholder in the dialog message.
        dialog.setMessage(String.format(context.getString(R.string.update_list_dialog_contact_display_name), contact.displayName));
        dialog.showCheckbox();
        // Picks the checkbox label from the notification type. Every other type, NEW_CONTACT
        // included, gets an empty string.
        switch (updateType) {
            case AVATAR:
                checkBoxLabel = context.getString(R.string.update_list_dialog_contact_hide_display_pic_updates);
                break;
            case DISPLAY_NAME:
                checkBoxLabel = context.getString(R.string.update_list_dialog_contact_hide_display_name_updates);
                break;
            case NOW_PLAYING_MESSAGE:
                checkBoxLabel = context.getString(R.string.update_list_dialog_contact_hide_music_updates);
                break;
            case PERSONAL_MESSAGE:
                checkBoxLabel = context.getString(R.string.update_list_dialog_contact_hide_status_updates);
                break;
            default:
                checkBoxLabel = "";
                break;
        }
        // NEW_CONTACT leaves the checkbox without a label. Other unmapped types get the empty
        // label.
        if (!updateType.equals(NotificationType.NEW_CONTACT)) {
            dialog.setCheckboxLabel(checkBoxLabel);
        }

        // The confirm button does all the work through this listener, which holds this instance so
        // that it can reach services.
        BlockUpdatesClickListener rightButtonListener = new BlockUpdatesClickListener(this, dialog, updateType, contact, context, activity);
        dialog.setRightButtonListener(rightButtonListener);
        dialog.show();
    }

    /**
     * Returns the display label for a blocked update type. CONTACT_INVITATION, RECENT_UPDATE_APP
     * and OTHER return an empty string.
     */
    public static String getUpdateTypeLabel(final Context context, final UpdateType updateType) {
        String updateTypeFriendlyName;
        switch (updateType) {
            case NOW_PLAYING:
                updateTypeFriendlyName = context.getString(R.string.blocked_update_type_music);
                break;
            case RECENT_UPDATE_AVATAR:
                updateTypeFriendlyName = context.getString(R.string.blocked_update_type_display_picture);
                break;
            case RECENT_UPDATE_DISPLAY_NAME:
                updateTypeFriendlyName = context.getString(R.string.blocked_update_type_display_name);
                break;
            case RECENT_UPDATE_PERSONAL_MESSAGE:
                updateTypeFriendlyName = context.getString(R.string.blocked_update_type_status);
                break;
            default:
                updateTypeFriendlyName = "";
                break;
        }
        return updateTypeFriendlyName;
    }

    public static UpdateType toUpdateType(final NotificationType updateType) {
        UpdateType result;
        // Only the four content notification types map to a specific UpdateType. Everything else,
        // NEW_CONTACT included, maps to OTHER, whose type name is "other". An unchecked block on a
        // new-contact notification therefore sends type "other".
        switch (updateType) {
            case AVATAR:
                result = UpdateType.RECENT_UPDATE_AVATAR;
                break;
            case DISPLAY_NAME:
                result = UpdateType.RECENT_UPDATE_DISPLAY_NAME;
                break;
            case NOW_PLAYING_MESSAGE:
                result = UpdateType.NOW_PLAYING;
                break;
            case PERSONAL_MESSAGE:
                result = UpdateType.RECENT_UPDATE_PERSONAL_MESSAGE;
                break;
            default:
                result = UpdateType.OTHER;
                break;
        }
        return result;
    }

    /**
     * Returns the message saying that the given kind of updates from a contact are hidden.
     * @param context the displaying context
     * @param updateType the NotificationType that has been hidden
     * @param displayName the contact's display name
     * @return the message, or an empty string for any other type
     */
    public static String getHiddenUpdatesMessage(final Context context, final NotificationType updateType,
                                                 final String displayName) {
        String statement;
        // Every case fills the same "updates hidden" template with a type label and the name.
        // NEW_CONTACT uses the generic updates label, so its message matches the block-all
        // message.
        switch (updateType) {
            case AVATAR:
                statement = String.format(context.getString(R.string.update_list_dialog_contact_updates_hidden),
                        context.getString(R.string.update_list_dialog_contact_hide_display_pic_updates), displayName);
                break;
            case DISPLAY_NAME:
                statement = String.format(context.getString(R.string.update_list_dialog_contact_updates_hidden),
                        context.getString(R.string.update_list_dialog_contact_hide_display_name_updates), displayName);
                break;
            case NEW_CONTACT:
                statement = String.format(context.getString(R.string.update_list_dialog_contact_updates_hidden),
                        context.getString(R.string.update_list_dialog_contact_updates), displayName);
                break;
            case NOW_PLAYING_MESSAGE:
                statement = String.format(context.getString(R.string.update_list_dialog_contact_updates_hidden),
                        context.getString(R.string.update_list_dialog_contact_hide_music_updates), displayName);
                break;
            case PERSONAL_MESSAGE:
                statement = String.format(context.getString(R.string.update_list_dialog_contact_updates_hidden),
                        context.getString(R.string.update_list_dialog_contact_hide_status_updates), displayName);
                break;
            default:
                statement = "";
                break;
        }
        return statement;
    }

    public static void openUpdateTarget(final ProfileUpdate update, final Activity activity, final Context context) {
        // Compares update.userId with the value from getPersonalMessage. A match, including both
        // being null under TextUtils.equals, opens the own-profile screen instead of a chat.
        if (TextUtils.equals(Alaska.getUserProfileManager().getPersonalMessage(), update.userId)) {
            activity.startActivity(new Intent(activity, OwnProfileActivity.class));
        } else {
            NotificationType notificationType = NotificationType.fromValue(update.type);
            // A new-contact update opens a plain chat. Any other type opens the chat with details,
            // passing a reference tag and the update's source.
            switch (notificationType) {
                case NEW_CONTACT:
                    MainActivity.startChat(context, update.userId);
                    break;
                default:
                    MainActivity.startChatWithDetails(context, update.userId, "ReferencedBbmRecentUpdate", update.source);
                    break;
            }
        }
    }

    public static void openChannelUpdate(final RecentChannelPosts update, final Activity activity) {
        // Delegates to ChannelUtils.viewPost with the post id and the channel URI.
        ChannelUtils.viewPost(activity, update.id, update.channelUri, false);
    }

    public static void openSponsoredAd(final Offer ad, final Activity activity, final Context context) {
        // Only ads with an interstitial open anything. For the rest, the tap does nothing and no
        // tracking request is sent.
        if (ad.interstitial != null) {
            Intent intent = new Intent(activity, SponsoredAdActivity.class);
            intent.putExtra("sponsored_ad_id", ad.id);
            // The intent carries the ad id and the UPDATE action, which SponsoredAdActivity reads
            // from it.
            AdAction.UPDATE.writeTo(intent);
            context.startActivity(intent);
            // The "Opened"/"Banner" tracking request for the ad's channel is sent only after the
            // activity has been started.
            Alaska.getSponsoredPostManager().send(RequestFactory.trackRequest("Opened", "Banner", ad.channelUri));
        }
    }
}
