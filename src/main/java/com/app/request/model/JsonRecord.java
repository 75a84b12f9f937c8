package com.app.request.model;

import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A record read from one element of a core list. Its key joins the values of the spec's key
 * fields with "|"; fromJson keeps the current value of every field the JSON leaves out.
 */
public interface JsonRecord {

    String getKey();

    void fromJson(JSONObject json);

    JsonRecord copy();

    TriState getState();

    void setState(TriState state);
}
