/*
 * Passes data changes from the wrapped delegate adapter on as changes of the owning
 * SectionedGridAdapter, so the owner's observers see them.
 */
package com.app.ui;

import android.database.DataSetObserver;

final class ItemsDataObserver extends DataSetObserver {
  ItemsDataObserver(final SectionedGridAdapter owner) {
    this.owner = owner;
  }
  
  final SectionedGridAdapter owner;
  
  @Override
  public final void onChanged() {
    super.onChanged();
    this.owner.notifyDataSetChanged();
  }
  
  /**
   * Invalidation is deliberately not passed on.
   */
  @Override
  public final void onInvalidated() {}
}
