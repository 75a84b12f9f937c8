/*
 * A JsonRecord holding one named setting: fromJson takes the name from the element's "name" field
 * and keeps the whole element, which five getters return unchanged. A TriState travels with it,
 * and equals and hashCode compare the name, the state and the JSON's text form.
 */
package com.app.util;

import com.app.request.model.JsonRecord;

import org.json.JSONObject;

/**
 * One named global setting of the core; its whole element is kept as JSON (the setting itself
 * under "value").
 */
public final class GlobalData implements JsonRecord {
    public String name = "";
    /**
     * Starts as an empty object, so the getters and hashCode have a value before fromJson runs.
     */
    private JSONObject json = new JSONObject();
    public TriState state = TriState.MAYBE;

    public GlobalData() {
    }

    private GlobalData(GlobalData other) {
        this.name = other.name;
        // The copy refers to the same JSONObject, so changes made through either record's JSON
        // show in both.
        this.json = other.json;
        this.state = other.state;
    }

    public final JSONObject getJson() {
        return json;
    }

    public final JSONObject getData() {
        return json;
    }

    public final JSONObject json() {
        return json;
    }

    public final JSONObject latestJson() {
        return json;
    }

    public final JSONObject getValue() {
        return json;
    }

    @Override
    public final String getKey() {
        return name;
    }

    @Override
    public final void fromJson(JSONObject json) {
        // A missing "name" keeps the current name, but the element still replaces the kept JSON.
        this.name = json.optString("name", this.name);
        this.json = json;
    }

    @Override
    public final JsonRecord copy() {
        return new GlobalData(this);
    }

    @Override
    public final TriState getState() {
        return state;
    }

    @Override
    public final void setState(TriState state) {
        this.state = state;
    }

    @Override
    public int hashCode() {
        // Computed as 31 * (31 * name + json text) + state, from the same three parts equals
        // compares, so equal records hash alike.
        return 31 * (31 * name.hashCode() + json.toString().hashCode()) + state.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GlobalData)) {
            return false;
        }
        GlobalData other = (GlobalData) obj;
        return name.equals(other.name) && state == other.state && json.toString().equals(other.json.toString());
    }
}
