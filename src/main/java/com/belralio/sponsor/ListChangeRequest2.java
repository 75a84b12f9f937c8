/*
 * Builds a requestListChange event from a list of ad JSON objects and the list's name.
 */
package com.belralio.sponsor;

import java.util.List;

import org.json.JSONObject;

public final class ListChangeRequest2 extends JsonEventBuilder {

   ListChangeRequest2(final List<JSONObject> ads, final String listName) {
      super("requestListChange");
      putProperty("elements", ads);
      putProperty("type", listName);
   }
}
