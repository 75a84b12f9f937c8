/*
 * Binds SlidingMenuItem rows of the slide-menu list, with the item's index as each row's key.
 * createView builds a SlidingMenuItemView and caches its child views in a SlideMenuViewHolder tag.
 * bindView reads the holder back and applies the badge icon, selection splat, title, subtitle and
 * enabled state. It also picks a background from the owning fragment's actionMode flag and the
 * item's expanded state.
 */
package com.calvilio.ui.channels;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.observable.ItemPreparer;
import com.app.observable.ItemSource;
import com.app.ui.KeyedListAdapter;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.ui.slidingmenu.SlidingMenuItemView;

final class SlideMenuAdapter extends KeyedListAdapter {

    /**
     * Fragment that creates this adapter in onCreateView and supplies the actionMode flag and
     * resources.
     */
    final SlideMenuFragment owner;

    @Override
    protected final Object toKey(final Object item) {
        return ((SlidingMenuItem) item).index;
    }

    @Override
    protected final void bindView(final View view, final Object item) {
        final SlidingMenuItem slidingMenuItem = (SlidingMenuItem) item;
        final SlideMenuViewHolder viewHolder = (SlideMenuViewHolder) view.getTag();

        // The badge count is used as the icon's image resource id; without one the icon is hidden.
        if (slidingMenuItem.getBadgeCount().isPresent()) {
            viewHolder.icon.setImageResource((Integer) slidingMenuItem.getBadgeCount().get());
            viewHolder.icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.GONE);
        }

        // Icon and title are enabled only for visible items, matching the click listener, which
        // ignores taps on invisible ones.
        viewHolder.icon.setEnabled(slidingMenuItem.isVisible());
        // The item is prepared before highlighted is read; highlighted rows draw the icon at 0.7
        // alpha, others fully opaque.
        ItemPreparer.prepare(slidingMenuItem);
        viewHolder.icon.setAlpha(slidingMenuItem.highlighted ? 0.7f : 1.0f);
        // An index of -1 leaves the icon's id as it was; any other index becomes the icon's view
        // id.
        if (slidingMenuItem.index != -1) {
            viewHolder.icon.setId(slidingMenuItem.index);
        }

        viewHolder.splat.setVisibility(slidingMenuItem.isSelected() ? View.VISIBLE : View.GONE);
        viewHolder.title.setText(slidingMenuItem.getTitle());
        viewHolder.title.setEnabled(slidingMenuItem.isVisible());

        viewHolder.subtitle.setText(slidingMenuItem.getSubtitle());

        // Action mode takes precedence over the expanded look, and in that branch the subtitle
        // color is not set.
        if (owner.actionMode) {
            view.setBackgroundDrawable(owner.getResources().getDrawable(
                    R.drawable.list_item_slidemenu_action_background));
        } else if (slidingMenuItem.isExpanded()) {
            view.setBackgroundColor(owner.getResources().getColor(R.color.selection_and_info));
            viewHolder.subtitle.setTextColor(Color.WHITE);
        } else {
            view.setBackgroundDrawable(owner.getResources().getDrawable(
                    R.drawable.list_item_slidemenu_background));
            viewHolder.subtitle.setTextColor(owner.getResources().getColor(R.color.slide_menu_subtitle_text));
        }

        // A null subtitle hides the subtitle view and uses the single-line title size; both sizes
        // come from dimension resources and are applied in pixels.
        if (slidingMenuItem.getSubtitle() == null) {
            viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    view.getResources().getDimension(R.dimen.slide_menu_single_line_text_size));
            viewHolder.subtitle.setVisibility(View.GONE);
        } else {
            viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    view.getResources().getDimension(R.dimen.slide_menu_multi_line_text_size));
            viewHolder.subtitle.setVisibility(View.VISIBLE);
        }
    }

    public SlideMenuAdapter(final SlideMenuFragment owner, final ItemSource itemSource) {
        super(itemSource);
        this.owner = owner;
    }

    @Override
    protected final View createView(final int position, final View view, final ViewGroup parent) {
        final SlideMenuViewHolder viewHolder = new SlideMenuViewHolder(this);

        // Each row is a SlidingMenuItemView built from the parent's context; its children are
        // looked up once here and cached on the holder.
        final SlidingMenuItemView menuItemView = new SlidingMenuItemView(parent.getContext());

        viewHolder.icon = (ImageView) menuItemView.findViewById(R.id.slide_menu_item_icon);
        viewHolder.splat = (ImageView) menuItemView.findViewById(R.id.slide_menu_item_splat);
        viewHolder.title = (TextView) menuItemView.findViewById(R.id.slide_menu_item_title);
        viewHolder.subtitle = (TextView) menuItemView.findViewById(R.id.slide_menu_item_subTitle);
        menuItemView.setTag(viewHolder);
        return menuItemView;
    }
}
