/*
 * Holds a user's profile as a JSON-backed record: many string fields, a few numbers and flags, two
 * string lists and a TriState marker, keyed by the uri field. fromJson overwrites only the fields
 * whose keys appear in the JSON, parsing the two timestamps from strings and rebuilding the lists
 * from arrays. copy produces a new profile with every field assigned from the original, and equals
 * and hashCode cover every field including the state.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserProfile implements JsonRecord {
   public String avatarHash = "";
   public String currentStatus = "";
   /**
    * Zero doubles as the value for an absent or empty date in fromJson.
    */
   public long dateOfBirth = 0;
   public String displayName = "";
   public String ecoid = "";
   public String emailAddress = "";
   public String gender = "";
   /**
    * Starts as the shared immutable list from Collections.emptyList, so adding to it directly
    * throws; fromJson swaps in a new ArrayList before adding.
    */
   public List<String> installedApps = Collections.emptyList();
   public String location = "";
   /**
    * Stored as a double; hashCode truncates it to an int while equals compares the full value.
    */
   public double maxVcardSize = 0;
   public String nickname = "";
   public String nowPlayingMessage = "";
   public String personalMessage = "";
   public long personalMessageTimestamp = 0;
   public String personalMessageTpaUri = "";
   public String pin = "";
   /**
    * Same empty-list start as installedApps; fromJson replaces it rather than appending to it.
    */
   public List<String> pins = Collections.emptyList();
   public boolean protectionAllowed = false;
   public boolean protectionEnabled = false;
   public boolean showBusy = false;
   public boolean showLocationTimezone = false;
   public String systemNotifications = "";
   public String timezone = "";
   public String uri = "";

   /**
    * MAYBE until setState changes it; fromJson never touches it, and copy keeps it.
    */
   public TriState state = TriState.MAYBE;

   public UserProfile() {
   }

   private UserProfile(final UserProfile orig) {
      this.avatarHash = orig.avatarHash;
      this.currentStatus = orig.currentStatus;
      this.dateOfBirth = orig.dateOfBirth;
      this.displayName = orig.displayName;
      this.ecoid = orig.ecoid;
      this.emailAddress = orig.emailAddress;
      this.gender = orig.gender;
      // The two lists are assigned by reference, so copy and original share them until fromJson on
      // either one replaces its list with a new one.
      this.installedApps = orig.installedApps;
      this.location = orig.location;
      this.maxVcardSize = orig.maxVcardSize;
      this.nickname = orig.nickname;
      this.nowPlayingMessage = orig.nowPlayingMessage;
      this.personalMessage = orig.personalMessage;
      this.personalMessageTimestamp = orig.personalMessageTimestamp;
      this.personalMessageTpaUri = orig.personalMessageTpaUri;
      this.pin = orig.pin;
      this.pins = orig.pins;
      this.protectionAllowed = orig.protectionAllowed;
      this.protectionEnabled = orig.protectionEnabled;
      this.showBusy = orig.showBusy;
      this.showLocationTimezone = orig.showLocationTimezone;
      this.systemNotifications = orig.systemNotifications;
      this.timezone = orig.timezone;
      this.uri = orig.uri;
      this.state = orig.state;
   }

   @Override
   public final String getKey() {
      // The uri alone is the key, so profiles with the same uri share a key even when other fields
      // differ.
      return this.uri;
   }

   @SuppressWarnings("nls")
   @Override
   public final void fromJson(final JSONObject json) {
      this.avatarHash = json.optString("avatarHash", this.avatarHash);
      this.currentStatus = json.optString("currentStatus", this.currentStatus);
      // The date is read as a string and parsed: a present but empty value resets it to 0, a
      // numeric string such as 1234 gives 1234, and a non-numeric one makes Long.parseLong throw
      // NumberFormatException, leaving the fields set above already updated and those below
      // unchanged.
      if (json.has("dateOfBirth")) {
         final String dateOfBirthString = json.optString("dateOfBirth", "");
         this.dateOfBirth = dateOfBirthString.isEmpty() ? 0 : Long.parseLong(dateOfBirthString);
      }
      this.displayName = json.optString("displayName", this.displayName);
      this.ecoid = json.optString("ecoid", this.ecoid);
      this.emailAddress = json.optString("emailAddress", this.emailAddress);
      this.gender = json.optString("gender", this.gender);
      // When the key is present the list is replaced even if the value is not an array, in which
      // case optJSONArray returns null and the profile ends up with a new empty list; an absent
      // key keeps the old list.
      if (json.has("installedApps")) {
         this.installedApps = new ArrayList<String>();
         final JSONArray arr = json.optJSONArray("installedApps");
         if (arr != null) {
            for (int i = 0; i < arr.length(); ++i) {
               // optString turns each array element into a string, so numeric entries are stored
               // in their string form.
               this.installedApps.add(arr.optString(i));
            }
         }
      }
      this.location = json.optString("location", this.location);
      this.maxVcardSize = json.optDouble("maxVcardSize", this.maxVcardSize);
      this.nickname  = json.optString("nickname", this.nickname);
      this.nowPlayingMessage = json.optString("nowPlayingMessage", this.nowPlayingMessage);
      this.personalMessage = json.optString("personalMessage", this.personalMessage);
      // Parsed like dateOfBirth: an empty value resets it to 0 and a non-numeric string throws
      // from Long.parseLong.
      if (json.has("personalMessageTimestamp")) {
         final String timestampString = json.optString("personalMessageTimestamp", "");
         this.personalMessageTimestamp = timestampString.isEmpty() ? 0 : Long.parseLong(timestampString);
      }
      this.personalMessageTpaUri = json.optString("personalMessageTpaUri", this.personalMessageTpaUri);
      this.pin = json.optString("pin", this.pin);
      // Handled like installedApps: a present key always yields a new list, filled only when the
      // value is a JSON array.
      if (json.has("pins")) {
         this.pins = new ArrayList<String>();
         final JSONArray arr = json.optJSONArray("pins");
         if (arr != null) {
            for (int i = 0; i < arr.length(); ++i) {
               this.pins.add(arr.optString(i));
            }
         }
      }
      // Each flag keeps its current value when the key is absent, as optBoolean falls back to the
      // given default.
      this.protectionAllowed = json.optBoolean("protectionAllowed", this.protectionAllowed);
      this.protectionEnabled = json.optBoolean("protectionEnabled", this.protectionEnabled);
      this.showBusy = json.optBoolean("showBusy", this.showBusy);
      this.showLocationTimezone = json.optBoolean("showLocationTimezone", this.showLocationTimezone);
      this.systemNotifications = json.optString("systemNotifications", this.systemNotifications);
      this.timezone = json.optString("timezone", this.timezone);
      // The uri is read last like the other strings; since it is the key, a JSON carrying a new
      // uri changes which key this profile reports.
      this.uri = json.optString("uri", this.uri);
   }

   @Override
   public final JsonRecord copy() {
      return new UserProfile(this);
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
      result = prime * result + (this.avatarHash == null ? 0 : this.avatarHash.hashCode());
      result = prime * result + (this.currentStatus == null ? 0 : this.currentStatus.hashCode());
      // The cast keeps only the low 32 bits, e.g. 4294967297 and 1 both add 1 here; equals still
      // tells them apart.
      result = prime * result + (int) this.dateOfBirth;
      result = prime * result + (this.displayName == null ? 0 : this.displayName.hashCode());
      result = prime * result + (this.ecoid == null ? 0 : this.ecoid.hashCode());
      result = prime * result + (this.emailAddress == null ? 0 : this.emailAddress.hashCode());
      result = prime * result + (this.gender == null ? 0 : this.gender.hashCode());
      // List.hashCode depends on the elements, so equal lists from different profiles hash alike.
      result = prime * result + (this.installedApps == null ? 0 : this.installedApps.hashCode());
      result = prime * result + (this.location == null ? 0 : this.location.hashCode());
      // Truncates toward zero, e.g. 2.9 and 2.1 both contribute 2.
      result = prime * result + (int) this.maxVcardSize;
      result = prime * result + (this.nickname == null ? 0 : this.nickname.hashCode());
      result = prime * result + (this.nowPlayingMessage == null ? 0 : this.nowPlayingMessage.hashCode());
      result = prime * result + (this.personalMessage == null ? 0 : this.personalMessage.hashCode());
      result = prime * result + (int) this.personalMessageTimestamp;
      result = prime * result + (this.personalMessageTpaUri == null ? 0 : this.personalMessageTpaUri.hashCode());
      result = prime * result + (this.pin == null ? 0 : this.pin.hashCode());
      result = prime * result + (this.pins == null ? 0 : this.pins.hashCode());
      // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
      result = prime * result + (this.protectionAllowed ? 1231 : 1237);
      result = prime * result + (this.protectionEnabled ? 1231 : 1237);
      result = prime * result + (this.showBusy ? 1231 : 1237);
      result = prime * result + (this.showLocationTimezone ? 1231 : 1237);
      result = prime * result + (this.systemNotifications == null ? 0 : this.systemNotifications.hashCode());
      result = prime * result + (this.timezone == null ? 0 : this.timezone.hashCode());
      result = prime * result + (this.uri == null ? 0 : this.uri.hashCode());
      // The state is hashed too, so changing it with setState changes the hash, which matters if
      // the profile sits in a hash-based collection.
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
      // Exact class comparison, so subclass instances never equal a plain UserProfile.
      if (this.getClass() != obj.getClass()) {
         return false;
      }
      final UserProfile other = (UserProfile) obj;
      if (this.avatarHash == null) {
         if (other.avatarHash != null) {
            return false;
         }
      } else if (!this.avatarHash.equals(other.avatarHash)) {
         return false;
      }
      if (this.currentStatus == null) {
         if (other.currentStatus != null) {
            return false;
         }
      } else if (!this.currentStatus.equals(other.currentStatus)) {
         return false;
      }
      // Primitive fields are compared with == and != and need none of the null checks the
      // reference fields use.
      if (this.dateOfBirth != other.dateOfBirth) {
         return false;
      }
      if (this.displayName == null) {
         if (other.displayName != null) {
            return false;
         }
      } else if (!this.displayName.equals(other.displayName)) {
         return false;
      }
      if (this.ecoid == null) {
         if (other.ecoid != null) {
            return false;
         }
      } else if (!this.ecoid.equals(other.ecoid)) {
         return false;
      }
      if (this.emailAddress == null) {
         if (other.emailAddress != null) {
            return false;
         }
      } else if (!this.emailAddress.equals(other.emailAddress)) {
         return false;
      }
      if (this.gender == null) {
         if (other.gender != null) {
            return false;
         }
      } else if (!this.gender.equals(other.gender)) {
         return false;
      }
      // Lists are compared with List.equals, element by element in order, so the same apps in
      // another order count as different.
      if (this.installedApps == null) {
         if (other.installedApps != null) {
            return false;
         }
      } else if (!this.installedApps.equals(other.installedApps)) {
         return false;
      }
      if (this.location == null) {
         if (other.location != null) {
            return false;
         }
      } else if (!this.location.equals(other.location)) {
         return false;
      }
      // The double is compared at full value here, so 2.1 and 2.9 differ even though hashCode
      // truncates both to 2.
      if (this.maxVcardSize != other.maxVcardSize) {
         return false;
      }
      if (this.nickname == null) {
         if (other.nickname != null) {
            return false;
         }
      } else if (!this.nickname.equals(other.nickname)) {
         return false;
      }
      if (this.nowPlayingMessage == null) {
         if (other.nowPlayingMessage != null) {
            return false;
         }
      } else if (!this.nowPlayingMessage.equals(other.nowPlayingMessage)) {
         return false;
      }
      if (this.personalMessage == null) {
         if (other.personalMessage != null) {
            return false;
         }
      } else if (!this.personalMessage.equals(other.personalMessage)) {
         return false;
      }
      if (this.personalMessageTimestamp != other.personalMessageTimestamp) {
         return false;
      }
      if (this.personalMessageTpaUri == null) {
         if (other.personalMessageTpaUri != null) {
            return false;
         }
      } else if (!this.personalMessageTpaUri.equals(other.personalMessageTpaUri)) {
         return false;
      }
      if (this.pin == null) {
         if (other.pin != null) {
            return false;
         }
      } else if (!this.pin.equals(other.pin)) {
         return false;
      }
      if (this.pins == null) {
         if (other.pins != null) {
            return false;
         }
      } else if (!this.pins.equals(other.pins)) {
         return false;
      }
      if (this.protectionAllowed != other.protectionAllowed) {
         return false;
      }
      if (this.protectionEnabled != other.protectionEnabled) {
         return false;
      }
      if (this.showBusy != other.showBusy) {
         return false;
      }
      if (this.showLocationTimezone != other.showLocationTimezone) {
         return false;
      }
      if (this.systemNotifications == null) {
         if (other.systemNotifications != null) {
            return false;
         }
      } else if (!this.systemNotifications.equals(other.systemNotifications)) {
         return false;
      }
      if (this.timezone == null) {
         if (other.timezone != null) {
            return false;
         }
      } else if (!this.timezone.equals(other.timezone)) {
         return false;
      }
      if (this.uri == null) {
         if (other.uri != null) {
            return false;
         }
      } else if (!this.uri.equals(other.uri)) {
         return false;
      }
      // The state takes part in equality, so a copy whose state is later changed by setState stops
      // equalling its original.
      if (!this.state.equals(other.state)) {
         return false;
      }
      return true;
   }
}
