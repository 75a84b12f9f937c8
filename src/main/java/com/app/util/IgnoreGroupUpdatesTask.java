/*
 * Sends one group action that marks the owning listener's group as having its updates ignored. The
 * payload is a one-element list holding a JSON contact with the group uri and the ignore flag.
 * ActionFactory wraps it as a "group" action, and the session store's client sends it. If the JSON
 * cannot be built, the error is logged and nothing is sent.
 */
package com.app.util;

import com.app.Alaska;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.app.AppLogger;

final class IgnoreGroupUpdatesTask implements Runnable {
    final GroupMenuListener owner;

    IgnoreGroupUpdatesTask(GroupMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            List<JSONObject> contacts = new LinkedList<JSONObject>();
            JSONObject contact = new JSONObject();
            contact.put("uri", owner.groupInfo.uri);
            contact.put("ignoreUpdatesForThisGroup", true);
            contacts.add(contact);
            ((GroupClient) Alaska.getSessionStore().sessionStore).send(ActionFactory.createAction(contacts, "group"));
        } catch (JSONException e) {
            AppLogger.logError(e);
        }
    }
}
