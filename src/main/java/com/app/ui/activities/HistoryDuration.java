/*
 * Fixed history-retention choices, each carrying the label string stored on a conversation, plus a
 * lookup from that label back to the choice.
 */
package com.app.ui.activities;

import java.util.Hashtable;

enum HistoryDuration {
    
	DAYS_ONE("1 day"),
	DAYS_TWO("2 days"),
	DAYS_THREE("3 days"),
	WEEKS_ONE("1 week"),
	WEEKS_TWO("2 weeks"),
	WEEKS_THREE("3 weeks"),
	MONTHS_ONE("1 month"),
	
	FOREVER("Forever");

	private static Hashtable<String, HistoryDuration> labelCache = null;
	public final String label;
	
	HistoryDuration(final String label) {
		this.label = label;
	}

	/**
	 * Builds a static label map on first use and reuses it. Labels must match exactly: "Forever"
	 * finds FOREVER, while "forever" returns null. A null label throws NullPointerException,
	 * because Hashtable rejects null keys.
	 */
	public static HistoryDuration fromLabel(final String label) {
		if (labelCache == null) {
			labelCache = new Hashtable<String, HistoryDuration>();
			for (HistoryDuration duration : HistoryDuration.values()) {
				labelCache.put(duration.label, duration);
			}
		}
		return labelCache.get(label);
	}
}
