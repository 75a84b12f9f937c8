/*
 * Told when a calendar provider's events change, with that provider passed in.
 */
package com.briroto.android.hal;

import com.briroto.android.core.GCommon;

public interface GCalendarListener extends GCommon
{
    public void calendarChanged(GCalendarProvider calendarProvider);
}
