/*
 * Merges bursts of source change notifications into one scheduled refresh of the owner.
 */
package com.app.ui;

import com.app.observable.ChangeListener;

final class SourceChangeObserver implements ChangeListener {
  SourceChangeObserver(final SectionedGridAdapter owner) {
    this.owner = owner;
  }
  
  final SectionedGridAdapter owner;
  
  @Override
  public final void onSourceChanged() {
    // updatePending stays true until RefreshTask runs and clears it, so any number of changes
    // before then post just one task.
    if (!this.owner.updatePending) {
      this.owner.updatePending = true;
      this.owner.scheduler.post(this.owner.refreshTask);
    }
  }
  
}
