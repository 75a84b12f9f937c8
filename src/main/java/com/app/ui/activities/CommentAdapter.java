/*
 * Lists the comments of activity.listUri, as queried from the activity's service, with rows keyed
 * by message id. Each bind looks up the author contact, loads the avatar from its file path with
 * default_avatar as fallback, and shows the display name through MessageTextFormatter, the text
 * and the formatted timestamp.
 */
package com.app.ui.activities;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.ui.KeyedListAdapter;
import com.app.util.TimeUtils;
import com.calvilio.group.Contact;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupListComment;
import com.calvilio.livelist.MessageTextFormatter;

/**
 * The comments on a group list: author, text and time of each.
 */
final class CommentAdapter extends KeyedListAdapter<GroupListComment, String> {
    final GroupListsCommentActivity activity;

    CommentAdapter(final GroupListsCommentActivity activity) {
        // The service is cast to GroupClient, so the adapter can only be built when the activity's
        // service is one.
        super(((GroupClient) activity.service).queryListComments(activity.listUri));
        this.activity = activity;
    }

    @Override
    protected final String toKey(final GroupListComment comment) {
        // Rows are identified by message id.
        return comment.messageId;
    }

    @Override
    protected final View createView(final int position, final View convertView, final ViewGroup parent) {
        // convertView is not reused; each call inflates a new row.
        return LayoutInflater.from(activity).inflate(R.layout.list_item_group_pic_comment, parent, false);
    }

    @Override
    protected final void bindView(final View v, final GroupListComment comment) {
        final Contact author = activity.service.getContact(comment.authorUri);
        // createFromPath gives null when the file is missing or cannot be decoded, which selects
        // the default avatar below; the file is read on every bind.
        final Drawable avatar = Drawable.createFromPath(author.avatar);
        ((ImageView) v.findViewById(R.id.comment_avatar)).setImageDrawable(
                avatar != null ? avatar : activity.getResources().getDrawable(R.drawable.default_avatar));
        ((TextView) v.findViewById(R.id.comment_name)).setText(
                MessageTextFormatter.getDisplayNameOrDefault(MessageTextFormatter.findVisibleUser(author), author));
        ((TextView) v.findViewById(R.id.comment_message)).setText(comment.message);
        ((TextView) v.findViewById(R.id.comment_date)).setText(TimeUtils.formatDateTime(activity, comment.timestamp));
    }
}
