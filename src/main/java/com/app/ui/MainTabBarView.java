/*
 * Builds the nine tabs of the inflated tab bar. Each tab view is tagged with its integer id,
 * registered in tabHolders under that same id, and clicks go to this view. A click on contacts,
 * invites, channels, shop or the left menu is turned into id 7, and any other tab passes its own
 * id to selectTab. selectTab moves the activated state, fades left-side tabs in or out, schedules
 * the matching overflow icon animation and then notifies the MainMenuCallback. Among the left-side
 * tabs (ids 1, 4, 5, 6, 7), setLeftTabVisibility keeps exactly one visible.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.AppLogger;
import com.app.R;

import java.util.HashMap;

/**
 * MainTabBarView is the main tab bar.
 * Tab ids: 0 chats, 1 contacts, 2 groups, 3 updates, 4 invites, 5 channels,
 * 6 shop, 7 left menu, 8 overflow.
 */
public class MainTabBarView extends LinearLayout implements View.OnClickListener {

    /**
     * Maps tab id to its holder; after the constructor, ids 0 to 8 are all present. Any other id
     * yields null, and the get helpers below return null for it.
     */
    private final HashMap<Integer, TabHolder> tabHolders = new HashMap<Integer, TabHolder>();

    private final ImageView invitesOverflowIcon;
    private final ImageView channelsOverflowIcon;
    private final ImageView contactsOverflowIcon;
    private final ImageView shopOverflowIcon;

    /**
     * overflowIconLocation, overflowIconWidth and overflowIconOffset are package-private, so other
     * classes in com.app.ui can read them; this class writes them only in the constructor.
     */
    final int[] overflowIconLocation = new int[2];

    /**
     * Width in pixels of the ic_tab_taboverflow bitmap.
     */
    final int overflowIconWidth;

    int overflowIconOffset = 0;

    private MainMenuCallback tabClickListener = null;
    /**
     * Starts at tab 0 and changes only in selectTab, for any id other than 7 and 8.
     */
    private int selectedTab = 0;

    private final Animation fadeInAnimation;
    private final Animation fadeOutAnimation;

    public MainTabBarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_main_tab_bar, this, true);

        // All nine holders get this bar and the same byte argument. Contacts, groups and overflow
        // get no badge below, and the left menu gets no label.
        final TabHolder chats = new TabHolder(this, (byte) 0);
        final TabHolder contacts = new TabHolder(this, (byte) 0);
        final TabHolder groups = new TabHolder(this, (byte) 0);
        final TabHolder invites = new TabHolder(this, (byte) 0);
        final TabHolder channels = new TabHolder(this, (byte) 0);
        final TabHolder updates = new TabHolder(this, (byte) 0);
        final TabHolder shop = new TabHolder(this, (byte) 0);
        final TabHolder leftMenu = new TabHolder(this, (byte) 0);
        final TabHolder overflow = new TabHolder(this, (byte) 0);

        // chats tab
        chats.tabView = (RelativeLayout) findViewById(R.id.tab_chats);
        chats.tabView.setOnClickListener(this);
        // The tag is an autoboxed Integer, so findViewWithTag(selectedTab) in selectTab matches it
        // by equals, and onClick can cast it back to Integer.
        chats.tabView.setTag(0);
        chats.label = (TextView) findViewById(R.id.chats_label);
        chats.icon = (ImageView) findViewById(R.id.chats_icon);
        chats.badge = (ImageView) findViewById(R.id.chats_badge);

        // contacts tab
        contacts.tabView = (RelativeLayout) findViewById(R.id.tab_contacts);
        contacts.tabView.setOnClickListener(this);
        contacts.tabView.setTag(1);
        contacts.label = (TextView) findViewById(R.id.contacts_label);
        contacts.icon = (ImageView) findViewById(R.id.contacts_icon);

        // groups tab
        groups.tabView = (RelativeLayout) findViewById(R.id.tab_groups);
        groups.tabView.setOnClickListener(this);
        groups.tabView.setTag(2);
        groups.icon = (ImageView) findViewById(R.id.groups_icon);
        groups.label = (TextView) findViewById(R.id.groups_label);

        // invites tab
        invites.tabView = (RelativeLayout) findViewById(R.id.tab_invites);
        invites.tabView.setOnClickListener(this);
        // Invites is tagged 4 and updates is tagged 3. Ids follow the numbering in the class
        // comment, not the order in which the tabs are set up here.
        invites.tabView.setTag(4);
        invites.label = (TextView) findViewById(R.id.invites_label);
        invites.icon = (ImageView) findViewById(R.id.invites_icon);
        invites.badge = (ImageView) findViewById(R.id.invites_badge);

        // channels tab
        channels.tabView = (RelativeLayout) findViewById(R.id.tab_channels);
        channels.tabView.setOnClickListener(this);
        channels.tabView.setTag(5);
        channels.label = (TextView) findViewById(R.id.channels_label);
        channels.icon = (ImageView) findViewById(R.id.channels_icon);
        channels.badge = (ImageView) findViewById(R.id.channels_badge);

        // updates tab
        updates.tabView = (RelativeLayout) findViewById(R.id.tab_updates);
        updates.tabView.setOnClickListener(this);
        updates.tabView.setTag(3);
        updates.label = (TextView) findViewById(R.id.updates_label);
        updates.icon = (ImageView) findViewById(R.id.updates_icon);
        updates.badge = (ImageView) findViewById(R.id.updates_badge);

        // shop tab
        shop.tabView = (RelativeLayout) findViewById(R.id.tab_shop);
        shop.tabView.setOnClickListener(this);
        shop.tabView.setTag(6);
        shop.label = (TextView) findViewById(R.id.shop_label);
        shop.icon = (ImageView) findViewById(R.id.shop_icon);
        shop.badge = (ImageView) findViewById(R.id.shop_badge);

        // left menu tab
        leftMenu.tabView = (RelativeLayout) findViewById(R.id.tab_leftmenu);
        leftMenu.tabView.setOnClickListener(this);
        leftMenu.tabView.setTag(7);
        leftMenu.icon = (ImageView) findViewById(R.id.leftmenu_icon);
        leftMenu.badge = (ImageView) findViewById(R.id.leftmenu_badge);

        // overflow tab
        overflow.tabView = (RelativeLayout) findViewById(R.id.tab_overflow);
        overflow.tabView.setOnClickListener(this);
        overflow.tabView.setTag(8);
        overflow.label = (TextView) findViewById(R.id.overflow_label);
        overflow.icon = (ImageView) findViewById(R.id.overflow_icon);

        // overflow icons
        invitesOverflowIcon = (ImageView) findViewById(R.id.leftmenu_icon_invites_overflow);
        channelsOverflowIcon = (ImageView) findViewById(R.id.leftmenu_icon_channels_overflow);
        contactsOverflowIcon = (ImageView) findViewById(R.id.leftmenu_icon_contacts_overflow);
        shopOverflowIcon = (ImageView) findViewById(R.id.leftmenu_icon_shop_overflow);
        // Called during construction, so the coordinates are whatever the view reports before it
        // has been laid out on screen.
        invitesOverflowIcon.getLocationOnScreen(overflowIconLocation);

        Drawable overflowDrawable = getResources().getDrawable(R.drawable.ic_tab_taboverflow);
        // The cast requires ic_tab_taboverflow to resolve to a BitmapDrawable; any other drawable
        // type throws ClassCastException here.
        overflowIconWidth = ((BitmapDrawable) overflowDrawable).getBitmap().getWidth();

        overflowIconOffset = getResources().getDimensionPixelSize(R.dimen.tab_bar_overflow_icon_offset);

        // Both fades wait 150 ms and then run for 200 ms, so a tab change finishes about 350 ms
        // after it starts. The same two instances are shared by every tab's icon and label.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(200);
        fadeInAnimation.setStartOffset(150);
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(200);
        fadeOutAnimation.setStartOffset(150);

        tabHolders.put(0, chats);
        tabHolders.put(1, contacts);
        tabHolders.put(2, groups);
        tabHolders.put(4, invites);
        tabHolders.put(5, channels);
        tabHolders.put(3, updates);
        tabHolders.put(6, shop);
        tabHolders.put(7, leftMenu);
        tabHolders.put(8, overflow);

        // Runs after tabHolders is filled, because selectTab looks tab views up through it.
        // tabClickListener is still null at this point, so no callback fires.
        selectTab(0);
    }

    /**
     * Example: with selectedTab 0, selectTab(4) deactivates tab 0 and activates tab 4. It then
     * leaves tab 4 as the only visible left-side tab, fades in its icon and label, schedules the
     * invites overflow icon to show, and sets selectedTab to 4. A later selectTab(2) fades tab 4
     * out, schedules the invites overflow icon to hide, and sets selectedTab to 2. Ids 7 and 8
     * skip all of this and only notify the listener.
     */
    public final void selectTab(int id) {

        // the overflow and left menu tabs do not change the selected tab
        if ((id != 8) && (id != 7)) {
            // findViewWithTag searches this view and its descendants, comparing tags with equals.
            final View tabView = findViewWithTag(selectedTab);

            if (tabView != null) {
                tabView.setActivated(false);
            }
            final View newTabView = findViewWithTag(id);

            if (newTabView != null) {
                newTabView.setActivated(true);
            }
            switch (id) {
                case 0: // chats
                case 2: // groups
                case 3: // updates
                    // The previous tab fades out only when it was a left-side tab; moving between
                    // 0, 2 and 3 changes only the activated state. setLeftTabVisibility is not
                    // called on this path.
                    if (selectedTab == 4) {
                        animateTab(selectedTab, false);
                        animateOverflowIcon((ViewGroup) getTabView(4), invitesOverflowIcon, false);
                    } else if (selectedTab == 5) {
                        animateTab(selectedTab, false);
                        animateOverflowIcon((ViewGroup) getTabView(5), channelsOverflowIcon, false);
                    } else if (selectedTab == 1) {
                        animateTab(selectedTab, false);
                        animateOverflowIcon((ViewGroup) getTabView(1), contactsOverflowIcon, false);
                    } else if (selectedTab == 6) {
                        animateTab(selectedTab, false);
                        animateOverflowIcon((ViewGroup) getTabView(6), shopOverflowIcon, false);
                    }
                    break;

                case 4: // invites
                    // Visibility is set before the fade-in starts, so the tab being animated is
                    // already VISIBLE.
                    setLeftTabVisibility(id);
                    animateTab(id, true);
                    animateOverflowIcon((ViewGroup) getTabView(4), invitesOverflowIcon, true);
                    break;

                case 5: // channels
                    setLeftTabVisibility(id);
                    animateTab(id, true);
                    animateOverflowIcon((ViewGroup) getTabView(5), channelsOverflowIcon, true);
                    break;

                case 1: // contacts
                    setLeftTabVisibility(id);
                    animateTab(id, true);
                    animateOverflowIcon((ViewGroup) getTabView(1), contactsOverflowIcon, true);
                    break;

                case 6: // shop
                    setLeftTabVisibility(id);
                    animateTab(id, true);
                    animateOverflowIcon((ViewGroup) getTabView(6), shopOverflowIcon, true);
                    break;
            }

            // Also stored for ids that match no case, for example 9, since the switch has no
            // default branch.
            selectedTab = id;
        }

        // Fires for every id, including 7 and 8, which did not change the selection.
        if (tabClickListener != null) {
            tabClickListener.onMenuItemSelected(id);
        }
    }

    /**
     * Enables or disables the overflow tab together with its icon and label, so all three show the
     * same enabled state.
     */
    public final void setOverflowEnabled(boolean enabled) {
        View overflowTab = getTabView(8);

        if (overflowTab != null) {
            overflowTab.setEnabled(enabled);

            TextView overflowLabel = getTabLabel(8);
            ImageView overflowIcon = getTabIcon(8);

            if (overflowIcon != null) {
                overflowIcon.setEnabled(enabled);
            }
            if (overflowLabel != null) {
                overflowLabel.setEnabled(enabled);
            }
        }
    }

    /**
     * Both this helper and the two below return null for ids missing from tabHolders, and for
     * fields never assigned, such as the left menu's label.
     */
    private TextView getTabLabel(final int id) {
        TextView result = null;

        if (tabHolders.get(id) != null) {
            result = tabHolders.get(id).label;
        }
        return result;
    }

    private View getTabView(final int id) {
        View result = null;

        if (tabHolders.get(id) != null) {
            result = tabHolders.get(id).tabView;
        }
        return result;
    }

    private ImageView getTabIcon(final int id) {
        ImageView result = null;

        if (tabHolders.get(id) != null) {
            result = tabHolders.get(id).icon;
        }
        return result;
    }

    /**
     * When hiding, tabs 0, 3, 4, 6 and 7 use INVISIBLE, which keeps their layout space, while
     * channels (5) uses GONE, which frees it. Ids 1, 2 and 8 match no case and nothing changes,
     * which matters because those holders have no badge.
     */
    public void setBadgeEnabled(final int id, final boolean visible) {
        final TabHolder holder = tabHolders.get(id);

        if (holder != null) {
            switch (id) {
                case 4: // invites
                case 6: // shop
                case 7: // left menu
                    holder.badge.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    break;

                case 0: // chats
                case 3: // updates
                    holder.badge.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    // Chats and updates also request a redraw of the badge after the visibility
                    // change.
                    holder.badge.invalidate();
                    break;

                case 5: // channels
                    holder.badge.setVisibility(visible ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    }

    /**
     * Shows only the left-menu tab among the left-side tabs; selectedTab and the activated state
     * stay as they are.
     */
    public final void reset() {
        setLeftTabVisibility(7);
    }

    /**
     * Example: id 4 makes tab 4 VISIBLE and sets tabs 1, 5, 6 and 7 to GONE. An id outside {1, 4,
     * 5, 6, 7}, such as 0, hides all five. This needs holders for all five ids, which the
     * constructor provides.
     */
    private void setLeftTabVisibility(final int id) {
        getTabView(1).setVisibility((id == 1) ? View.VISIBLE : View.GONE);
        getTabView(4).setVisibility((id == 4) ? View.VISIBLE : View.GONE);
        getTabView(5).setVisibility((id == 5) ? View.VISIBLE : View.GONE);
        getTabView(6).setVisibility((id == 6) ? View.VISIBLE : View.GONE);
        getTabView(7).setVisibility((id == 7) ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds a single listener; a new one replaces the old one, and null stops callbacks.
     */
    public void setOnTabClickListener(final MainMenuCallback listener) {
        tabClickListener = listener;
    }

    @Override
    public void onClick(final View v) {
        // Relies on every clicked tab carrying the Integer tag set in the constructor.
        final int tagNumber = (Integer) v.getTag();

        AppLogger.logGestureEvent("Clicked. ID: " + tagNumber, MainTabBarView.class);
        // These tabs open the left menu: selectTab(7) leaves selectedTab unchanged and passes 7 to
        // the listener.
        if ((tagNumber == 4) || (tagNumber == 1) || (tagNumber == 7) || (tagNumber == 5) || (tagNumber == 6)) {

            // Show left menu panel
            selectTab(7);
        } else {
            // Reached for tabs 0, 2, 3 and 8.
            selectTab(tagNumber);
        }
    }


    // animations

    private void animateTab(final int tabId, final boolean show) {

        // Each fade-out installs a fresh TabFadeOutListener on the shared fadeOutAnimation,
        // replacing the previous one; a fade-in leaves it in place.
        if (!show) {
            fadeOutAnimation.setAnimationListener(new TabFadeOutListener(this));
        }

        // Needs a non-null icon and label for tabId; the callers pass only ids 1, 4, 5 and 6,
        // which have both.
        getTabIcon(tabId).startAnimation(show ? fadeInAnimation : fadeOutAnimation);

        getTabLabel(tabId).startAnimation(show ? fadeInAnimation : fadeOutAnimation);
    }


    private void animateOverflowIcon(final ViewGroup toIcon, final ImageView overflowIcon, final boolean show) {
        // Defers the overflow icon animation to the next pre-draw pass of toIcon's view tree,
        // which comes after the layout pass that applies the visibility change made in selectTab.
        // Each call adds a new listener.
        toIcon.getViewTreeObserver().addOnPreDrawListener(new OverflowIconPreDrawListener(this, toIcon, show, overflowIcon));
    }
}
