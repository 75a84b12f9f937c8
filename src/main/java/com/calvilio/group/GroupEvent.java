/*
 * Holds one upcoming group calendar appointment as a mutable record merged from JSON payloads and
 * compared by value. fromJson overwrites only the fields whose keys are present, and copy returns
 * a separate instance with the same values. setState/getState keep an existence flag that fromJson
 * never changes.
 */
package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * An upcoming appointment of a group calendar (core type "groupEventsUpcoming"), keyed by its uri.
 */
public class GroupEvent implements JsonRecord {
    public String uri = "";
    public String subject = "";
    public String location = "";
    public boolean allDay = false;
    /**
     * Filled from the payload's start key; it stays 0 until a start value arrives, and an empty
     * string puts it back to 0.
     */
    public long startTime = 0;
    public long endTime = 0;
    public boolean hasSplat = false;
    public TriState exists = TriState.MAYBE;

    public GroupEvent() {
    }

    private GroupEvent(GroupEvent another) {
        uri = another.uri;
        subject = another.subject;
        location = another.location;
        allDay = another.allDay;
        startTime = another.startTime;
        endTime = another.endTime;
        hasSplat = another.hasSplat;
        exists = another.exists;
    }

    @Override
    public final String getKey() {
        return uri;
    }

    @Override
    public final void fromJson(JSONObject json) {
        uri = json.optString("uri", uri);
        subject = json.optString("subject", subject);
        location = json.optString("location", location);
        // Boolean keys map to fields of other names here: allDayEvent sets allDay and
        // isEventUpdated sets hasSplat. Absent keys keep the current values.
        allDay = json.optBoolean("allDayEvent", allDay);
        // start and end are parsed independently, so a payload carrying only end leaves startTime
        // as it was. Non-numeric text throws NumberFormatException from parseLong after subject,
        // location and allDay are already updated.
        if (json.has("start")) {
            String value = json.optString("start", "");
            startTime = !value.isEmpty() ? Long.parseLong(value) : 0;
        }
        if (json.has("end")) {
            String value = json.optString("end", "");
            endTime = !value.isEmpty() ? Long.parseLong(value) : 0;
        }
        hasSplat = json.optBoolean("isEventUpdated", hasSplat);
    }

    @Override
    public final JsonRecord copy() {
        return new GroupEvent(this);
    }

    @Override
    public final void setState(TriState state) {
        this.exists = state;
    }

    @Override
    public final TriState getState() {
        return exists;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (uri == null ? 0 : uri.hashCode());
        result = 31 * result + (subject == null ? 0 : subject.hashCode());
        result = 31 * result + (location == null ? 0 : location.hashCode());
        result = 31 * result + (allDay ? 1231 : 1237);
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + (hasSplat ? 1231 : 1237);
        // exists is part of the hash, so changing the state through setState changes the hash code
        // of a record already stored in a hash-based collection.
        return 31 * result + (exists == null ? 0 : exists.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        GroupEvent other = (GroupEvent) obj;
        return ObjectUtils.areEqual(uri, other.uri)
                && ObjectUtils.areEqual(subject, other.subject)
                && ObjectUtils.areEqual(location, other.location)
                && allDay == other.allDay
                && startTime == other.startTime
                && endTime == other.endTime
                && hasSplat == other.hasSplat
                && ObjectUtils.areEqual(exists, other.exists);
    }
}
