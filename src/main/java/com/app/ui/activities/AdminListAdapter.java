/*
 * Binds groups into list rows for the group-selection screen. createView inflates a row and stores
 * its holder as the view tag, and bindView reads that tag back to show each group's icon and name.
 * Each item is a Group keyed by its uri. The icon comes either from a bundled icon array by index
 * or from a file path, with a default avatar when the file cannot be decoded.
 */
package com.app.ui.activities;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.calvilio.group.Group;
import com.app.observable.ItemSource;
import com.app.ui.KeyedListAdapter;
import com.app.ui.ObservingImageView;
import com.app.util.ObservableValue;
import com.calvilio.request.DrawableHolder;

public final class AdminListAdapter extends KeyedListAdapter {
  final SelectGroupActivity activity;

  /**
   * The group uri is the key this adapter hands to its base class for each item.
   */
  @Override protected final Object toKey(Object item) {
    return ((Group) item).uri;
  }
  
  @Override protected final void bindView(View view, Object item) {
    Group group = (Group) item;
    AdminViewHolder holder = (AdminViewHolder) view.getTag();
    String string = group.name;
    try {
      // An empty iconPath means a built-in icon: iconIndex picks an entry of R.array.group_icons,
      // and an entry that is not a resource resolves to the default id 0.
      if(group.iconPath.isEmpty()) {
        int i = (int) group.iconIndex;
        TypedArray types = this.activity.getResources().obtainTypedArray(R.array.group_icons);
        holder.avatar.setImageResource(types.getResourceId(i, 0));
        types.recycle();
      } else {
        Drawable drawable = Drawable.createFromPath(group.iconPath);
        if (drawable == null) {
          holder.avatar.setImageResource(R.drawable.default_avatar);
        } else {
          ObservableValue<DrawableHolder> ov = new ObservableValue<DrawableHolder>(new DrawableHolder(drawable));
          holder.avatar.setObservableImage(ov);
        }
      }
      holder.username.setText(string);
      holder.username.setTextColor(-16777216);
    } catch (NullPointerException ne) {
      this.activity.finish();
    }
  }
  
  public AdminListAdapter(SelectGroupActivity selectGroupActivity, ItemSource<?> lis) {
    super(lis);
    this.activity = selectGroupActivity;
  }

  @Override protected final View createView(int position, View convertView, ViewGroup parent) {
    View adminView = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.list_item_admin, parent, false);
    AdminViewHolder holder = new AdminViewHolder(this.activity);
    holder.avatar = (ObservingImageView)adminView.findViewById(R.id.admin_photo);
    holder.username = (TextView)adminView.findViewById(R.id.admin_username);
    adminView.setTag(holder);
    return adminView;
  }
}
