/*
 * Builds a requestListRemove event from a list of ad JSON objects and the list's name.
 */
package com.belralio.sponsor;

import java.util.List;

import org.json.JSONObject;

public final class ListRemoveRequest extends JsonEventBuilder {

   ListRemoveRequest(final List<JSONObject> ads, final String listName) {
      super("requestListRemove");
      putProperty("elements", ads);
      putProperty("type", listName);
   }
}
