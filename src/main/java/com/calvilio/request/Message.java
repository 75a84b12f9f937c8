/*
 * Represents a chat message as a JSON-backed record: plain string fields for content, id and type,
 * four nested JSON objects for attached data, and a TriState marker. fromJson updates the strings
 * only when their keys are present and combines each nested object through JsonUtil.merge, while
 * getKey uses the id alone. Equality and hashing hand the nested objects to JsonUtil.jsonEquals
 * and JsonUtil.jsonHash rather than to JSONObject's own methods.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.JsonUtil;
import com.app.util.TriState;

import org.json.JSONObject;

/** A message. Duh! */
public class Message implements JsonRecord {
   public String content = "";
   public String id = "";
   /**
    * Each nested object starts as a fresh empty JSONObject for every instance, so two messages
    * built with new never start out sharing one.
    */
   public JSONObject realtimeLocation = new JSONObject();
   public JSONObject richContent = new JSONObject();
   public JSONObject sharedChannelPost = new JSONObject();
   public JSONObject sharedUrl = new JSONObject();
   public String type = "";

   public TriState state = TriState.MAYBE;

   public Message() {
   }

   private Message(final Message m) {
      this.content = m.content;
      this.id = m.id;
      // Assigns the same JSONObject references, so the copy and the original share these nested
      // objects; putting keys into one shows in the other.
      this.realtimeLocation = m.realtimeLocation;
      this.richContent = m.richContent;
      this.sharedChannelPost = m.sharedChannelPost;
      this.sharedUrl = m.sharedUrl;
      this.type = m.type;
      this.state = m.state;
   }

   @Override
   public final String getKey() {
      // Only the id forms the key, so two messages with the same id map to the same key whatever
      // their content.
      return this.id;
   }

   @Override
   public final void fromJson(final JSONObject json) {
      this.content = json.optString("content", this.content);
      this.id = json.optString("id", this.id);
      // optJSONObject yields null when the key is absent or not an object; that result and the
      // current object both go to JsonUtil.merge, whose return value replaces the field.
      this.realtimeLocation = JsonUtil.merge(json.optJSONObject("realtimeLocation"), this.realtimeLocation);
      this.richContent = JsonUtil.merge(json.optJSONObject("richContent"), this.richContent);
      this.sharedChannelPost = JsonUtil.merge(json.optJSONObject("sharedChannelPost"), this.sharedChannelPost);
      this.sharedUrl = JsonUtil.merge(json.optJSONObject("sharedUrl"), this.sharedUrl);
      this.type = json.optString("type", this.type);
   }

   @Override
   public final JsonRecord copy() {
      // The copy keeps the state marker, so a copied record reports the same TriState until
      // setState is called on it.
      return new Message(this);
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
      result = prime * result + (this.content == null ? 0 : this.content.hashCode());
      result = prime * result + (this.id == null ? 0 : this.id.hashCode());
      // JSONObject does not override hashCode, so its own hash would follow object identity;
      // JsonUtil.jsonHash is used for each nested object instead.
      result = prime * result + (this.realtimeLocation == null ? 0 : JsonUtil.jsonHash(this.realtimeLocation));
      result = prime * result + (this.richContent == null ? 0 : JsonUtil.jsonHash(this.richContent));
      result = prime * result + (this.sharedChannelPost == null ? 0 : JsonUtil.jsonHash(this.sharedChannelPost));
      result = prime * result + (this.sharedUrl == null ? 0 : JsonUtil.jsonHash(this.sharedUrl));
      result = prime * result + (this.type == null ? 0 : this.type.hashCode());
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
      if (this.getClass() != obj.getClass()) {
         return false;
      }
      final Message other = (Message) obj;
      if (this.content == null) {
         if (other.content != null) {
            return false;
         }
      } else if (!this.content.equals(other.content)) {
         return false;
      }
      if (this.id == null) {
         if (other.id != null) {
            return false;
         }
      } else if (!this.id.equals(other.id)) {
         return false;
      }
      if (this.realtimeLocation == null) {
         if (other.realtimeLocation != null) {
            return false;
         }
      } else if (!JsonUtil.jsonEquals(this.realtimeLocation, other.realtimeLocation)) {
         return false;
      }
      if (this.richContent == null) {
         if (other.richContent != null) {
            return false;
         }
      } else if (!JsonUtil.jsonEquals(this.richContent, other.richContent)) {
         return false;
      }
      if (this.sharedChannelPost == null) {
         if (other.sharedChannelPost != null) {
            return false;
         }
      } else if (!JsonUtil.jsonEquals(this.sharedChannelPost, other.sharedChannelPost)) {
         return false;
      }
      if (this.sharedUrl == null) {
         if (other.sharedUrl != null) {
            return false;
         }
      } else if (!JsonUtil.jsonEquals(this.sharedUrl, other.sharedUrl)) {
         return false;
      }
      if (this.type == null) {
         if (other.type != null) {
            return false;
         }
      } else if (!this.type.equals(other.type)) {
         return false;
      }
      if (!this.state.equals(other.state)) {
         return false;
      }
      return true;
   }
}
