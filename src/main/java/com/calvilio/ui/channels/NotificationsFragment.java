/*
 * Shows the channel notifications in a one-column grid with sticky section headers. The adapter is
 * built once per fragment and reused when the view is recreated. The grid, the empty view and the
 * divider are looked up afresh each time. NotificationsRefreshCallback, active between onResume
 * and onPause, decides whether the grid or the empty view is shown.
 */
package com.calvilio.ui.channels;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.Alaska;
import com.app.AppComponents;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemList;
import com.calvilio.request.Notification2;
import com.app.ui.Section;
import com.app.ui.SectionedGridAdapter;
import com.app.util.Environment2;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class NotificationsFragment extends Fragment {
    private SectionedGridAdapter<Notification2, String, Long> adapter;
    Context context;
    StickyGridHeadersGridView grid;
    View noneView;
    View dividerView;
    ItemList<Notification2> notificationsResult;
    final AppComponents api = Alaska.getSessionStore();

    private final BackgroundTask refreshCallback = new NotificationsRefreshCallback(this);

    /**
     * Given to the adapter as the source of its sections and built with this fragment.
     */
    private final ItemList<Section<Notification2, Long>> dataListener = new DayGroupLoader(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logInfo("onCreateView", NotificationsFragment.class);
        this.context = inflater.getContext();
        View rootView = inflater.inflate(R.layout.fragment_channels_notifications, container, false);
        // Fetched on every view creation, so the refresh callback reads the current list.
        this.notificationsResult = this.api.dataStore.getChannelNotifications();
        // The adapter is kept across view recreation and only attached to the new grid.
        if (this.adapter == null) {
            this.adapter = new NotificationListAdapter(this, this.context, this.dataListener, Environment2.getInstance());
        }
        this.grid = (StickyGridHeadersGridView) rootView.findViewById(R.id.notifications_grid);
        this.grid.setAdapter(this.adapter);
        // Adapter and grid are both set to one column so their layouts agree.
        this.adapter.setNumColumns(1);
        this.grid.setNumColumns(1);
        this.grid.setHorizontalSpacing(this.context.getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing));
        this.grid.setStickyHeaderIsTranscluent(true);
        this.noneView = rootView.findViewById(R.id.notifications_none);
        // The empty view starts INVISIBLE and the divider GONE until the refresh callback decides
        // which area to show.
        this.noneView.setVisibility(View.INVISIBLE);
        this.dividerView = rootView.findViewById(R.id.channel_notification_fragment_main_divider);
        this.dividerView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This assumes onCreateView has run, since the adapter is created there.
        this.adapter.resume();
        this.refreshCallback.activate();
        AppLogger.logInfo("onResume", NotificationsFragment.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.adapter.pause();
        this.refreshCallback.deactivate();
    }
}
