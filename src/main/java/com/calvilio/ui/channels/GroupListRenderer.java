/*
 * Adapter that inflates an item view for each entry and fills it according to the item's kind. For
 * a group it shows the name, an avatar loaded from the icon file path or else a built-in icon
 * chosen by index, and a splat marker if flagged. For a pending restore it shows the name or a
 * placeholder, an icon picked by restore state, and always hides the splat.
 */
package com.calvilio.ui.channels;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.group.Group;
import com.calvilio.group.GroupRestore;
import com.app.observable.DataProvider;
import com.app.ui.ProviderBackedAdapter;

final class GroupListRenderer extends ProviderBackedAdapter {
  final GroupsFragment fragment;

  GroupListRenderer(GroupsFragment groupsFragment, DataProvider itemsModel) {
    super(itemsModel);
    this.fragment = groupsFragment;
  }

  @Override
  protected final void bindView(View view, Object obj) {
    GroupListItem groupListItem = (GroupListItem) obj;
    switch (groupListItem.type) {
      case GROUP: {
        Group group = (Group) groupListItem.data;
        ((TextView) view.findViewById(R.id.group_name)).setText(group.name);
        Drawable drawable = null;
        if (!group.iconPath.isEmpty()) {
          // createFromPath returns null when the file cannot be read or decoded, and that null
          // falls through to the built-in icon below.
          drawable = Drawable.createFromPath(group.iconPath);
        }
        // Fall back to the built-in group icon when no custom avatar could be loaded.
        if (drawable == null) {
          TypedArray obtainTypedArray = this.fragment.getResources().obtainTypedArray(R.array.group_icons);
          // iconIndex is cast to int to pick an entry of the group_icons array. The typed array is
          // recycled right after, as TypedArray requires.
          drawable = obtainTypedArray.getDrawable((int) group.iconIndex);
          obtainTypedArray.recycle();
        }
        ((ImageView) view.findViewById(R.id.group_avatar)).setImageDrawable(drawable);
        ((ImageView) view.findViewById(R.id.group_splat)).setVisibility(group.hasSplat ? 0 : 8);
        break;
      }
      case GROUP_RESTORE: {
        GroupRestore groupRestore = (GroupRestore) groupListItem.data;
        TextView textView = (TextView) view.findViewById(R.id.group_name);
        if (groupRestore.groupName.isEmpty()) {
          textView.setText(R.string.groups_unknown_name);
        } else {
          textView.setText(groupRestore.groupName);
        }
        RestoreState restoreState = RestoreState.fromName(groupRestore.state);
        // An unknown state leaves the avatar image unchanged.
        if (restoreState != null) {
          ((ImageView) view.findViewById(R.id.group_avatar)).setImageResource(restoreState.iconResId);
        }
        ((ImageView) view.findViewById(R.id.group_splat)).setVisibility(View.GONE);
        break;
      }
      default:
        break;
    }
  }

  @Override
  protected final View createView(int i, View view, ViewGroup viewGroup) {
    // Inflates with the context from Alaska.getInstance() and without attaching to the parent,
    // because the list adds the returned view itself.
    return LayoutInflater.from(Alaska.getInstance()).inflate(R.layout.list_item_group, viewGroup, false);
  }
}
