/*
 * Handles a tap on a comment's avatar by reading the comment stored in the view's tag and opening
 * another screen. If the comment came from the channel and the hosting activity has a non-blank
 * channel URI, it opens the channel's details. Otherwise it opens an invite screen for the
 * commenter, passing their user URI and display name, plus an image URL when the comment has
 * images.
 */
package com.calvilio.ui.channelpost;

import android.content.Intent;
import android.view.View;

import com.app.R;
import com.calvilio.request.ChannelComment;
import com.app.ui.activities.ChannelDetailsActivity;
import com.app.ui.activities.ViewChannelPostActivity;
import com.app.ui.channel.activities.ChannelInviteToBBM;
import com.app.util.AvatarUtils;
import com.app.util.StringUtils;
import com.calvilio.util.image.ImageUtils;

import java.util.List;

import org.json.JSONObject;

final class ChannelPostAvatarClickListener implements View.OnClickListener{
    final ChannelPostCommentAdapter adapter;

    ChannelPostAvatarClickListener(ChannelPostCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        ViewChannelPostActivity activity = ((ViewChannelPostActivity) adapter.context);
        // The comment is put under this tag id by the adapter's bindComment, so the listener only
        // works on avatar views bound there.
        ChannelComment comment = (ChannelComment) view.getTag(R.id.channel_comment_avatar);
        if (comment.isFromChannel && !StringUtils.isBlank(activity.getChannelUri())) {
            Intent intent = new Intent(adapter.context, ChannelDetailsActivity.class);
            intent.putExtra("bbm_channel_uri", activity.getChannelUri());
            adapter.context.startActivity(intent);
        } else {
            Intent intent = new Intent(adapter.context, ChannelInviteToBBM.class);
            intent.putExtra("userUri", comment.userUri);
            List<JSONObject> images = comment.images;
            if (images.size() > 0) {
                // The image is chosen against the screen width in pixels, read from the hosting
                // activity.
                intent.putExtra("imageUri", AvatarUtils
                        .findBestImage(images, (ImageUtils.getScreenSize(
                                (ViewChannelPostActivity) adapter.context).x)).url);
            }
            intent.putExtra("userName", comment.displayName);
            adapter.context.startActivity(intent);
        }
    }
}
