/*
 * Builds the upload request for a list of fixes. url picks the user or group path, post serializes
 * the fixes once into a compact JSON body and caches it, and process reports success when the
 * status handler's result is "ok". Each slot is rounded to a whole number and sent as the
 * difference from the same slot of the previous point, so a reader has to add the values up in
 * order. cancel swaps in a fresh response handler.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GGroup;
import com.briroto.android.core.GLocation;
import com.briroto.android.hal.GLinkedList;
import com.briroto.android.hal.Helpers;

import java.util.Iterator;

/**
 * Uploads buffered locations (users/self/update_location, or groups/ID/update_location for a
 * group). Each point is [time, lat*1e6, lng*1e6, speed*100, heading, altitude, hacc, vacc],
 * every slot written as the change from the previous point and null when unknown, the form
 * LocationJsonHandler reads back.
 */
class LocationPostEndpoint extends ApiRequest
{
    public LocationPostEndpoint(GBrirotoPrivate briroto, GGroup group, GLinkedList<GLocation> locations)
    {
        _briroto = briroto;
        _group = group;
        _locations = locations;
        responseHandler = new StatusResponseHandler();
    }

    public boolean url(StringBuilder builder)
    {
        if (null != _group)
        {
            builder.append("groups/");
            // The group id is URL-encoded before it goes into the path.
            builder.append(Helpers.urlEncode(_group.getId()));
            builder.append("/update_location");
        }
        else
        {
            builder.append("users/self/update_location");
        }
        return false;
    }

    public String post()
    {
        // The body is built on the first call and then reused, so later changes to the list do not
        // show in it.
        if (null == _body)
        {
            StringBuilder sb = new StringBuilder(64 + _locations.size() * 48);
            sb.append("{\"location\":[");
            // Holds the previous rounded value of each slot; every slot starts at 0, so the first
            // point is sent in full.
            long[] last = new long[8];
            boolean first = true;
            Iterator<GLocation> it = _locations.iterator();
            while (it.hasNext())
            {
                GLocation location = it.next();
                float heading = Float.NaN;
                float altitude = Float.NaN;
                float vAccuracy = Float.NaN;
                // Only the library's own Location exposes heading, altitude and vertical accuracy;
                // any other GLocation sends null in those slots.
                if (location instanceof Location)
                {
                    heading = ((Location)location).getHeading();
                    altitude = ((Location)location).getAltitude();
                    vAccuracy = ((Location)location).getVAccuracy();
                }
                // Scaling keeps precision through rounding: latitude 52.5200001 becomes 52520000,
                // and speed 3.456 m/s becomes 346. Millisecond times fit exactly in a double.
                double[] slots = { location.getTime(), location.getLatitude() * 1E6, location.getLongitude() * 1E6,
                        location.getSpeed() * 100f, heading, altitude, location.getHAccuracy(), vAccuracy };
                sb.append(first ? "[" : ",[");
                first = false;
                for (int i = 0; i < 8; ++i)
                {
                    if (0 != i)
                    {
                        sb.append(',');
                    }
                    // An unknown slot is sent as null and resets its base to 0, so the next known
                    // value in that slot is sent in full.
                    if (Double.isNaN(slots[i]))
                    {
                        sb.append("null");
                        last[i] = 0;
                    }
                    else
                    {
                        long value = Math.round(slots[i]);
                        // Example: times 1000 and 1500 are sent as 1000 and then 500, and
                        // latitudes 52520000 and 52520010 as 52520000 and then 10.
                        sb.append(value - last[i]);
                        last[i] = value;
                    }
                }
                sb.append(']');
            }
            sb.append("]}");
            _body = sb.toString();
        }
        return _body;
    }

    public boolean process()
    {
        // Success only when the server's result is exactly "ok".
        return responseHandler.result.equals("ok");
    }

    public void cancel()
    {
        responseHandler = new StatusResponseHandler();
    }

    private final GBrirotoPrivate _briroto;
    private final GGroup _group;
    private final GLinkedList<GLocation> _locations;
    private String _body;
}
