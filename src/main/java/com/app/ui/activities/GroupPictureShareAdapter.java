/*
 * Lists groups as rows of icon and name so the user can choose where a shared picture goes. The
 * ItemList is handed to the base class and also kept here, and getItem and getItemAt read it by
 * position. A group with no icon path shows a bundled icon picked by its index; otherwise its icon
 * file is decoded and wrapped in an observable value for the image view.
 */
package com.app.ui.activities;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.observable.ItemList;
import com.calvilio.group.Group;
import com.calvilio.request.DrawableHolder;
import com.app.ui.ObservingImageView;
import com.app.ui.ProviderBackedAdapter;
import com.app.util.ObservableValue;

public final class GroupPictureShareAdapter extends ProviderBackedAdapter {

   final GroupPictureShareActivity activity;
   final ItemList<Group> items;

  @Override
  protected final void bindView(final View v, final Object o) {
    final Group contact = (Group) o;
    final GroupPictureShareViewHolder holder = (GroupPictureShareViewHolder) v.getTag();
    final String name = contact.name;
    try {
      // An empty iconPath selects the bundled icon. For example, iconIndex 2 shows the third entry
      // of group_icons, and getResourceId returns 0 when that index has no resource.
      if ( contact.iconPath.isEmpty() ) {
        final int imageIndex = (int) contact.iconIndex;
        final TypedArray images = activity.getResources().obtainTypedArray( R.array.group_icons );
        holder.avatar.setImageResource( images.getResourceId( imageIndex , 0 ) );
        // The TypedArray is recycled right after its one lookup, which Android requires before the
        // array is dropped.
        images.recycle();
      }
      else {
        final Drawable avatar = Drawable.createFromPath( contact.iconPath );
        if ( avatar == null ) {
          holder.avatar.setImageResource( R.drawable.default_avatar );
        }
        else {
          // The decoded drawable is wrapped in a new ObservableValue, so the ObservingImageView
          // receives it through setObservableImage.
          ObservableValue<DrawableHolder> observableImage =
              new ObservableValue<>( new DrawableHolder(avatar) );
          holder.avatar.setObservableImage( observableImage );
        }
      }
      holder.username.setText( name );
      holder.username.setTextColor( Color.BLACK );
    }
    catch ( final NullPointerException e ) {
      activity.finish();
    }
  }

  @Override
  public final Object getItem(final int position) {
    // Returns the typed Group through getItemAt, so the base getItem hands out the same object the
    // click listener reads.
    return getItemAt( position );
  }

  public GroupPictureShareAdapter(GroupPictureShareActivity activity, ItemList<Group> items) {
    super(items);
    this.activity = activity;
    this.items = items;
  }

  public final Group getItemAt(final int position) {
    return items.get(position);
  }

  @Override
  protected final View createView(final int position, final View convertView, final ViewGroup parent) {
    final View v = LayoutInflater.from(activity.getApplicationContext()).inflate( R.layout.list_item_admin, parent, false );
    final GroupPictureShareViewHolder holder = new GroupPictureShareViewHolder(activity);
    holder.avatar = (ObservingImageView) v.findViewById( R.id.admin_photo );
    holder.username = (TextView) v.findViewById( R.id.admin_username );
    v.setTag( holder );
    return v;
  }
}
