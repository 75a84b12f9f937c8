package com.app.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

/**
 * Taps and long presses on the items of a SelectionActionMode's list: outside the selection mode a
 * tap goes to the screen; inside it the tap has already toggled the item's check. A long press
 * checks the pressed item alone, so that the screen's actions apply to it.
 */
final class SelectionItemListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    final SelectionActionMode<?> selection;

    SelectionItemListener(SelectionActionMode<?> selection) {
        this.selection = selection;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (selection.actionMode != null) {
            selection.invalidate();
            selection.host.onSelectionChanged(item);
        } else {
            selection.host.onItemClick(item);
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (selection.actionMode == null) {
            AbsListView list = (AbsListView) parent;
            list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            list.setItemChecked(position, true);
            selection.list = list;
        }
        return selection.host.onItemLongClick(parent.getItemAtPosition(position));
    }
}
