/*
 * Three item priorities with label resources, plus two-way lookups between a priority and its
 * fixed English label, Low, Normal or High. The lookups use two static maps, each built lazily on
 * first use.
 */
package com.app.ui.activities;

import com.app.R;

import java.util.HashMap;
import java.util.Map;

public enum Priority
{
    LOW(R.string.group_add_list_item_priority_low),
    NORMAL(R.string.group_add_list_item_priority_normal),
    HIGH(R.string.group_add_list_item_priority_high);

    //@formatter:off
    public final int stringResId;
    //@formatter:on

    private static Map<String, Priority> labelToPriority = null;
    private static Map<Priority, String> priorityToLabel = null;

    Priority(final int stringResId)
    {
        this.stringResId = stringResId;
    }

    public static Priority fromLabel(final String label)
    {
        // The map is built on the first call; any other label, including another letter case such
        // as low, gives null.
        if (labelToPriority == null)
        {
            labelToPriority = new HashMap<String, Priority>();

            labelToPriority.put("Low", Priority.LOW);
            labelToPriority.put("Normal", Priority.NORMAL);
            labelToPriority.put("High", Priority.HIGH);
        }

        return labelToPriority.get(label);
    }

    public static String toLabel(final Priority priority)
    {
        if (priorityToLabel == null)
        {
            priorityToLabel = new HashMap<Priority, String>();

            priorityToLabel.put(Priority.LOW, "Low");
            priorityToLabel.put(Priority.NORMAL, "Normal");
            priorityToLabel.put(Priority.HIGH, "High");
        }

        // A null priority also yields null, since HashMap accepts a null key in a lookup.
        return priorityToLabel.get(priority);
    }
}
