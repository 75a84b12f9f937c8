package com.app.ui.slidingmenu;

import android.view.View;

import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.calvilio.ui.channels.SlideMenuFragment;

import java.util.List;

/**
 * A slide menu with a list of items and one special item at the bottom (the action or delete
 * item). It fills the SlideMenuFragment it wraps.
 */
public class ActionMenu {

    private final SlideMenuFragment menu;
    SlidingMenuItem actionItem;
    OnSlideMenuItemClickListener listener;

    public ActionMenu(SlideMenuFragment menu) {
        this.menu = menu;
    }

    /** The items, a header and the bottom item. */
    public final void setItems(List<SlidingMenuItem> items, SlidingMenuItem header, SlidingMenuItem bottomItem) {
        actionItem = bottomItem;
        menu.setItems(items, header, bottomItem);
    }

    public final void setOverflowItems(List<SlidingMenuItem> items) {
        menu.setItems(items, null, actionItem);
    }

    public final void setActionItem(SlidingMenuItem item) {
        actionItem = item;
        menu.setBottomItem(item);
    }

    /** Told of a tap on any item, the bottom item included. */
    public final void setListener(OnSlideMenuItemClickListener listener) {
        setOnItemSelectedListener(listener);
        setOnDeleteListener(new ActionItemClickForwarder(this));
    }

    public final void setOnItemSelectedListener(OnSlideMenuItemClickListener listener) {
        this.listener = listener;
        menu.setItemClickListener(listener);
    }

    public final void setOnDeleteListener(View.OnClickListener listener) {
        menu.setBottomClickListener(listener);
    }
}
