/*
 * Shares a channel post into the chat once the post and its channel have both loaded. It returns
 * false while either is still MAYBE. Otherwise it sends a text message carrying the post as JSON
 * when both exist, and it always clears the draft before returning true.
 */
package com.app.ui.activities;

import com.app.R;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelDetails2;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.app.observable.BooleanCallback;
import com.app.util.ChannelUtils;
import com.app.util.StringUtils;
import com.app.util.TriState;

import org.json.JSONObject;

final class SharedChannelPostListener implements BooleanCallback {
    final ConversationActivity activity;

    SharedChannelPostListener(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override
    public final boolean execute() {
        ChannelDetails2 post = activity.profileManager.getPost(activity.contextContentId);
        if (post.exists == TriState.MAYBE) {
            return false;
        }
        // A post or channel that does not exist sends nothing, but the draft is still cleared
        // below.
        if (post.exists == TriState.YES) {
            ChannelDetails channel = activity.profileManager.getChannel(post.channelUri);
            if (channel.triState == TriState.MAYBE) {
                return false;
            }
            if (channel.triState == TriState.YES) {
                String trim = activity.messageInput.getText().toString().trim();
                JSONObject postData = ChannelUtils.buildShareJson(post, channel, trim);
                if (postData != null) {
                    // A group message goes to the conversation URI, and a one-to-one message goes
                    // to contextUserUri.
                    String str = activity.isGroup.get().booleanValue() ? activity.conversationUri : activity.contextUserUri;
                    StringBuffer stringBuffer = new StringBuffer();
                    // Example: text hi, channel News described as Daily, title T and body B give
                    // hi, newline, News Daily, two newlines, T, newline, B. Blank text uses the
                    // default string, and a blank title drops its line.
                    StringBuffer append = stringBuffer.append(StringUtils.isBlank(trim) ? activity.getString(R.string.shared_channel_post_default_text) : trim).append('\n');
                    append.append(channel.displayName).append(" ").append(channel.description).append("\n\n");
                    if (!StringUtils.isBlank(post.title)) stringBuffer.append(post.title).append('\n');
                    stringBuffer.append(post.body);
                    ((ChatDataService) activity.profileManager).deleteRequest(InvitationsLoader.createTextMessageWithContext(stringBuffer.toString(), str, "SharedChannelPost").withSharedChannelPost(postData));
                }
            }
        }
        activity.clearDraft();
        return true;
    }
}
