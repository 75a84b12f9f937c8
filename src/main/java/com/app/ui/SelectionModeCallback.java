package com.app.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The action mode of a SelectionActionMode: shows its menu and the number of checked items, and
 * hands menu taps to the screen.
 */
final class SelectionModeCallback implements ActionMode.Callback {
    final SelectionActionMode<?> selection;

    SelectionModeCallback(SelectionActionMode<?> selection) {
        this.selection = selection;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(selection.menuRes, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        mode.setTitle(String.valueOf(selection.getSelectedItems().size()));
        return true;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return selection.host.onActionItemClicked(item);
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        selection.onModeEnded();
    }
}
