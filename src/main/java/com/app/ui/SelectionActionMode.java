package com.app.ui;

import android.app.Activity;
import android.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.widget.AbsListView;

import com.app.ui.activities.BaseSlidingMenuActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select mode of a list screen: the list's items are checked by tapping them while the
 * action bar shows the screen's selection menu. Menu taps go to the screen.
 */
public class SelectionActionMode<T> {

    final ChatItemListener host;
    final int menuRes;
    private final AbsListView defaultList;
    final SelectionModeListener listener;
    AbsListView list;
    ActionMode actionMode;

    public SelectionActionMode(ChatItemListener host, int menuRes, AbsListView list, SelectionModeListener listener) {
        this.host = host;
        this.menuRes = menuRes;
        this.defaultList = list;
        this.list = list;
        this.listener = listener;
        SelectionItemListener itemListener = new SelectionItemListener(this);
        list.setOnItemClickListener(itemListener);
        list.setOnItemLongClickListener(itemListener);
    }

    /** Starts the selection mode on the list given at construction. */
    public final void start() {
        startSelection(defaultList);
    }

    /** Starts the selection mode on a list; it does nothing while one runs. */
    public final void startSelection(AbsListView selectionList) {
        if (actionMode != null) {
            return;
        }
        Activity activity = ((Fragment) host).getActivity();
        if (activity == null) {
            return;
        }
        list = selectionList;
        list.clearChoices();
        list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        actionMode = activity.startActionMode(new SelectionModeCallback(this));
        if (listener != null) {
            listener.onSelectionModeChanged(true);
        }
    }

    /** The checked items, in list order. */
    public final List<T> getSelectedItems() {
        List<T> selected = new ArrayList<T>();
        if (list == null) {
            return selected;
        }
        SparseBooleanArray checked = list.getCheckedItemPositions();
        if (checked == null) {
            return selected;
        }
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                selected.add((T) list.getItemAtPosition(checked.keyAt(i)));
            }
        }
        return selected;
    }

    public final void selectAll(AbsListView selectionList) {
        startSelection(selectionList);
        for (int i = 0; i < selectionList.getCount(); i++) {
            // header and footer views hold no item
            selectionList.setItemChecked(i, selectionList.getItemAtPosition(i) != null);
        }
        invalidate();
    }

    public final void clearSelection() {
        if (list != null) {
            list.clearChoices();
            list.requestLayout();
        }
        invalidate();
    }

    /** Refreshes the selection menu, e.g. after the selection changed. */
    public final void invalidate() {
        if (actionMode != null) {
            actionMode.invalidate();
        }
    }

    /** Ends the selection mode; the list goes back to plain taps. */
    public final void finish() {
        if (actionMode != null) {
            actionMode.finish();
        } else if (list != null) {
            list.clearChoices();
            list.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
            list.requestLayout();
        }
    }

    /** Ends the selection mode and closes the screen's slide menu that holds the selection's options. */
    public final void dismissPopup() {
        finish();
        Activity activity = ((Fragment) host).getActivity();
        if (activity instanceof BaseSlidingMenuActivity) {
            ((BaseSlidingMenuActivity) activity).closeSlideMenu();
        }
    }

    public final void reset() {
        finish();
        list = defaultList;
    }

    public final void destroy() {
        finish();
    }

    /** Called when the action mode has ended, however it ended. */
    final void onModeEnded() {
        actionMode = null;
        if (list != null) {
            list.clearChoices();
            list.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
            list.requestLayout();
        }
        if (listener != null) {
            listener.onSelectionModeChanged(false);
        }
    }
}
