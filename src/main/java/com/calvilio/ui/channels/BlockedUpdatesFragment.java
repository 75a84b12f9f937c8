/*
 * Shows blocked updates, which mix non-invitation contact entries with groups whose updates are
 * ignored, and lets the user unblock them. The list comes from UpdatesLoader, which reads this
 * fragment's store and updateService. Rows for groups are rebuilt from the group as updateService
 * currently returns it. Deleting splits the selection into two JSON payloads: contact entries go
 * to the store as a removal request, and groups go to the group client as actions that stop
 * ignoring their updates.
 */
package com.calvilio.ui.channels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;
import com.calvilio.group.GroupClient;
import com.app.observable.ItemSource;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.ContactTypeRef;
import com.calvilio.request.InvitationsLoader;
import com.app.request.model.JsonRecord;
import com.app.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockedUpdatesFragment extends BlockedContactsFragment<JsonRecord, String> {
    /**
     * Set when the fragment is created; UpdatesLoader also reads this field to query groups.
     */
    ApiClient updateService = Alaska.getConnectionHelper();

    @Override
    final JsonRecord getItemSection(Object obj) {
        JsonRecord jsonRecord = (JsonRecord) obj;
        // Any item that is not a ContactTypeRef is cast to Group, so items must be one of those
        // two types.
        return jsonRecord instanceof ContactTypeRef ? jsonRecord : this.updateService.getGroup(((Group) jsonRecord).uri);
    }

    @Override
    final Object getItemKey(Object obj) {
        JsonRecord jsonRecord = (JsonRecord) obj;
        // Contact keys follow the invitations fragment's userUri plus type form; groups are keyed
        // by their uri alone.
        return jsonRecord instanceof ContactTypeRef ? ((ContactTypeRef) jsonRecord).userUri + ((ContactTypeRef) jsonRecord).type : ((Group) jsonRecord).uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        View onCreateView = super.onCreateView(inflater, parent, bundle);
        AppLogger.logInfo("onCreateView", BlockedUpdatesFragment.class);
        ((TextView) onCreateView.findViewById(R.id.empty_label)).setText(R.string.no_blocked_updates);
        return onCreateView;
    }

    @Override
    final ItemSource<List<JsonRecord>> loadItems() {
        return new UpdatesLoader(this);
    }

    @Override
    final void deleteItems(List<JsonRecord> list) {
        AppLogger.logWarningMessage("Delete Blocked updates", BlockedUpdatesFragment.class);
        try {
            ArrayList<JSONObject> arrayList = new ArrayList<>();
            ArrayList<JSONObject> arrayList2 = new ArrayList<>();
            // Items that are neither type are skipped and produce no payload.
            for (JsonRecord jsonRecord : list) {
                JSONObject jSONObject;
                if (jsonRecord instanceof ContactTypeRef) {
                    jSONObject = new JSONObject();
                    jSONObject.put("userUri", ((ContactTypeRef) jsonRecord).userUri);
                    jSONObject.put("type", ((ContactTypeRef) jsonRecord).type);
                    jSONObject.put("typeUri", ((ContactTypeRef) jsonRecord).typeUri);
                    arrayList.add(jSONObject);
                } else if (jsonRecord instanceof Group) {
                    jSONObject = new JSONObject();
                    jSONObject.put("uri", ((Group) jsonRecord).uri);
                    // Sending false clears the group's ignore flag, which removes it from this
                    // list on the next load.
                    jSONObject.put("ignoreUpdatesForThisGroup", false);
                    arrayList2.add(jSONObject);
                }
            }
            // Each request is sent only when its list has entries, so a selection of only groups
            // sends nothing to the store.
            if (!arrayList.isEmpty()) {
                ((ChatDataService) this.store).deleteRequest(InvitationsLoader.createRequestListRemove(arrayList, "userBlockedItem"));
            }
            if (!arrayList2.isEmpty()) {
                ((GroupClient) this.updateService).send(ActionFactory.createAction(arrayList2, "group"));
            }
        } catch (JSONException e) {
            // Both sends follow the loop, so an exception while building the payloads skips both
            // of them.
            AppLogger.logError(e);
        }
        // Shown after the try block, so it appears even when nothing was sent.
        ActivityUtils.showToast(getActivity(), getString(R.string.update_removed_from_blocked_list), 1);
    }
}
