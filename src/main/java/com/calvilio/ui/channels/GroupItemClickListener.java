/*
 * Handles a tap on a grid entry by looking up its item in the fragment's adapter and branching on
 * its kind. A group opens its lobby screen with a fade-and-scale transition, passing the group's
 * uri as an extra. A pending restore is mapped from its server state string to a RestoreState.
 * In-progress states only show a toast, while failed states open the recovery-failed dialog.
 */
package com.calvilio.ui.channels;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.R;
import com.calvilio.group.Group;
import com.calvilio.group.GroupRestore;
import com.app.ui.activities.GroupLobbyActivity;
import com.app.util.ActivityUtils;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {
  final GroupsFragment fragment;

  GroupItemClickListener(GroupsFragment groupsFragment) {
    this.fragment = groupsFragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
    GroupListItem groupListItem = (GroupListItem) this.fragment.groupsAdapter.getItem(i);
    switch (groupListItem.type) {
      case GROUP: {
        Group group = (Group) groupListItem.data;
        Intent intent = new Intent(this.fragment.getActivity(), GroupLobbyActivity.class);
        intent.putExtra("groupUri", group.uri);
        this.fragment.startActivity(intent);
        this.fragment.getActivity().overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
        break;
      }
      case GROUP_RESTORE: {
        GroupRestore groupRestore = (GroupRestore) groupListItem.data;
        // fromName returns null for a state string it does not know, and tapping such an item does
        // nothing.
        RestoreState restoreState = RestoreState.fromName(groupRestore.state);
        if (restoreState != null) {
          switch (restoreState) {
            case NEGOTIATING:
            case REQUEST_SENT:
            case RECOVERY_SUCCESSFUL:
              ActivityUtils.showToast(this.fragment.getActivity(),
                  this.fragment.getString(R.string.groups_restore_in_progress), 17, 0, 0, 1);
              break;
            case RECOVERY_FAILED_CANT_REMOVE_OLD_MEMBER_SUGGEST_RETRY:
            case RECOVERY_FAILED_SUGGEST_RETRY:
              GroupsFragment.showRecoveryFailedDialog(this.fragment, groupRestore);
              break;
            // Both retry-suggesting failures and the plain failure open the same recovery-failed
            // dialog.
            case RECOVERY_FAILED:
              GroupsFragment.showRecoveryFailedDialog(this.fragment, groupRestore);
              break;
            default:
              break;
          }
        }
        break;
      }
      default:
        break;
    }
  }
}
