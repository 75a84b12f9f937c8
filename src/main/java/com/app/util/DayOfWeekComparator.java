/*
 * Orders JSON schedule objects by their dayOfWeek value, ascending.
 */
package com.app.util;

import java.util.Comparator;

import org.json.JSONObject;

final class DayOfWeekComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        JSONObject schedule1 = (JSONObject)obj1;
        JSONObject schedule2 = (JSONObject)obj2;
        int week1 = dayOfWeekOf(schedule1);
        int week2 = dayOfWeekOf(schedule2);
        return week1 < week2 ? -1 : week1 == week2 ? 0 : 1;
    }

    // Day 0 sorts after all other days
    private static int dayOfWeekOf(JSONObject payload) {
        // A missing dayOfWeek counts as 1; for example, days 0, 3 and absent map to 7, 3 and 1,
        // giving the order absent, 3, 0.
        int day = payload.optInt("dayOfWeek", 1);
        return day == 0 ? 7 : day;
    }
}
