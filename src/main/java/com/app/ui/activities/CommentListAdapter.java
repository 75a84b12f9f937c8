/*
 * Keyed list adapter that shows one list's comments. The constructor pulls the comment source for
 * the activity's listUri. createView inflates a row and caches its child views in a
 * CommentViewHolder tag, and bindView fills that holder for each comment. Rows are keyed by
 * messageId, and the author's name and avatar come from the contact looked up by authorUri each
 * time a row is bound.
 */
package com.app.ui.activities;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.calvilio.group.GroupListComment;
import com.app.ui.InlineImageTextView;
import com.app.ui.KeyedListAdapter;
import com.app.ui.ObservingImageView;
import com.app.util.TimeUtils;

public final class CommentListAdapter extends KeyedListAdapter {

    final GroupListsCommentActivity activity;

    @Override
    protected final Object toKey(Object item) {
        // The message id identifies a comment across refreshes, so two comments sharing an id get
        // the same key.
        return ((GroupListComment) item).messageId;
    }

    @Override
    protected final void bindView(View view, Object item) {
        GroupListComment comment = ((GroupListComment) item);
        CommentViewHolder holder = (CommentViewHolder) view.getTag();
        Drawable avatar;
        // Drawable.createFromPath returns null when the file is missing or can't be decoded, which
        // sends the row to the fallback below.
        avatar = (Drawable.createFromPath(activity.service.getContact(comment.authorUri).avatar));
        if (avatar == null) {
            // The default avatar is used when the contact has no loadable picture.
            holder.avatar.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_avatar));
        } else {
            holder.avatar.setImageDrawable(avatar);
        }
        holder.name.setText(activity.service.getContact(comment.authorUri).displayName);
        holder.message.setText(comment.message);
        holder.date.setText(String.valueOf(TimeUtils.formatDateTime(activity.getApplicationContext(), comment.timestamp)));
    }

    public CommentListAdapter(GroupListsCommentActivity activity) {
        // The super call reads activity.service and activity.listUri, so the adapter must be built
        // only after the activity has set both.
        super(activity.service.queryListComments(activity.listUri));
        this.activity = activity;
    }

    @Override
    protected final View createView(int _position, View _view, ViewGroup _parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_group_pic_comment, _parent, false);
        // The holder is stored as the view's tag and read back in bindView, so every row bound
        // here must come from this method.
        CommentViewHolder holder = new CommentViewHolder(this);
        holder.avatar = ((ObservingImageView)view.findViewById(R.id.comment_avatar));
        holder.name = ((InlineImageTextView) view.findViewById(R.id.comment_name));
        holder.message = ((InlineImageTextView) view.findViewById(R.id.comment_message));
        holder.date = (TextView) view.findViewById(R.id.comment_date);
        view.setTag(holder);
        return view;
    }

}
