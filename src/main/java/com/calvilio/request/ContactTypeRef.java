/*
 * Holds one reference linking a user URI to a contact type and a type URI, plus a TriState marker,
 * as a record filled from JSON. Its key joins the three strings, fromJson updates only the keys
 * the JSON carries, and copy duplicates all four fields; equality and hashing cover the strings
 * and the state.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.TriState;

import org.json.JSONObject;

public class ContactTypeRef implements JsonRecord {

   public String type = "";
   public String typeUri = "";
   public String userUri = "";

   /**
    * Starts as MAYBE; fromJson never changes it, only setState does, and copy carries it over.
    */
   public TriState state = TriState.MAYBE;

   public ContactTypeRef() {
   }

   private ContactTypeRef(final ContactTypeRef c) {
      this.type = c.type;
      this.typeUri = c.typeUri;
      this.userUri = c.userUri;
      this.state = c.state;
   }

   @SuppressWarnings("nls")
   @Override
   public final String getKey() {
      // Joins the fields with bars in a fixed order, e.g. userUri u1, type t and typeUri x give
      // u1|t|x.
      return this.userUri + "|" + this.type + "|" + this.typeUri;
   }

   @Override
   public final void fromJson(final JSONObject json) {
      // Each optString falls back to the current value, so a key missing from the JSON leaves that
      // field as it was.
      this.type = json.optString("type", this.type);
      this.typeUri = json.optString("typeUri", this.typeUri);
      this.userUri = json.optString("userUri", this.userUri);
   }

   @Override
   public final JsonRecord copy() {
      return new ContactTypeRef(this);
   }

   @Override
   public final void setState(final TriState newState) {
      this.state = newState;
   }

   @Override
   public final TriState getState() {
      return this.state;
   }

   @SuppressWarnings("nls")
   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + (this.type == null ? 0 : this.type.hashCode());
      result = prime * result + (this.typeUri == null ? 0 : this.typeUri.hashCode());
      result = prime * result + (this.userUri == null ? 0 : this.userUri.hashCode());
      result = prime * result + (this.state == null ? 0 : this.state.hashCode());
      return result;
   }

   @SuppressWarnings("nls")
   @Override
   public boolean equals(final Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      // Requires an exact class match, so a subclass instance never equals a plain ContactTypeRef.
      if (this.getClass() != obj.getClass()) {
         return false;
      }
      final ContactTypeRef other = (ContactTypeRef) obj;
      if (this.type == null) {
         if (other.type != null) {
            return false;
         }
      } else if (!this.type.equals(other.type)) {
         return false;
      }
      if (this.typeUri == null) {
         if (other.typeUri != null) {
            return false;
         }
      } else if (!this.typeUri.equals(other.typeUri)) {
         return false;
      }
      if (this.userUri == null) {
         if (other.userUri != null) {
            return false;
         }
      } else if (!this.userUri.equals(other.userUri)) {
         return false;
      }
      if (!this.state.equals(other.state)) {
         return false;
      }
      return true;
   }
}
