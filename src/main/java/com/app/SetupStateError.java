/*
 * Setup error codes parsed from text by fromString, which never throws. An exact constant name
 * wins first, then a case-insensitive match after trimming; anything else, null included, becomes
 * UnknownError.
 */
package com.app;

import com.google.common.base.Preconditions;

import java.util.Locale;

public enum SetupStateError {
   NoError,
   Disabled,
   InvalidSetupState,
   RestartRequired,
   PermanentServerError,
   NoBlackBerryData,
   VerifyDeviceTime,
   TemporaryServerError,
   EmailNotValid,
   UpgradeRequired,
   UnknownError,
   AttemptingReconnect,
   FileNotValid;

   public static SetupStateError fromString(String value) {
      SetupStateError result;
      try {
         result = (SetupStateError)Enum.valueOf(SetupStateError.class, value);
      } catch (NullPointerException e) {
         AppLogger.logWarningMessage("Argumentment null SetupStateError stringToEnum");
         result = UnknownError;
         return result;
      } catch (IllegalArgumentException e) {
         AppLogger.logInfo("IllegalArgumentException with Enum.valueOf for SetupStateError stringToEnum");
         // value cannot be null here, since null was caught in the branch above.
         Preconditions.checkNotNull(value);
         // Example: " emailnotvalid " fails valueOf, trims and lowercases to "emailnotvalid", and
         // matches EmailNotValid; Locale.US keeps this independent of the device locale.
         String normalized = value.trim().toLowerCase(Locale.US);
         SetupStateError[] errors = values();
         int count = errors.length;

         SetupStateError candidate;
         for(int index = 0; index < count; ++index) {
            candidate = errors[index];
            if(candidate.name().toLowerCase(Locale.US).equals(normalized)) {
               return candidate;
            }
         }

         // Example: "Timeout" matches no constant and falls through to UnknownError.
         AppLogger.logWarningMessage("No matching SetupStateError enum for arguement %s", new Object[]{normalized});
         result = UnknownError;
         return result;
      }

      return result;
   }
}
