/*
 * Serves the owner's section headers as adapter rows: one row per section, whose item is the
 * section key. Header views are created and bound through the owner's hooks.
 */
package com.app.ui;

import android.view.View;
import android.view.ViewGroup;

final class SectionItemAdapter extends ObservingAdapter {
  SectionItemAdapter(final SectionedGridAdapter owner) {
    this.owner = owner;
  }
  
  final SectionedGridAdapter owner;
  
  @Override
  public final int getCount() {return this.owner.sections.size();}
  
  @Override
  public final Object getItem(final int position) {
    // Out-of-range positions return null instead of throwing.
    if (position < 0 || position >= this.owner.sections.size())
      return null;
    
    return ((Section)this.owner.sections.get(position)).key;
  }
  
  /**
   * The position doubles as the id, matching the false hasStableIds below, because after a rebuild
   * a position may hold a different section.
   */
  @Override
  public final long getItemId(final int position) {return position;}
  
  @Override
  protected final View createView(final int i, final View headerView, final ViewGroup gv) {
    return this.owner.newSectionHeaderView();
  }
  
  @Override
  protected final void bindView(final View convertView, final Object item) {
    this.owner.bindHeader(convertView, item);
  }
  
  @Override
  public final boolean hasStableIds() {return false;}
}
