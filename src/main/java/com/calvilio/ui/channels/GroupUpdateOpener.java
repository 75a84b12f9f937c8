/*
 * Opens the screen for the update held in owner.selectedChannel once enough data is known to
 * decide what to do. Each family of update types asks the session or data store for a TriState.
 * YES opens the matching activity, NO shows a "was deleted" toast or starts an invite, and MAYBE
 * returns false with the selection left in place. The selection is cleared and true is returned
 * after any definite outcome, and also for a type that no branch recognises. It returns true
 * early, without touching the selection, when nothing is selected or the fragment has no context
 * or is not added.
 */
package com.calvilio.ui.channels;

import android.content.Intent;
import android.widget.Toast;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.group.Contact;
import com.calvilio.group.GroupUpdate;
import com.calvilio.invite.InviteManager;
import com.calvilio.request.ChannelInfo;
import com.app.observable.BackgroundTask2;
import com.app.ui.activities.GroupEventDetailsActivity;
import com.app.ui.activities.GroupListItemsActivity;
import com.app.ui.activities.GroupListsCommentActivity;
import com.app.ui.activities.GroupPictureCommentsActivity;
import com.app.ui.activities.MainActivity;
import com.app.util.ActivityUtils;
import com.app.util.TriState;

final class GroupUpdateOpener extends BackgroundTask2
{
    final UpdatesFragment owner;

    GroupUpdateOpener(UpdatesFragment f)
    {
        owner = f;
    }

    @Override
    protected final boolean openPendingUpdate()
    {
        if (owner.selectedChannel == null)
        {
            AppLogger.logWarningMessage("mOpenGroupUpdateSingleshotMonitor activated with no mUpdateToOpen");
            return true;
        }

        // The early return leaves selectedChannel set, so the same update is still pending later.
        if (owner.context == null || !owner.isAdded())
        {
            return true;
        }

        GroupUpdate update = (GroupUpdate) owner.selectedChannel.payload;

        // Calendar types are compared ignoring case, so "calendareventnew" also matches. The
        // lookup needs both eventUri and groupUri.
        if (update.type.equalsIgnoreCase("CalendarEventChange") || update.type.equalsIgnoreCase("CalendarEventNew"))
        {
            TriState groupEvent = owner.api.sessionStore.getCalendarAppointmentResult(update.eventUri, update.groupUri);

            switch (groupEvent)
            {
                // This is one of several MAYBE exits. Each one returns before the clearing at the
                // end of the method, so the update stays selected.
                case MAYBE:
                    return false;

                case NO:
                    ActivityUtils.showToast(owner.activity, owner.getString(R.string.update_list_group_event_was_deleted), Toast.LENGTH_LONG);
                    break;

                case YES:
                    Intent intent = new Intent(owner.context, GroupEventDetailsActivity.class);
                    intent.putExtra("groupUri", update.groupUri);
                    intent.putExtra("eventUri", update.eventUri);
                    owner.startActivity(intent);
                    break;
            }

        }
        else if (update.type.equalsIgnoreCase("ListCommentPost") || update.type.equalsIgnoreCase("ListItemChange") || update.type.equalsIgnoreCase("ListItemCompleted") || update.type.equalsIgnoreCase("ListItemDeleted") || update.type.equalsIgnoreCase("ListItemNew"))
        {
            // The five list types share one lookup keyed by listUri and groupUri.
            TriState isOk = owner.api.sessionStore.getListResult(update.listUri, update.groupUri);

            switch (isOk)
            {
                case MAYBE:
                    // When the list state is still MAYBE but the update carries a listUri, the
                    // screen opens anyway, exactly as in the YES case. Only a null listUri makes
                    // it wait. For example, MAYBE with listUri "x" opens the screen, while MAYBE
                    // with a null listUri returns false.
                    if (update.listUri != null)
                    {
                        // ListCommentPost goes to the comments screen. The other four list types
                        // go to the list-items screen.
                        if (update.type.equalsIgnoreCase("ListCommentPost"))
                        {
                            Intent commentIntent = new Intent(owner.context, GroupListsCommentActivity.class);
                            commentIntent.putExtra("groupUri", update.groupUri);
                            commentIntent.putExtra("listUri", update.listUri);
                            owner.startActivity(commentIntent);
                        }
                        else
                        {
                            Intent intent = new Intent(owner.context, GroupListItemsActivity.class);
                            intent.putExtra("groupUri", update.groupUri);
                            intent.putExtra("listUri", update.listUri);
                            owner.startActivity(intent);
                        }
                    }
                    else
                    {
                        return false;
                    }
                    break;

                case NO:
                    ActivityUtils.showToast(owner.activity, owner.getString(R.string.update_list_group_list_was_deleted), Toast.LENGTH_LONG);
                    break;

                case YES:
                    if (update.type.equalsIgnoreCase("ListCommentPost"))
                    {
                        Intent intent = new Intent(owner.context, GroupListsCommentActivity.class);
                        intent.putExtra("groupUri", update.groupUri);
                        intent.putExtra("listUri", update.listUri);
                        owner.startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent(owner.context, GroupListItemsActivity.class);
                        intent.putExtra("groupUri", update.groupUri);
                        intent.putExtra("listUri", update.listUri);
                        owner.startActivity(intent);
                    }
                    break;
            }


        }
        else if (update.type.equalsIgnoreCase("PictureCaptionChange") || update.type.equalsIgnoreCase("PictureCommentPost") || update.type.equalsIgnoreCase("PicturePost"))
        {
            // The three picture types share one lookup keyed by pictureUri and groupUri.
            TriState isOk = owner.api.sessionStore.getPictureResult(update.pictureUri, update.groupUri);

            switch (isOk)
            {
                case MAYBE:
                    return false;

                case NO:
                    ActivityUtils.showToast(owner.activity, owner.getString(R.string.update_list_group_pic_was_deleted), Toast.LENGTH_LONG);
                    break;

                case YES:
                    Intent intent = new Intent(owner.context, GroupPictureCommentsActivity.class);
                    intent.putExtra("groupUri", update.groupUri);
                    intent.putExtra("pictureUri", update.pictureUri);
                    owner.startActivity(intent);
                    // The transition is overridden right after startActivity so that it applies to
                    // the picture screen just launched.
                    owner.activity.overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
                    break;
            }
        }
        else if (update.type.equalsIgnoreCase("SomebodyNewJoinsTheGroup"))
        {
            // A join needs up to three lookups: the contact by groupUri, then the channel by the
            // contact's pin, then the user's state. A MAYBE at any step returns false.
            TriState isSeen = TriState.MAYBE;
            Contact contact = owner.api.sessionStore.getContact(update.groupUri);

            switch (contact.exists)
            {
                case MAYBE:
                    return false;

                // A missing contact only logs a warning. No screen opens, but the selection is
                // still cleared below.
                case NO:
                    AppLogger.logWarningMessage("Cannot find GroupContact with URI %s", update.groupUri);
                    isSeen = TriState.NO;
                    break;

                case YES:
                {
                    ChannelInfo channel = owner.api.dataStore.getPinToUser(contact.pin);

                    switch (channel.state)
                    {
                        case MAYBE:
                            return false;

                        case NO:
                            // With no channel for the pin, isSeen becomes NO, which leads below to
                            // an invite rather than a chat.
                            isSeen = TriState.NO;
                            break;

                        case YES:
                            isSeen = owner.api.dataStore.getUser(channel.userUri).getState();
                            break;
                    }

                    switch (isSeen)
                    {
                        case MAYBE:
                            return false;

                        case NO:
                            // Invites the contact by pin and display name.
                            InviteManager.startInviteWithPinAndName(owner.activity, contact.pin, contact.displayName);
                            break;

                        case YES:
                            // Opens a chat with the user the pin maps to.
                            MainActivity.startChat(owner.context, channel.userUri);
                    }
                    break;
                }
            }
        }

        // This is reached after every definite outcome and after any unrecognised type, so the
        // update is handled at most once.
        owner.selectedChannel = null;
        return true;
    }
}
