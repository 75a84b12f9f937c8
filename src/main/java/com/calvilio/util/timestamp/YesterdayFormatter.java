/*
 * Formats fromTime with the same 257 flags that TimeOfDayFormatter uses, then inserts the result
 * into the localized "yesterday at" string.
 */
package com.calvilio.util.timestamp;

import android.content.Context;

import com.app.R;
import com.app.util.DateRangeUtils;

/**
 * Formatter that shows "Yesterday at ..." differences.
 *
 *
 * <p>This TimeFormatter ignores <code>interval</code>.
 *
 */
final class YesterdayFormatter implements TimeFormatter {
    /** {@inheritDoc} */
    @Override
    public final String format(Context context, long fromTime, long interval) {
        // The interval argument is never read, so the output depends only on fromTime and the
        // Context's resources.
        return String.format(context.
                getString(R.string.timestamp_format_yesterday_at),
                DateRangeUtils.formatDateRange(context,
                        fromTime,
                        257));
    }
}
