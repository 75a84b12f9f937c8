/*
 * Records that one user takes part in one conversation, by URI strings, along with a TriState
 * marker. It is filled from JSON with fromJson, keyed by user then conversation, copied field by
 * field, and compared on both URIs and the state.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.TriState;

import org.json.JSONObject;

/** Cient-side representation of a participant in a discussion (string ids, not objects) */
public class ConversationParticipant implements JsonRecord {

   public String conversationUri = "";
   public String userUri = "";

   /**
    * Defaults to MAYBE and is changed only through setState or carried over by the copy
    * constructor; fromJson leaves it alone.
    */
   public TriState state = TriState.MAYBE;

   public ConversationParticipant() {
   }

   private ConversationParticipant(final ConversationParticipant c) {
      this.conversationUri = c.conversationUri;
      this.userUri = c.userUri;
      this.state = c.state;
   }

   @SuppressWarnings("nls")
   @Override
   public final String getKey() {
      // The user URI comes first, then the conversation URI, e.g. u1 and c9 give u1|c9.
      return this.userUri + "|" + this.conversationUri;
   }

   @Override
   public final void fromJson(final JSONObject json) {
      // Absent keys keep the current value because each default is the field itself, so a partial
      // JSON updates only what it names.
      this.conversationUri = json.optString("conversationUri", this.conversationUri);
      this.userUri = json.optString("userUri", this.userUri);
   }

   @Override
   public final JsonRecord copy() {
      return new ConversationParticipant(this);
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
      result = prime * result + (this.conversationUri == null ? 0 : this.conversationUri.hashCode());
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
      // Requires the exact same class, so subclasses never compare equal to this type.
      if (this.getClass() != obj.getClass()) {
         return false;
      }
      final ConversationParticipant other = (ConversationParticipant) obj;
      if (this.conversationUri == null) {
         if (other.conversationUri != null) {
            return false;
         }
      } else if (!this.conversationUri.equals(other.conversationUri)) {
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
