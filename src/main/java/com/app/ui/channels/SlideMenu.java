package com.app.ui.channels;

import android.view.View;

import com.app.ui.slidingmenu.ActionMenu;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.calvilio.ui.channels.SlideMenuFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide action menu under the names the group lobby uses: a plain item list, and a footer
 * item with its own click listener.
 */
public class SlideMenu extends ActionMenu {

    public SlideMenu(SlideMenuFragment menu) {
        super(menu);
    }

    public final void setItems(List<? extends SlidingMenuItem> items) {
        setOverflowItems(new ArrayList<SlidingMenuItem>(items));
    }

    public final void setOnItemClickListener(OnSlideMenuItemClickListener listener) {
        setOnItemSelectedListener(listener);
    }

    public final void setFooterItem(SlidingMenuItem item) {
        setActionItem(item);
    }

    public final void setOnFooterItemClickListener(View.OnClickListener listener) {
        setOnDeleteListener(listener);
    }
}
