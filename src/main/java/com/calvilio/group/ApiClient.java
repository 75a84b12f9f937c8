package com.calvilio.group;

import com.app.observable.ItemList;
import com.app.request.cache.CacheListener;
import com.calvilio.events.ConnectionApi;

import java.util.HashMap;
import java.util.Map;

/**
 * The groups client of the app: the group caches on the Groups stream, and the unsent text of each
 * group chat while the app runs.
 */
public final class ApiClient extends GroupClient {

    private final Map<String, String> drafts = new HashMap<String, String>();

    public ApiClient(ConnectionApi connection, CacheListener listener) {
        super(connection, listener);
    }

    public void saveDraft(String conversationUri, String draft) {
        drafts.put(conversationUri, draft);
    }

    public boolean hasDraft(String conversationUri) {
        String draft = drafts.get(conversationUri);
        return draft != null && !draft.isEmpty();
    }

    public String getDraft(String conversationUri) {
        String draft = drafts.get(conversationUri);
        return draft == null ? "" : draft;
    }

    /**
     * A chat counts as active while it holds messages, even before its first activity time.
     */
    public boolean isConversationActive(String conversationUri) {
        return getConversation(conversationUri).numMessages > 0;
    }

    /**
     * The member of the group that stands for the contact; null while the members are not known
     * or the contact is not among them.
     */
    public GroupMember getMember(String groupUri, String contactUri) {
        ItemList<GroupMember> members = queryMembers(groupUri);
        for (int i = 0; i < members.size(); i++) {
            GroupMember member = members.get(i);
            if (contactUri.equals(member.contactUri)) {
                return member;
            }
        }
        return null;
    }

    /**
     * Clears the group's new-content mark in the group list.
     */
    public void markGroupSeen(String groupUri) {
        send(new GroupClearSplatGroupListRequest(groupUri));
    }
}
