/*
 * Forces a full reload of the owner's sections, then tells both inner adapters and the owner that
 * the data changed.
 */
package com.app.ui;

final class RefreshTask implements Runnable {
  RefreshTask(final SectionedGridAdapter owner) {
    this.owner = owner;
  }
  
  final SectionedGridAdapter owner;
  
  @Override
  public final void run() {
    // sections must be nulled because rebuild returns early while they are set. Clearing
    // updatePending lets the next source change schedule another run.
    this.owner.sections = null;
    this.owner.updatePending = false;
    this.owner.rebuild();
    this.owner.itemAdapter.notifyDataSetChanged();
    this.owner.headerAdapter.notifyDataSetChanged();
    this.owner.notifyDataSetChanged();
  }
}
