/*
 * Once a future yields a conversation URI, opens ConversationActivity on it to share one channel
 * post. The first user URI becomes the context user of that conversation. Any further users are
 * invited to a conference on the same URI before the activity starts.
 */
package com.app.util;

import android.app.Activity;
import android.content.Intent;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.request.ChannelDataService;
import com.calvilio.request.InvitationsLoader;
import com.app.ui.activities.ConversationActivity;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;

final class ShareToConversationTask implements Runnable {
    final ListenableFuture future;
    final ArrayList userUris;
    final Activity activity;
    final String channelId;
    final String postId;

    ShareToConversationTask(ListenableFuture future, ArrayList userUris, Activity activity, String channelId, String postId) {
        this.future = future;
        this.userUris = userUris;
        this.activity = activity;
        this.channelId = channelId;
        this.postId = postId;
    }

    @Override
    public void run() {
        try {
            String conversationUri = (String)future.get();
            // userUris must hold at least one entry: an empty list makes get(0) throw, the catch
            // logs the exception, and nothing opens.
            AppLogger.logInfo("Starting chat with %s -> %s", userUris.get(0), conversationUri);

            Intent chatIntent = new Intent(activity, ConversationActivity.class);

            chatIntent.putExtra("conversation_uri", conversationUri);
            chatIntent.putExtra("contextUserUri", (String)userUris.get(0));
            chatIntent.putExtra("contextContentType", "contextContentType_sharePost");
            // The shared post is identified by its channel and post ids, joined by
            // ChannelUtils.pipeJoin.
            chatIntent.putExtra("contextContentId", ChannelUtils.pipeJoin(channelId, postId));
            if (userUris.size() > 1) {
                ChannelDataService dataService = (ChannelDataService)Alaska.getModel();
                // With three users, for example, subList(1, 3) invites the second and third, while
                // the first is only the context user.
                dataService.deleteRequest(InvitationsLoader.createInviteToConference(conversationUri, userUris.subList(1, userUris.size())));
            }
            activity.startActivity(chatIntent);

            AppLogger.logPerformance("open", "Conversation");
        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }
}
