/*
 * Completes a SettableFuture with the uri of the visible one-to-one conversation whose only
 * participant matches the given id, once the observed conversation list stops pending. The
 * callback is registered as an observer and held in the owner's pendingRequests. It is removed
 * from both as soon as the list is ready, and the future is set only if it is not already done.
 */
package com.calvilio.request;

import com.google.common.util.concurrent.SettableFuture;
import com.app.observable.ChangeListener;
import com.app.observable.ItemList;
import com.app.observable.LoadException;

import java.util.List;

final class MatchingChannelCallback implements ChangeListener {
    final String participant;
    final SettableFuture future;
    final UserProfileManager owner;
    final ItemList conversations;

    MatchingChannelCallback(UserProfileManager manager, ItemList itemList, SettableFuture settableFuture, String participantId) {
        this.owner = manager;
        this.conversations = itemList;
        this.future = settableFuture;
        this.participant = participantId;
    }

    @Override
    public final void onChanged() {
        try {
            // While the list is pending, nothing happens and the callback stays registered for the
            // next change.
            if (!this.conversations.isPending()) {
                this.conversations.removeObserver(this);
                this.owner.pendingRequests.remove(this);
                // Skips the search when the future was already completed.
                if (!this.future.isDone()) {
                    List<Conversation> conversationList = (List) this.conversations.get();
                    for (int i = 0; i < conversationList.size(); i++) {
                        Conversation conversation = conversationList.get(i);
                        if (!conversation.isGroupChat && conversation.visible) {
                            List<String> ids = conversation.participants;
                            // Requires exactly one participant, so a conversation listing two ids
                            // never matches.
                            if (ids != null && ids.size() == 1 && ids.get(0).equals(this.participant)) {
                                this.future.set(conversation.conversationUri);
                                return;
                            }
                        }
                    }
                    // No one-to-one conversation with this participant
                    this.future.set("");
                }
            }
        } catch (LoadException e) {
            // Still loading: observed again (unless still observed), so a later change completes
            // the future, as fetchPersonalMessage does.
            if (!this.owner.pendingRequests.contains(this)) {
                this.conversations.addObserver(this);
                this.owner.pendingRequests.add(this);
            }
        }
    }
}
