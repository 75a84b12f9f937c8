/*
 * Sectioned list adapter for a group's upcoming events. Rows come from a GroupEventsLoader and are
 * grouped by calendar day, and each section gets a header with its date and event count. Rows are
 * inflated from list_item_group_event and filled with the subject, a time span or an all-day
 * label, an optional location and a splat icon.
 */
package com.app.ui.activities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.calvilio.group.GroupEvent;
import com.app.ui.InlineImageTextView;
import com.app.ui.ListHeaderView;
import com.app.ui.SectionAdapter;
import com.app.util.DateRangeUtils;

import java.util.List;
import java.util.TimeZone;

final class GroupEventsAdapter extends SectionAdapter {
    @Override
    protected final View createView(final int position, final View convertView, final ViewGroup root) {
        return LayoutInflater.from(activity.activity).inflate(R.layout.list_item_group_event, root,
                false
        );
    }

    // Day number since the epoch, used to group events into sections
    @Override
    protected final int getSectionIndex(final Object item) {
        final GroupEvent event = (GroupEvent) item;
        long time = event.startTime * 1000L;
        // Only timed events are shifted into local time, so their section follows the device's
        // calendar day; all-day events keep the unshifted day.
        if (!event.allDay) {
            time += TimeZone.getDefault().getOffset(time);
        }
        // Example: a timed event at 262800 s with a +2 h offset gives 262800000 + 7200000 ms,
        // which is 270000 s, and 270000 / 86400 truncates to day 3.
        return (int) (time / 1000L / 86400L);
    }

    @Override
    protected final ListHeaderView getHeaderView(final ListHeaderView convertView) {
        return (convertView == null) ? new ListHeaderView(activity.activity) : convertView;
    }

    @Override
    protected final void bindHeaderView(final ListHeaderView view, final int dayIndex,
                                        final List items
    ) {
        // The header is labelled from the first event in the section, so items must hold at least
        // one entry; get(0) throws on an empty list.
        final GroupEvent item = (GroupEvent) items.get(0);
        if (item != null) {
            long time = item.startTime * 1000L;
            // All-day and timed events pass different format flag sets to formatDateRange.
            view.setLeftLabel(DateRangeUtils.formatDateRange(activity.activity, time,
                    item.allDay ? 532502 : 524310
            ));
            // The right label is the number of events in this section.
            view.setRightLabel(items.size() + "");
        }
    }

    @Override
    protected final void bindView(View view, Object item) {
        final GroupEvent event = (GroupEvent) item;
        final InlineImageTextView subject = (InlineImageTextView) view.findViewById(R.id.event_subject);
        subject.setText(event.subject);
        final TextView time = (TextView) view.findViewById(R.id.event_times);
        if (event.allDay) {
            time.setText(R.string.group_event_all_day);
        } else {
            // Times are stored in seconds and converted to milliseconds for formatDateSpan.
            time.setText(DateRangeUtils.formatDateSpan(activity.activity, event.startTime * 1000L,
                    event.endTime * 1000L
            ));
        }
        final InlineImageTextView location = (InlineImageTextView) view.findViewById(R.id.event_location);
        // The location row is collapsed with GONE when the text is null or empty, so it takes no
        // space in the row.
        if (!TextUtils.isEmpty(event.location)) {
            location.setVisibility(View.VISIBLE);
            location.setText(event.location);
        } else {
            location.setVisibility(View.GONE);
        }
        final ImageView splat = (ImageView) view.findViewById(R.id.event_splat);
        splat.setVisibility(event.hasSplat ? View.VISIBLE : View.GONE);
    }

    final GroupEventsActivity activity;

    public GroupEventsAdapter(GroupEventsActivity activity) {
        // The loader is built from the constructor argument, because this.activity is only
        // assigned after super returns.
        super(new GroupEventsLoader(activity));
        this.activity = activity;
    }
}
