/*
 * Filters location samples and forwards the new ones. Each run compares its sample with the last
 * one the tracker accepted, records it as the new last one, and sends it as a one-element location
 * list change through the tracker's settings. The tracker's lastLocation and lastSampleTime carry
 * the state from one run to the next.
 */
package com.app;

import android.location.Location;

import com.calvilio.request.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the tracker's thread: keeps a sample newer than the last one and sends it to the core's
 * location list. Older or repeated samples are dropped.
 */
final class LocationReporter implements Runnable {
    final LocationSampleTask owner;
    final Location location;
    final long sampleTime;

    LocationReporter(LocationSampleTask owner, Location location, long sampleTime) {
        this.owner = owner;
        this.location = location;
        this.sampleTime = sampleTime;
    }

    @Override
    public final void run() {
        LocationTracker tracker = owner.owner;
        Location last = tracker.lastLocation;
        // A sample is dropped when its time is not strictly later than the last accepted one, e.g.
        // 5000 after 5000, or when its fix time and coordinates match the last location exactly.
        if (sampleTime <= tracker.lastSampleTime || (last != null && last.getTime() == location.getTime()
                && last.getLatitude() == location.getLatitude() && last.getLongitude() == location.getLongitude())) {
            return;
        }
        // These are updated before the request is built, so a sample whose JSON fails is still
        // counted as seen.
        tracker.lastLocation = location;
        tracker.lastSampleTime = sampleTime;
        try {
            JSONObject sample = new JSONObject();
            sample.put("id", location.getProvider());
            // Coordinates and accuracy are sent as strings.
            sample.put("latitude", String.valueOf(location.getLatitude()));
            sample.put("longitude", String.valueOf(location.getLongitude()));
            sample.put("horizontalAccuracy", String.valueOf(location.getAccuracy()));
            List<JSONObject> elements = new ArrayList<JSONObject>();
            elements.add(sample);
            tracker.settings.sendRequest(RequestFactory.createRequestListChange(elements, "location"));
        } catch (JSONException e) {
            AppLogger.logError(e);
        }
    }
}
