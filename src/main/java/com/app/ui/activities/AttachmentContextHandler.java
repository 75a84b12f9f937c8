/*
 * Builds the attachment preview shown above the message input for the content the activity was
 * opened with. It runs as a background task whose attempt() reports whether it finished.
 * contextContentType picks one of three branches: a recent profile update, a shared ad offer or a
 * shared channel post, each looked up by contextContentId. Each branch returns false while its
 * record is unresolved. Once the record resolves, the branch creates a new AttachmentView on the
 * activity, fills its text and thumbnail, wires its cancel button to show the undo bar, and turns
 * on attachment mode.
 */
package com.app.ui.activities;

import android.text.TextUtils;
import android.view.View;

import com.app.Alaska;
import com.app.R;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelDetails2;
import com.calvilio.request.ProfileUpdate;
import com.belralio.sponsor.Offer;
import com.app.observable.BackgroundTask2;
import com.app.ui.AttachmentView;
import com.app.util.ImageRequest;
import com.app.util.ImageRequestFactory;
import com.app.util.NotificationType;
import com.app.util.StringUtils;
import com.app.util.TriState;

final class AttachmentContextHandler
extends BackgroundTask2 {
    final ConversationActivity activity;

    AttachmentContextHandler(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    /**
     * Returns true when contextContentType matches none of the three values; in that case nothing
     * on the activity changes.
     */
    @Override
    protected final boolean attempt() {
        boolean done = true;
        if ("ReferencedBbmRecentUpdate".equals(this.activity.contextContentType)) {
            ProfileUpdate profileUpdate = this.activity.profileManager.getRecentUpdate(this.activity.contextContentId);
            // Only MAYBE makes this branch wait, so an update reported as YES or NO still gets an
            // attachment built from its type and text.
            if (profileUpdate.exists == TriState.MAYBE) {
                done = false;
            } else {
                // Only this branch removes an existing attachment view from the input panel before
                // creating a new one.
                this.activity.inputPanel.removeAttachmentView();
                this.activity.attachmentView = new AttachmentView(this.activity);
                this.activity.attachmentView.setCancelButtonOnClickListener(new RemoveAttachmentClickListener(this));
                // Update types other than the five listed leave the label empty.
                NotificationType notificationType = NotificationType.fromValue(profileUpdate.type);
                String string = "";
                switch (notificationType) {
                    case PERSONAL_MESSAGE: {
                        string = this.activity.getString(R.string.message_with_context_personal_message);
                        break;
                    }
                    case NEW_CONTACT: {
                        string = this.activity.getString(R.string.message_with_context_new_contact);
                        break;
                    }
                    case AVATAR: {
                        string = this.activity.getString(R.string.message_with_context_avatar);
                        break;
                    }
                    case DISPLAY_NAME: {
                        string = this.activity.getString(R.string.message_with_context_display_name);
                        break;
                    }
                    case NOW_PLAYING_MESSAGE: {
                        string = this.activity.getString(R.string.message_with_context_now_playing);
                    }
                }
                // With both a label and update text, the attachment_text format joins them. With
                // only text, the text alone is shown. With no text, the label is kept as is, even
                // if empty.
                if (!TextUtils.isEmpty((CharSequence)profileUpdate.text)) {
                    string = TextUtils.isEmpty((CharSequence)string) ? profileUpdate.text : this.activity.getString(R.string.message_with_context_attachment_text, new Object[]{string, profileUpdate.text});
                }
                this.activity.attachmentView.setPrimaryText(string);
                this.activity.setAttachmentMode(true);
            }
        } else if ("contextContentType_shareAd".equals(this.activity.contextContentType)) {
            Offer offer = Alaska.getSponsorManager().getOffer(this.activity.contextContentId);
            // Unlike the profile branch, this waits for YES, so an offer reported as NO also
            // returns false.
            if (offer.state != TriState.YES) {
                done = false;
            } else {
                this.activity.pendingAdId = this.activity.contextContentId;
                this.activity.attachmentView = new AttachmentView(this.activity);
                this.activity.attachmentView.setPrimaryText(offer.sponsorName);
                // With no image URL the thumbnail is hidden. Otherwise it is shown and filled by
                // the sponsor image fetcher.
                if (TextUtils.isEmpty((CharSequence)offer.image)) {
                    this.activity.attachmentView.getThumbnail().setVisibility(View.GONE);
                } else {
                    this.activity.attachmentView.getThumbnail().setVisibility(View.VISIBLE);
                    this.activity.sponsorImageFetcher.loadImage(offer.image, this.activity.attachmentView.getThumbnail());
                }
                this.activity.attachmentView.setCancelButtonOnClickListener(new RemoveShareAttachmentClickListener(this));
                this.activity.setAttachmentMode(true);
            }
        } else if ("contextContentType_sharePost".equals(this.activity.contextContentType)) {
            ChannelDetails2 channelDetails2 = this.activity.profileManager.getPost(this.activity.contextContentId);
            if (channelDetails2.exists != TriState.YES) {
                done = false;
            } else {
                this.activity.attachmentView = new AttachmentView(this.activity);
                // A blank title falls back to the description as primary text.
                if (StringUtils.isBlank(channelDetails2.title)) {
                    this.activity.attachmentView.setPrimaryText(channelDetails2.description);
                } else {
                    this.activity.attachmentView.setPrimaryText(channelDetails2.title);
                }
                // With no post images, the thumbnail uses the channel's image only when its path
                // is not blank. Otherwise the thumbnail is left as created.
                if (channelDetails2.images == null || channelDetails2.images.size() == 0) {
                    ChannelDetails channelDetails = this.activity.profileManager.getChannel(channelDetails2.channelUri);
                    if (!StringUtils.isBlank(channelDetails.imagePath)) {
                        this.activity.attachmentView.getThumbnail().setObservableImage(this.activity.profileManager.fetchMessageConversation(channelDetails));
                        this.activity.attachmentView.getThumbnail().setLimitedLengthAnimation(false);
                    }
                } else {
                    this.activity.attachmentView.getThumbnail().setVisibility(View.VISIBLE);
                    // The request may be null, which leaves the thumbnail visible but unfilled.
                    // Otherwise it loads at a square size from the attachment_thumbnail_size
                    // dimension.
                    ImageRequest imageRequest = ImageRequestFactory.create(channelDetails2.images, channelDetails2.channelUri, channelDetails2.id);
                    if (imageRequest != null) {
                        int size = this.activity.getResources().getDimensionPixelSize(R.dimen.attachment_thumbnail_size);
                        imageRequest.loadInto(this.activity.attachmentView.getThumbnail(), null, size, size);
                    }
                }
                this.activity.attachmentView.setCancelButtonOnClickListener(new RemovePostAttachmentClickListener(this));
                this.activity.setAttachmentMode(true);
            }
        }
        return done;
    }
}
