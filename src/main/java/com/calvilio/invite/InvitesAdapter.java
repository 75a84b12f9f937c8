/*
 * Binds sections of ListItem rows, keyed by InviteType, to recycled views. The overridden hooks
 * create item rows and header views, then fill them through bindHeader and bindItem. A ListItem's
 * label is its section key, and its type selects the branch and cast in bindItem, so item.item
 * must be of the class that branch expects. Each row keeps an InviteViewHolder as its tag. Every
 * branch installs a click listener that reaches back into this adapter's fragment to start an
 * activity.
 */
package com.calvilio.invite;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.calvilio.group.Group;
import com.calvilio.group.GroupInvitation;
import com.calvilio.group.GroupInvitationSent;
import com.app.observable.ItemSource;
import com.calvilio.request.ChannelInfo;
import com.calvilio.request.ContactInvitation;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.belralio.sponsor.RequestFactory;
import com.belralio.sponsor.Offer;
import com.app.ui.ListHeaderView;
import com.app.ui.ObservingImageView;
import com.app.ui.Section;
import com.app.ui.SectionedGridAdapter;
import com.app.util.Scheduler;
import com.app.util.TimeUtils;
import com.calvilio.util.image.ImageFetcher;
import com.calvilio.util.image.ImageOptions;
import com.calvilio.util.image.ImageWorker;

import java.util.List;

/**
 * An adapter supporting multiple sections which displays contact, group and sponsored invites.
 */
class InvitesAdapter extends SectionedGridAdapter
{
    /**
     * Package-visible so the click listeners can use it to reach the activity, the data stores and
     * the scroll listener.
     */
    final InvitesFragment fragment;
    /**
     * Header labels are resolved once in the constructor rather than on every header bind.
     */
    private final String contactInvitesLabel;
    private final String groupInvitesLabel;
    private final String sponsoredInvitesLabel;
    /**
     * Used only for sponsored-ad images; the other branches get observable images from the data
     * store.
     */
    private final ImageWorker imageLoader;

    @Override
    protected final Object getItemKey(final Object listItem)
    {
        // The label must be an InviteType, because bindHeader casts this key to one.
        return ((ListItem) listItem).label;
    }

    @Override
    protected final void bindHeader(final View view, final Object key)
    {
        // The view comes from newSectionHeaderView, which is why the ListHeaderView cast holds.
        final InviteType inviteType = (InviteType) key;
        final ListHeaderView listHeaderView = (ListHeaderView) view;

        switch (inviteType)
        {
            case CONTACT:
                listHeaderView.setLeftLabel(contactInvitesLabel);
                break;
            case GROUP:
            // Received and sent group invites share the same header text.
            case GROUP_SENT:
                listHeaderView.setLeftLabel(groupInvitesLabel);
                break;
            case SPONSORED_INVITE:
                listHeaderView.setLeftLabel(sponsoredInvitesLabel);
                break;
            default:
                break;
        }

        // The right label shows the item count in this section; for example, three contact invites
        // show "3".
        listHeaderView.setRightLabel(Integer.toString(getCountForKey((InviteType) key)));
    }

    @Override
    protected final void bindItem(final View view, final Object listItem)
    {
        final ListItem item = (ListItem) listItem;
        // A fragment that is not attached or not visible has nothing to draw, and its resources or
        // activity may be unavailable.
        if (!fragment.isAdded() || fragment.isHidden() || fragment.isDetached())
        {
            return;
        }
        // fragment.refreshList() is called on every item bind.
        fragment.refreshList();
        // The sponsored branch paints a different background, so every bind resets it first;
        // otherwise a recycled row would keep the ad color.
        view.setBackgroundColor(fragment.getResources().getColor(R.color.whiteBackground));
        switch (item.type)
            {
            case CONTACT:
                {
                    final ContactInvitation contactInvitation = (ContactInvitation) item.item;
                    final InviteViewHolder holder = (InviteViewHolder) view.getTag();
                    // find the sender's contact address info
                    final UserProfile contact = fragment.service.dataStore.getUser(contactInvitation.userUri);

                    // Contact is looked up by the invitation's userUri, and its conversation image
                    // is observed by the photo view.
                    holder.photo.setObservableImage(fragment.service.dataStore.fetchContactConversation(contact));

                    holder.username.setText(InviteManager.getInviteName(fragment.context, contact, contactInvitation));
                    holder.username.setTextColor(fragment.getResources().getColor(R.color.black));

                    // Read invitations are drawn in normal weight and unread ones in bold, on both
                    // name and greeting.
                    if (contactInvitation.read)
                    {
                        holder.username.setTypeface(null, Typeface.NORMAL);
                        holder.greeting.setTypeface(null, Typeface.NORMAL);
                    }
                    else
                    {
                        holder.username.setTypeface(null, Typeface.BOLD);
                        holder.greeting.setTypeface(null, Typeface.BOLD);
                    }

                    holder.date.setText(TimeUtils.formatDateTime(fragment.context, contactInvitation.timestamp));

                    // The status literal is compared against the field, so a null status falls
                    // through to the greeting. Matching ignores case, so "badpassword" also
                    // matches.
                    if ("BadPassword".equalsIgnoreCase(contactInvitation.status))
                    {
                        holder.greeting.setText(fragment.getString(R.string.pending_invite_answer_incorrect));
                    }
                    else if ("Rejected".equalsIgnoreCase(contactInvitation.status))
                    {
                        holder.greeting.setText(fragment.getString(R.string.pending_invite_declined));
                    }
                    else
                    {
                        holder.greeting.setText(contactInvitation.greeting);
                    }

                    // Incoming invites open the received-invite flow and outgoing ones open the
                    // sent-invite flow.
                    if (contactInvitation.incoming)
                    {
                        view.setOnClickListener(new ReceivedInviteClickListener(this, contactInvitation));
                    }
                    else
                    {
                        view.setOnClickListener(new SentInviteClickListener(this, contactInvitation));
                    }
                }
                break;
            case GROUP:
                // This case and the ones after it have no braces, so they share one switch scope;
                // that is why the later holders are named holder1 and holder2.
                final GroupInvitation groupInvitation = (GroupInvitation) item.item;
                final InviteViewHolder holder = (InviteViewHolder) view.getTag();
                // Inviter is resolved through the channel's userUri, so a channel must exist for
                // the invitation's channelId.
                final ChannelInfo channel = fragment.service.dataStore.getChannelInfo(groupInvitation.channelId);
                final UserProfile inviter = fragment.service.dataStore.getUser(channel.userUri);

                holder.photo.setObservableImage(fragment.service.dataStore.fetchContactConversation(inviter));
                holder.username.setText(groupInvitation.inviterName);
                holder.username.setTextColor(fragment.getResources().getColor(R.color.black));
                // The flag here is unread, so the bold and normal branches are reversed compared
                // with the contact case.
                if (groupInvitation.unread)
                {
                    holder.username.setTypeface(null, Typeface.BOLD);
                    holder.greeting.setTypeface(null, Typeface.BOLD);
                }
                else
                {
                    holder.username.setTypeface(null, Typeface.NORMAL);
                    holder.greeting.setTypeface(null, Typeface.NORMAL);
                }
                holder.date.setText(TimeUtils.formatDateTime(fragment.context, groupInvitation.timestamp));
                holder.greeting.setText(String.format(fragment.getResources().getString(R.string.pending_invite_group_pending),
                        groupInvitation.groupName));
                view.setOnClickListener(new ReceivedGroupInviteClickListener(this, groupInvitation));
                break;
            case GROUP_SENT:
                final GroupInvitationSent groupInvitationSent = (GroupInvitationSent) item.item;
                final InviteViewHolder holder1 = (InviteViewHolder) view.getTag();

                final Group currentGroup = fragment.service.sessionStore.getGroup(groupInvitationSent.groupUri);
                // Invitees whose string contains "pin" get an avatar lookup; all others get the
                // default avatar.
                final boolean isPin = groupInvitationSent.invitee.contains("pin");
                final int lastSlash = groupInvitationSent.invitee.lastIndexOf("/");
                // Takes the text after the last slash; for example, "a/b/ABC123" gives "ABC123".
                // With no slash, lastIndexOf returns -1, so the whole string is used.
                final String pinCode = groupInvitationSent.invitee.substring(lastSlash + 1, groupInvitationSent.invitee.length());

                ItemSource<DrawableHolder> avatar = null;
                if (isPin)
                {
                    avatar = MessageTextFormatter.getAvatarForUser(pinCode, fragment.service.dataStore);
                }

                // Falls back to the default avatar when the lookup returns null or was not made.
                if (null != avatar)
                {
                    holder1.photo.setObservableImage(avatar);
                }
                else
                {
                    holder1.photo.setImageResource(R.drawable.default_avatar);
                }

                // The row names the invitee by that trailing segment rather than by a display
                // name.
                holder1.username.setText(pinCode);
                holder1.username.setTextColor(fragment.getResources().getColor(R.color.black));
                holder1.date.setText(TimeUtils.formatDateTime(fragment.context, groupInvitationSent.timestamp));
                // currentGroup must be non-null, because its name is read here and passed to the
                // click listener.
                holder1.greeting.setText(fragment.getString(R.string.pending_invite_group_pending, currentGroup.name));
                view.setOnClickListener(new SentGroupInviteClickListener(this, groupInvitationSent, currentGroup));
                break;
            case SPONSORED_INVITE:
                final Offer sponsoredAd = (Offer) item.item;
                final InviteViewHolder holder2 = (InviteViewHolder) view.getTag();

                // Overrides the white background set at the top of bindItem.
                view.setBackgroundColor(fragment.getResources().getColor(R.color.sponsored_ad_background_color));
                imageLoader.loadImage(sponsoredAd.sponsorImage, holder2.photo);
                holder2.username.setText(sponsoredAd.header);
                holder2.username.setTextColor(fragment.getResources().getColor(R.color.sponsored_ad_name_color));
                // Sponsored names are always bold, whatever weight the recycled row had.
                holder2.username.setTypeface(null, Typeface.BOLD);
                holder2.date.setText(TimeUtils.formatDateTime(fragment.getActivity(), sponsoredAd.creationTime));
                holder2.greeting.setText(sponsoredAd.description);

                // A "Rendered" tracking request is sent on every bind while isRendered is false.
                if (!sponsoredAd.isRendered)
                {
                    Alaska.getSponsoredPostManager().send(RequestFactory.trackRequest("Rendered", "Banner", sponsoredAd.id));
                }

                // A tracker is attached only while the ad is not yet marked viewed. The else
                // branch clears it, so a recycled holder does not keep another ad's tracker.
                if (!sponsoredAd.isViewed)
                {
                    holder2.adImpressionTracker = new ViewabilityTracker(sponsoredAd.id, view, fragment.scrollListener);
                }
                else
                {
                    holder2.adImpressionTracker = null;
                }
                // A tap opens the ad and a long press shows its menu.
                view.setOnClickListener(new SponsoredAdClickListener(this, sponsoredAd));
                view.setOnLongClickListener(new SponsoredAdLongClickListener(this, sponsoredAd));
                break;
            default:
                // Unhandled types leave the row with the white background and whatever text it had
                // before.
                AppLogger
                        .logErrorMessage("InvitesAdapter: Unknown Object type " + item.type, new Object[0]);
                break;
        }
    }

    public InvitesAdapter(
            final InvitesFragment fragment,
            final ItemSource<List<Section<ListItem, InviteType>>> source,
            final Scheduler scheduler)
    {
        // The base adapter is built with the fragment's activity, so the fragment must be attached
        // when the adapter is constructed.
        super(fragment.getActivity(), source, scheduler);
        this.fragment = fragment;
        contactInvitesLabel = delegate.context.getResources().getString(R.string.invite_bbm_invites);
        groupInvitesLabel = delegate.context.getResources().getString(R.string.invite_group_invites);
        sponsoredInvitesLabel = delegate.context.getResources().getString(R.string.invite_sponsored_invites);

        // The ImageFetcher is configured once here and reused for every sponsored row.
        imageLoader = new ImageFetcher(fragment.getActivity(), -1);
        imageLoader.enabled = false;
        imageLoader.setImageCache(new ImageOptions());
        imageLoader.loadImageResource(R.drawable.default_avatar_channel);
    }

    @Override
    protected final View newItemView(final ViewGroup parent)
    {
        // Inflated without attaching to a parent; the adapter's container adds the view itself.
        final View view = LayoutInflater.from(delegate.context).inflate(R.layout.list_item_invite, null, false);

        final InviteViewHolder holder = new InviteViewHolder();

        holder.photo = (ObservingImageView) view.findViewById(R.id.invite_photo);
        holder.username = (TextView) view.findViewById(R.id.invite_username);
        holder.date = (TextView) view.findViewById(R.id.invite_date);
        holder.greeting = (TextView) view.findViewById(R.id.invite_greeting);
        // bindItem reads this holder back with getTag. adImpressionTracker stays null until a
        // sponsored row is bound.
        view.setTag(holder);
        return view;
    }

    @Override
    protected final View newSectionHeaderView()
    {
        // bindHeader casts header views to ListHeaderView, so this type must stay in step with
        // that cast.
        return new ListHeaderView(delegate.context);
    }
}
