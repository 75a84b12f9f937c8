/*
 * Forwards taps on list rows to the fragment's item click listener, using the index of the row
 * within the adapter.
 */
package com.calvilio.ui.channels;

import android.view.View;
import android.widget.AdapterView;

import com.app.ui.slidingmenu.SlidingMenuItem;

final class SlideMenuItemClickListener implements AdapterView.OnItemClickListener {

    final SlideMenuFragment owner;

    SlideMenuItemClickListener(final SlideMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        if (owner.listView != null) {
            // Ignore headers:
            final int itemIndex = position - owner.listView.getHeaderViewsCount();
            if (itemIndex >= 0 && itemIndex < owner.adapter.getCount()
                    && ((SlidingMenuItem) owner.adapter.getItem(itemIndex)).isVisible()) {

                owner.itemClickListener.onItemClick((SlidingMenuItem) owner.adapter.getItem(itemIndex), itemIndex);
            }
        }
    }

}
