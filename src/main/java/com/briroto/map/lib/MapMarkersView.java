/*
 * setMarkers stores the map center and its own copy of the user list, then invalidates the view so
 * that onDraw runs later and reads both fields; onDraw places each located user around the center
 * and reuses one Paint for dots and names, setting its color before each draw.
 */
package com.briroto.map.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.briroto.android.api.GUser;
import com.briroto.android.core.GLocation;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each user's last position as a dot with the user's name, placed by its offset from the
 * map's center (1 km from the center reaches the edge of the view).
 */
class MapMarkersView extends View
{
    MapMarkersView(Context context)
    {
        super(context);
        setBackgroundColor(Color.rgb(0xee, 0xee, 0xe6));
    }

    void setMarkers(LatLng center, List<GUser> users)
    {
        _center = center;
        // Because the list is copied, later changes to the caller's list do not show until the
        // next setMarkers call.
        _users = new ArrayList<GUser>(users);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // All sizes scale with half the shorter side. For an 800 by 600 view, half is 300, so text
        // is 37.5 px, dots have radius 15, and names start 18.75 px right of the dot.
        float half = Math.min(getWidth(), getHeight()) / 2f;
        _paint.setTextSize(half / 8);
        for (int i = 0; i < _users.size(); ++i)
        {
            GUser user = _users.get(i);
            GLocation location = user.getLocation();
            if ((null == location) || !location.hasLocation())
            {
                continue;
            }
            float x = getWidth() / 2f;
            float y = getHeight() / 2f;
            // Without a center, every located user is drawn at the middle of the view.
            if (null != _center)
            {
                // Longitude degrees shrink by the cosine of the center's latitude. At latitude 60
                // the cosine is 0.5, so 0.01 degrees east is 556.6 m, which moves the dot 167 px
                // right when half is 300.
                double dx = (location.getLongitude() - _center.longitude) * METERS_PER_DEGREE
                        * Math.cos(Math.toRadians(_center.latitude));
                double dy = (location.getLatitude() - _center.latitude) * METERS_PER_DEGREE;
                x += (float)(dx / SPAN_METERS * half);
                // Subtracted because screen y grows downward, so north is drawn up.
                y -= (float)(dy / SPAN_METERS * half);
            }
            _paint.setColor(user.isSelf() ? Color.BLUE : Color.RED);
            canvas.drawCircle(x, y, half / 20, _paint);
            _paint.setColor(Color.DKGRAY);
            String name = user.getNickname();
            canvas.drawText((null != name) ? name : "", x + half / 16, y, _paint);
        }
    }

    private static final double METERS_PER_DEGREE = 111320.0;
    private static final double SPAN_METERS = 1000.0;
    private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LatLng _center;
    private List<GUser> _users = new ArrayList<GUser>();
}
