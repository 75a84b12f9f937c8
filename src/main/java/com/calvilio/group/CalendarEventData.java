/*
 * Holds one calendar event as a mutable record that is filled from JSON, keyed by its uri,
 * duplicated with copy and compared field by field. The no-argument constructor gives every field
 * a default. fromJson then overlays only the keys present in the incoming object, so repeated
 * calls add updates rather than resetting the record. A separate responseStatus starts at MAYBE,
 * is set and read through setState and getState, and takes part in equals and hashCode alongside
 * the event fields.
 */
package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.JsonUtil;
import com.app.util.TriState;

import org.json.JSONObject;

public class CalendarEventData implements JsonRecord {

    public boolean allDayEvent;
    public JSONObject conference;
    public long end;
    public String freeBusyStatus;
    public String location;
    public String notes;
    public String parentUri;
    public JSONObject recurrence;
    public long recurrenceId;
    public long reminder;
    public String sensitivity;
    public long start;
    public String subject;
    public String timezone;
    public String uri;

    // Standard record fields
    public TriState responseStatus = TriState.MAYBE;

    public CalendarEventData() {
        allDayEvent = false;
        conference = new JSONObject();
        end = 0L;
        freeBusyStatus = "Free";
        location = "";
        notes = "";
        parentUri = "";
        recurrence = new JSONObject();
        recurrenceId = 0L;
        // reminder starts at -1 while the other numeric fields start at 0, so a fresh record is
        // not equal to one whose reminder was read as 0 from JSON.
        reminder = -1L;
        sensitivity = "";
        start = 0L;
        subject = "";
        timezone = "";
        uri = "";
    }

    /**
     * Copies every field including responseStatus; strings are immutable, but conference and
     * recurrence stay the same JSONObject instances as in the source, so changing either one in
     * place shows through both records.
     */
    private CalendarEventData(CalendarEventData source) {
        allDayEvent = source.allDayEvent;
        conference = source.conference;
        end = source.end;
        freeBusyStatus = source.freeBusyStatus;
        location = source.location;
        notes = source.notes;
        parentUri = source.parentUri;
        recurrence = source.recurrence;
        recurrenceId = source.recurrenceId;
        reminder = source.reminder;
        sensitivity = source.sensitivity;
        start = source.start;
        subject = source.subject;
        timezone = source.timezone;
        uri = source.uri;
        responseStatus = source.responseStatus;
    }

    @Override
    public final String getKey() {
        return uri;
    }

    @Override
    public final void fromJson(JSONObject json) {
        // Each optX call passes the current value as its fallback, so an absent key leaves the
        // field unchanged instead of resetting it.
        allDayEvent = json.optBoolean("allDayEvent", allDayEvent);
        // optJSONObject yields null when the key is absent or not an object, and that result is
        // handed to JsonUtil.merge together with the current object.
        conference = JsonUtil.merge(json.optJSONObject("conference"), conference);
        // The has check keeps an absent key from overwriting the field with the 0 fallback; a
        // present value is read as a double and truncated toward zero, so 1500.9 becomes 1500.
        if (json.has("end")) {
            end = (long) json.optDouble("end", 0);
        }
        freeBusyStatus = json.optString("freeBusyStatus", freeBusyStatus);
        location = json.optString("location", location);
        notes = json.optString("notes", notes);
        parentUri = json.optString("parentUri", parentUri);
        recurrence = JsonUtil.merge(json.optJSONObject("recurrence"), recurrence);
        if (json.has("recurrenceId")) {
            recurrenceId = (long) json.optDouble("recurrenceId", 0);
        }
        if (json.has("reminder")) {
            reminder = (long) json.optDouble("reminder", 0);
        }
        sensitivity = json.optString("sensitivity", sensitivity);
        if (json.has("start")) {
            start = (long) json.optDouble("start", 0);
        }
        subject = json.optString("subject", subject);
        timezone = json.optString("timezone", timezone);
        // uri is also the key returned by getKey, so a fromJson call that carries a different uri
        // changes the record's identity.
        uri = json.optString("uri", uri);
    }

    @Override
    public final JsonRecord copy() {
        return new CalendarEventData(this);
    }

    @Override
    public final void setState(TriState status) {
        responseStatus = status;
    }

    @Override
    public final TriState getState() {
        return responseStatus;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (allDayEvent ? 1231 : 1237);
        result = prime * result + ((conference == null) ? 0 : JsonUtil.jsonHash(conference));
        // The cast keeps only the low 32 bits, so 4294967296 and 0 hash alike; equals still
        // compares the full long values.
        result = prime * result + (int) end;
        result = prime * result + ((freeBusyStatus == null) ? 0 : freeBusyStatus.hashCode());
        result = prime * result + ((location == null) ? 0 : location.hashCode());
        result = prime * result + ((notes == null) ? 0 : notes.hashCode());
        result = prime * result + ((parentUri == null) ? 0 : parentUri.hashCode());
        result = prime * result + ((recurrence == null) ? 0 : JsonUtil.jsonHash(recurrence));
        result = prime * result + (int) recurrenceId;
        result = prime * result + (int) reminder;
        result = prime * result + ((sensitivity == null) ? 0 : sensitivity.hashCode());
        result = prime * result + (int) start;
        result = prime * result + ((subject == null) ? 0 : subject.hashCode());
        result = prime * result + ((timezone == null) ? 0 : timezone.hashCode());
        result = prime * result + ((uri == null) ? 0 : uri.hashCode());
        result = prime * result + ((responseStatus == null) ? 0 : responseStatus.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null)
            return false;
        if (getClass() != object.getClass())
            return false;
        final CalendarEventData other = (CalendarEventData) object;
        if (allDayEvent != other.allDayEvent)
            return false;
        if (conference == null) {
            if (other.conference != null)
                return false;
        } else if (!JsonUtil.jsonEquals(conference, other.conference))
            return false;
        if (end != other.end)
            return false;
        if (freeBusyStatus == null) {
            if (other.freeBusyStatus != null)
                return false;
        } else if (!freeBusyStatus.equals(other.freeBusyStatus))
            return false;
        if (location == null) {
            if (other.location != null)
                return false;
        } else if (!location.equals(other.location))
            return false;
        if (notes == null) {
            if (other.notes != null)
                return false;
        } else if (!notes.equals(other.notes))
            return false;
        if (parentUri == null) {
            if (other.parentUri != null)
                return false;
        } else if (!parentUri.equals(other.parentUri))
            return false;
        if (recurrence == null) {
            if (other.recurrence != null)
                return false;
        } else if (!JsonUtil.jsonEquals(recurrence, other.recurrence))
            return false;
        if (recurrenceId != other.recurrenceId)
            return false;
        if (reminder != other.reminder)
            return false;
        if (sensitivity == null) {
            if (other.sensitivity != null)
                return false;
        } else if (!sensitivity.equals(other.sensitivity))
            return false;
        if (start != other.start)
            return false;
        if (subject == null) {
            if (other.subject != null)
                return false;
        } else if (!subject.equals(other.subject))
            return false;
        if (timezone == null) {
            if (other.timezone != null)
                return false;
        } else if (!timezone.equals(other.timezone))
            return false;
        if (uri == null) {
            if (other.uri != null)
                return false;
        } else if (!uri.equals(other.uri))
            return false;
        if (!responseStatus.equals(other.responseStatus))
            return false;
        return true;
    }

}
