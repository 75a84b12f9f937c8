/*
 * Groups the owning fragment's notifications into day sections for a sectioned list. compute reads
 * owner.notificationsResult and works out a day key for each notification from its distance to
 * today's midnight. It then finds or inserts the section for that key, keeping sections in
 * ascending key order, and inserts the notification so each section stays newest first. hasMore
 * reports false, so the whole list comes from a single compute call.
 */
package com.calvilio.ui.channels;

import com.calvilio.request.Notification2;
import com.calvilio.livelist.ComputedList;
import com.app.ui.Section;
import com.app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DayGroupLoader extends ComputedList<Section<Notification2, Long>> {
	final NotificationsFragment owner;

	DayGroupLoader(NotificationsFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final boolean hasMore() {
		return false;
	}

	@Override
	protected final List<Section<Notification2, Long>> compute() {
		ArrayList<Section<Notification2, Long>> sections = new ArrayList<>();

		List<Notification2> notifications = (List<Notification2>) owner.notificationsResult.get();
		long todayMillis = TimeUtils.todayMidnightMillis();
		for (final Notification2 n : notifications) {
			final long ts = n.timestamp;
			// Positive only for notifications before today's midnight. For example, one hour
			// before gives 3600000, which divides to 0 and adds 1 for key 1, and 25 hours before
			// gives key 2.
			final long diffMillis = todayMillis - ts;
			// 0 for today, otherwise the number of days back
			final long diffDays = diffMillis > 0L ? diffMillis / 86400000L + 1 : 0L;
			Section<Notification2, Long> group = findOrAddDayGroup(diffDays, sections);
			insertSorted(group, n);
		}
		return sections;
	}

	/**
	 * Skips every item whose timestamp is greater than or equal to the new one, so newer items
	 * stay first and an equal timestamp goes after the existing ones.
	 */
	private static void insertSorted(Section<Notification2, Long> section, Notification2 n) {
		Iterator<Notification2> it = section.items.iterator();
		int idx = 0;
		while (it.hasNext() && it.next().timestamp >= n.timestamp)
			idx++;
		section.items.add(idx, n);
	}

	/**
	 * Walks the sections, which are kept in ascending key order, and returns a match. Otherwise it
	 * stops at the first larger key and inserts a new section there. For example, with keys 0 and
	 * 2, diffDays 1 is inserted at index 1.
	 */
	private static Section<Notification2, Long> findOrAddDayGroup(long diffDays, List<Section<Notification2, Long>> sections) {
		Iterator<Section<Notification2, Long>> it = sections.iterator();
		int idx = 0;
		while (it.hasNext()) {
			Section<Notification2, Long> section = it.next();
			// The Long key is unboxed against the primitive diffDays, so values are compared, not
			// references.
			if (section.key == diffDays)
				return section;
			else if (section.key > diffDays)
				break;
			idx++;
		}
		Section<Notification2, Long> newSection = new Section<>(diffDays);
		sections.add(idx, newSection);
		return newSection;
	}
}
