package com.app.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * This adapter covers the flat items array. It creates views with newItemView(), binds them with
 * bindItem(), and is wrapped by the delegate.
 */
final class HeaderItemAdapter extends ObservingAdapter {
  HeaderItemAdapter(final SectionedGridAdapter owner) {
    this.owner = owner;
  }
  
  final SectionedGridAdapter owner;
  
  @Override
  public final int getCount() {return this.owner.items.length;}
  
  @Override
  public final Object getItem(final int position) {return this.owner.items[position];}
  
  /**
   * Ids come from the same idMap as the outer adapter's ids.
   */
  @Override
  public final long getItemId(final int position) {return this.owner.idMap.itemIds[position];}
  
  @Override
  protected final void bindView(final View convertView, final Object item) {
    this.owner.bindItem(convertView, item);
  }
  
  @Override
  protected final View createView(final int i, final View footerView, final ViewGroup gv) {
    return this.owner.newItemView(gv);
  }
  
  @Override
  public final boolean hasStableIds() {return true;}
}
