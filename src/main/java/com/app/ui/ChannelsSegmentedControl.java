/*
 * Horizontal bar built entirely in the constructor: three equally weighted section options
 * followed by a search button. One ChannelTabClickListener, constructed with this view, is set on
 * all three options. Selection is shown through the activated state and is driven by slide menu
 * item ids. selectOption also reports the id to the listener, while setSelectedOption only updates
 * the display. The notifications option is a frame that holds a centred label and, in its top
 * right corner, a splat image that starts hidden.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;

/**
 * Action bar of the channels sections: discover, my channels and notifications, selected by slide
 * menu item id, with a splat on notifications while some are unread, and a search button.
 */
public class ChannelsSegmentedControl extends LinearLayout {

    final View discoverOption;
    final View myChannelsOption;
    final View notificationsOption;
    private final ImageView notificationSplat;
    private final ImageButton searchButton;
    private OptionSelectedListener listener;

    public ChannelsSegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A single listener instance serves every option, so it has to tell the tapped view apart
        // itself.
        View.OnClickListener clickListener = new ChannelTabClickListener(this);
        discoverOption = addOption(context, R.string.main_channels_discover, clickListener);
        myChannelsOption = addOption(context, R.string.my_channels, clickListener);

        FrameLayout notifications = new FrameLayout(context);
        TextView label = new TextView(context);
        label.setText(R.string.main_channels_notifications);
        label.setGravity(Gravity.CENTER);
        notifications.addView(label);
        notificationSplat = new ImageView(context);
        notificationSplat.setImageResource(R.drawable.ic_tab_invites);
        notificationSplat.setVisibility(View.GONE);
        // Right and top gravity pin the splat over the label's top right corner. It starts GONE,
        // so it takes no room until setNotificationSplatVisibility(true) shows it.
        notifications.addView(notificationSplat, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        notifications.setOnClickListener(clickListener);
        // A width of 0 with weight 1 gives each of the three options an equal share of the space
        // left after the search button, which keeps its wrap-content size.
        addView(notifications, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        notificationsOption = notifications;

        searchButton = new ImageButton(context);
        searchButton.setImageResource(android.R.drawable.ic_menu_search);
        addView(searchButton);
    }

    /**
     * Each call appends a centred, weight-1 label after the views already added, so the order of
     * calls sets the options' left-to-right order.
     */
    private View addOption(Context context, int labelId, View.OnClickListener clickListener) {
        TextView option = new TextView(context);
        option.setText(labelId);
        option.setGravity(Gravity.CENTER);
        option.setOnClickListener(clickListener);
        addView(option, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return option;
    }

    /**
     * Marks the option of a section as selected without telling the listener.
     */
    public final void setSelectedOption(int sectionId) {
        // Each option is activated only when the id matches its own menu item, so an id that
        // matches none of them clears all three.
        discoverOption.setActivated(sectionId == R.id.slide_menu_item_main_discover_channels);
        myChannelsOption.setActivated(sectionId == R.id.slide_menu_item_main_my_channels);
        notificationsOption.setActivated(sectionId == R.id.slide_menu_item_main_channel_notifications);
    }

    /**
     * Selects the option of a section and tells the listener.
     */
    public final void selectOption(int sectionId) {
        // The listener is told even when the id was already selected or matches no option.
        setSelectedOption(sectionId);
        if (listener != null) {
            listener.onSegmentSelected(sectionId);
        }
    }

    public final void setOnOptionSelectedListener(OptionSelectedListener listener) {
        this.listener = listener;
    }

    public final void setSearchClickListener(View.OnClickListener clickListener) {
        searchButton.setOnClickListener(clickListener);
    }

    /**
     * True only while VISIBLE. This class only ever sets the splat to VISIBLE or GONE.
     */
    public final boolean getNotificationSplatVisibility() {
        return notificationSplat.getVisibility() == View.VISIBLE;
    }

    public final void setNotificationSplatVisibility(boolean visible) {
        notificationSplat.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
