/*
 * Hosts a slide menu made of a ListView, fed by a SlideMenuItemList through a SlideMenuAdapter,
 * plus separately bound top and bottom items outside the list. setItems stores the list, notifies
 * the list's cache so the adapter redraws, then rebinds the top and bottom views. refresh replays
 * that call with the current state. Items and listeners may arrive before onCreateView: the touch
 * listener is held until the view exists, and the top and bottom setters look their views up on
 * demand once rootView is set. A SlideMenuChangeObserver runs from onResume to onPause to hide an
 * empty list.
 */
package com.calvilio.ui.channels;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.emoticon.EmoticonManager;

import java.util.List;

public class SlideMenuFragment extends Fragment {

    /**
     * Set in onCreateView and read by SlideMenuItemClickListener and SlideMenuChangeObserver, so
     * both rely on the view having been created.
     */
    ListView listView;
    SlideMenuAdapter adapter;

    /**
     * Cached views for the bottom and top items; set in onCreateView, or looked up by
     * setBottomItem and setTopItem while still null.
     */
    private View bottomLayout = null;
    private View bottomItemView = null;
    private View topItemView = null;
    /**
     * The last items given to setBottomItem and setTopItem, replayed by refresh.
     */
    private SlidingMenuItem bottomItem = null;
    private SlidingMenuItem topItem = null;
    /**
     * Backs the adapter; its items field holds the caller's list, and its compute step drops
     * disabled entries.
     */
    final SlideMenuItemList items = new SlideMenuItemList(this);

    OnSlideMenuItemClickListener itemClickListener = null;
    private OnClickListener bottomClickListener = null;

    /**
     * Set only by enableActionMode; when true, list rows and the bottom item use the action
     * background instead of the expanded or normal look.
     */
    boolean actionMode = false;

    /**
     * Touch listener given before the view existed, applied by onCreateView.
     */
    private OnTouchListener touchListener = null;

    /**
     * Null until onCreateView; the setters check it to decide whether views can be touched yet.
     */
    private View rootView = null;

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_slide_menu, container, false);
        // Apply a touch listener that setTouchListener stored before the view existed.
        if (touchListener != null) {
            rootView.setOnTouchListener(touchListener);
        }

        // Divider views added as header and footer of the list
        final View headerFooterDivider = inflater.inflate(R.layout.slide_menu_divider, listView, false);
        final View headerFooterDivider2 = inflater.inflate(R.layout.slide_menu_divider, listView, false);

        listView = (ListView) rootView.findViewById(R.id.slide_menu_list);
        // One divider is added as a header and one as a footer, so list positions run one ahead of
        // adapter indexes, which SlideMenuItemClickListener corrects for.
        listView.addHeaderView(headerFooterDivider);
        listView.addFooterView(headerFooterDivider2);

        // The adapter observes the same SlideMenuItemList that setItems updates.
        adapter = new SlideMenuAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SlideMenuItemClickListener(this));

        bottomLayout = rootView.findViewById(R.id.slide_menu_bottom_item_layout);
        bottomItemView = bottomLayout.findViewById(R.id.slide_menu_bottom_item);
        topItemView = rootView.findViewById(R.id.slide_menu_top_item);

        // A tap on the root area refreshes the menu through SlideMenuRootClickListener.
        rootView.setOnClickListener(new SlideMenuRootClickListener(this));
        return rootView;
    }

    public final void setItemClickListener(final OnSlideMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    public final void setBottomClickListener(final OnClickListener listener) {
        bottomClickListener = listener;
        // Must run after onCreateView, because bottomItemView is dereferenced here; a null
        // listener also disables the bottom view.
        bottomItemView.setOnClickListener(bottomClickListener);
        bottomItemView.setEnabled(bottomClickListener != null);
    }

    public final void setTouchListener(final OnTouchListener listener) {
        // With a view present, the listener is applied at once and the field is left unchanged;
        // otherwise it is kept for onCreateView.
        if (rootView != null) {
            rootView.setOnTouchListener(listener);
        } else {
            this.touchListener = listener;
        }
    }

    public final SlidingMenuItem getTopItem() {
        return topItem;
    }

    public final void setItems(final List<SlidingMenuItem> items, final SlidingMenuItem topItem,
            final SlidingMenuItem bottomItem) {
        if (items != null) {
            // The list is stored by reference, not copied, so a later call with null items clears
            // the list this call passed in.
            this.items.items = items;
            this.items.cache.notifyChanged();
        } else {
            this.items.items.clear();
            this.items.cache.notifyChanged();
        }
        // Top and bottom are rebound on every call, so passing null for either one hides it.
        setTopItem(topItem);
        setBottomItem(bottomItem);
    }

    public final void setItems(final List<SlidingMenuItem> items) {
        // Hides any top and bottom item, since both are passed as null.
        setItems(items, null, null);
    }

    public final void setBottomItem(final SlidingMenuItem bottomItem) {
        // A call before onCreateView only records the item; the views are bound when a later call,
        // such as refresh, finds rootView set.
        this.bottomItem = bottomItem;
        if (bottomLayout == null && rootView != null) {
            bottomLayout = rootView.findViewById(R.id.slide_menu_bottom_item_layout);
        }
        if (bottomItemView == null && rootView != null) {
            bottomItemView = bottomLayout.findViewById(R.id.slide_menu_bottom_item);
        }

        if (this.bottomItem != null) {
            if (bottomItemView != null && bottomItem != null) {
                bottomItemView.setVisibility(View.VISIBLE);
                final ImageView icon = (ImageView) bottomItemView.findViewById(R.id.slide_menu_item_icon);
                final ImageView splat = (ImageView) bottomItemView.findViewById(R.id.slide_menu_item_splat);
                final TextView title = (TextView) bottomItemView.findViewById(R.id.slide_menu_item_title);
                final TextView subTitle = (TextView) bottomItemView.findViewById(R.id.slide_menu_item_subTitle);

                // The badge count is used as the icon's image resource id; without one the icon is
                // hidden.
                if (bottomItem.getBadgeCount().isPresent()) {
                    icon.setImageResource((Integer) bottomItem.getBadgeCount().get());
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }

                splat.setVisibility(bottomItem.isSelected() ? View.VISIBLE : View.GONE);
                // Title and subtitle are formatted by EmoticonManager at the title's current text
                // size and set as spannable text.
                title.setText(EmoticonManager.getInstance(getActivity())
                        .format(bottomItem.getTitle(), title.getTextSize()), TextView.BufferType.SPANNABLE);
                // A null subtitle leaves the earlier text in place, but the subtitle view is
                // hidden further down.
                if (bottomItem.getSubtitle() != null) {
                    subTitle.setText(EmoticonManager.getInstance(getActivity())
                            .format(bottomItem.getSubtitle(), title.getTextSize()), TextView.BufferType.SPANNABLE);
                }

                // Action mode takes precedence over the expanded state; the expanded look uses the
                // selection color with white subtitle text.
                if (actionMode) {
                    bottomItemView
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.list_item_slidemenu_action_background));
                } else if (bottomItem.isExpanded()) {
                    bottomItemView.setBackgroundColor(getResources().getColor(R.color.selection_and_info));
                    subTitle.setTextColor(Color.WHITE);
                } else {
                    bottomItemView.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.list_item_slidemenu_background));
                    subTitle.setTextColor(getResources().getColor(R.color.slide_menu_subtitle_text));
                }
                if (bottomItem.getSubtitle() == null) {
                    // setTextSize(float) takes scaled pixels: 16 for a title alone, 18 when a
                    // subtitle is shown.
                    title.setTextSize(16);
                    subTitle.setVisibility(View.GONE);
                } else {
                    title.setTextSize(18);
                    subTitle.setVisibility(View.VISIBLE);
                }

                // The item's visibility decides whether the bottom view is enabled and clickable,
                // and greys out the title and icon.
                bottomItemView.setEnabled(bottomItem.isVisible());
                bottomItemView.setClickable(bottomItem.isVisible());
                title.setEnabled(bottomItem.isVisible());
                icon.setEnabled(bottomItem.isVisible());
                bottomItemView.invalidate();
            }
            if (bottomLayout != null) {
                // Both dividers around the bottom item are shown whenever a bottom item is set.
                bottomLayout.findViewById(R.id.slide_menu_bottom_divider_top).setVisibility(View.VISIBLE);
                bottomLayout.findViewById(R.id.slide_menu_bottom_divider_bottom).setVisibility(View.VISIBLE);
            }
        } else if (bottomItemView != null) {
            // Without a bottom item, the view is hidden, its texts are cleared and both dividers
            // are hidden.
            bottomItemView.setVisibility(View.GONE);
            final TextView title = (TextView) bottomItemView.findViewById(R.id.slide_menu_item_title);
            final TextView subTitle = (TextView) bottomItemView.findViewById(R.id.slide_menu_item_subTitle);
            title.setText("");
            subTitle.setText("");
            bottomItemView.setVisibility(View.GONE);
            bottomLayout.findViewById(R.id.slide_menu_bottom_divider_top).setVisibility(View.GONE);
            bottomLayout.findViewById(R.id.slide_menu_bottom_divider_bottom).setVisibility(View.GONE);
        }
        if (rootView != null) {
            // Invalidates only once a view exists, since this method can run before onCreateView.
            rootView.invalidate();
        }
    }

    public final void setTopItem(final SlidingMenuItem topItem) {
        // Binds like setBottomItem, but always uses the top-item background color, ignores action
        // mode and expansion, and has no dividers.
        this.topItem = topItem;
        if (topItemView == null && rootView != null) {
            topItemView = rootView.findViewById(R.id.slide_menu_top_item);
        }

        if (topItem != null && topItemView != null && topItem != null) {
            topItemView.setVisibility(View.VISIBLE);
            final ImageView icon = (ImageView) topItemView.findViewById(R.id.slide_menu_item_icon);
            final ImageView splat = (ImageView) topItemView.findViewById(R.id.slide_menu_item_splat);
            final TextView title = (TextView) topItemView.findViewById(R.id.slide_menu_item_title);
            final TextView subTitle = (TextView) topItemView.findViewById(R.id.slide_menu_item_subTitle);

            if (topItem.getBadgeCount().isPresent()) {
                icon.setImageResource((Integer) topItem.getBadgeCount().get());
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }

            splat.setVisibility(topItem.isSelected() ? View.VISIBLE : View.GONE);
            title.setText(EmoticonManager.getInstance(getActivity())
                    .format(topItem.getTitle(), title.getTextSize()), TextView.BufferType.SPANNABLE);
            if (topItem.getSubtitle() != null) {
                subTitle.setText(EmoticonManager.getInstance(getActivity())
                        .format(topItem.getSubtitle(), title.getTextSize()), TextView.BufferType.SPANNABLE);
            }

            topItemView.setBackgroundColor(getResources().getColor(R.color.slide_menu_top_item));
            if (topItem.getSubtitle() == null) {
                title.setTextSize(16);
                subTitle.setVisibility(View.GONE);
            } else {
                title.setTextSize(18);
                subTitle.setVisibility(View.VISIBLE);
            }

            // The item's visibility decides whether the top view is enabled and clickable.
            topItemView.setEnabled(topItem.isVisible());
            topItemView.setClickable(topItem.isVisible());
            topItemView.invalidate();
        } else if (topItemView != null) {
            // Without a top item, the view is hidden and its texts are cleared.
            topItemView.setVisibility(View.GONE);
            final TextView title = (TextView) topItemView.findViewById(R.id.slide_menu_item_title);
            final TextView subTitle = (TextView) topItemView.findViewById(R.id.slide_menu_item_subTitle);
            title.setText("");
            subTitle.setText("");
            topItemView.setVisibility(View.GONE);
        }
        if (rootView != null) {
            rootView.invalidate();
        }

    }

    /**
     * Draws the list, top and bottom items again from what the menu holds now.
     */
    public final void refresh() {
        // items.items is never null, so setItems takes its list branch and notifies the cache
        // again.
        setItems(items.items, topItem, bottomItem);
    }

    public final void enableActionMode() {
        // Only the flag changes; list rows and the bottom item pick it up the next time they are
        // bound, for instance after refresh.
        actionMode = true;
    }

    /**
     * Started in onResume and stopped in onPause, so it runs only while the fragment is resumed,
     * after onCreateView has set listView.
     */
    final private BackgroundTask visibilityObserver = new SlideMenuChangeObserver(this);

    @Override
    public void onResume() {
        super.onResume();
        visibilityObserver.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        visibilityObserver.stop();
    }
}
