/*
 * Shows each comment Message as a list row with the sender's avatar, display name, message text
 * and formatted time. createView inflates a row and stores a view holder in its tag, and bindView
 * reads that tag back and fills it. The sender is looked up in the activity's session store, and
 * rows are keyed by message id through toKey.
 */
package com.app.ui.activities;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.observable.ItemSource;
import com.calvilio.group.Contact;
import com.calvilio.group.Message;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.ui.InlineImageTextView;
import com.app.ui.KeyedListAdapter;
import com.app.ui.ObservingImageView;
import com.app.util.TimeUtils;
import com.google.common.base.Optional;

public final class GroupPictureCommentsAdapter extends KeyedListAdapter {

   final GroupPictureCommentsActivity activity;

  @Override
  protected final Object toKey(final Object o) {
    // Rows are keyed by messageId, so two messages with the same id count as the same row.
    return ( (Message) o ).messageId;
  }

  @Override
  protected final void bindView(final View v, final Object o) {
    final Message comment = (Message) o;
    final GroupPictureCommentsViewHolder holder = (GroupPictureCommentsViewHolder) v.getTag();
    // Drawable.createFromPath returns null when the avatar path cannot be decoded, and the next
    // branch shows the default avatar in that case.
    Drawable avatarDrawable = Drawable.createFromPath( activity.appComponents.sessionStore.getContact( comment.senderUri ).avatar );
    if ( avatarDrawable == null ) {
      holder.avatar.setImageDrawable( activity.getResources().getDrawable( R.drawable.default_avatar ) );
    }
    else {
      holder.avatar.setImageDrawable(avatarDrawable);
    }
    // The contact is looked up a second time for the name, and the formatter turns the optional
    // visible profile plus the contact into the text shown.
    final Contact contact = activity.appComponents.sessionStore.getContact(comment.senderUri);
    Optional<UserProfile> profile = MessageTextFormatter.findVisibleUser( (contact) );
    holder.name.setText(MessageTextFormatter.getDisplayNameOrDefault(profile, contact));
    holder.message.setText( comment.message );
    holder.date.setText( TimeUtils.formatDateTime( activity.getApplicationContext() , comment.timestamp ) );
  }

  public GroupPictureCommentsAdapter(GroupPictureCommentsActivity activity, final ItemSource source) {
    super( source );
    this.activity = activity;
  }

  @Override
  protected final View createView(final int position, final View convertView, final ViewGroup parent) {
    // convertView is not reused, so every call inflates a fresh row. attachToRoot is false, so the
    // parent's layout params apply without attaching the row here.
    final View v = LayoutInflater.from( activity ).inflate( R.layout.list_item_group_pic_comment, parent, false );
    final GroupPictureCommentsViewHolder holder = new GroupPictureCommentsViewHolder(this);
    holder.avatar = (ObservingImageView) v.findViewById( R.id.comment_avatar );
    holder.name = (InlineImageTextView) v.findViewById( R.id.comment_name );
    holder.message = (InlineImageTextView) v.findViewById( R.id.comment_message );
    holder.date = (TextView) v.findViewById( R.id.comment_date );
    // bindView casts v.getTag() to GroupPictureCommentsViewHolder without a check, so every row
    // must get its holder here.
    v.setTag( holder );
    return v;
  }
}
