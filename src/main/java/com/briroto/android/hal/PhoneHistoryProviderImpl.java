/*
 * getCallLog queries the system call log for calls no older than the lookback, newest first, and
 * turns each number's first row, which is its newest, into an invite. setLookback only changes the
 * window for later calls.
 */
package com.briroto.android.hal;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.briroto.android.api.GInvite;
import com.briroto.android.core.GArray;
import com.briroto.android.lib.LibFactory;

/**
 * Numbers of the recent calls, newest first, each once, as sms invites.
 */
class PhoneHistoryProviderImpl implements GPhoneHistoryProvider
{
    public PhoneHistoryProviderImpl(Context context)
    {
        _context = context;
    }

    public void setLookback(long lookbackMs)
    {
        _lookback = lookbackMs;
    }

    public GArray<GInvite> getCallLog()
    {
        GVector<GInvite> invites = new GVector<GInvite>();
        // Numbers already taken; this is a plain list, so each check scans the earlier numbers.
        GVector<String> seen = new GVector<String>();
        String[] columns = { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER };
        Cursor cursor = null;
        try
        {
            // The cutoff is the time from Concurrent.getTime minus the lookback, so with the
            // default day a call 25 hours old is left out. Sorting by date descending makes the
            // first row for a number its latest call.
            cursor = _context.getContentResolver().query(CallLog.Calls.CONTENT_URI, columns,
                    CallLog.Calls.DATE + ">=?", new String[] { String.valueOf(Concurrent.getTime() - _lookback) },
                    CallLog.Calls.DATE + " DESC");
            while ((null != cursor) && cursor.moveToNext())
            {
                String number = cursor.getString(1);
                // Rows without a number are dropped; matching compares exact text, so the same
                // number written differently counts twice.
                if (Helpers.isEmpty(number) || seen.contains(number))
                {
                    continue;
                }
                seen.addElement(number);
                // Type 3 is an sms invite.
                GInvite invite = LibFactory.createInvite(3, cursor.getString(0), number);
                // createInvite may return null; such a number stays marked as seen and is not
                // retried.
                if (null != invite)
                {
                    invites.addElement(invite);
                }
            }
        }
        catch (SecurityException e)
        {
            // No call log permission: no entries.
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
        }
        return invites;
    }

    private final Context _context;
    /**
     * The default lookback is one day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private long _lookback = 24 * 60 * 60 * 1000L;
}
