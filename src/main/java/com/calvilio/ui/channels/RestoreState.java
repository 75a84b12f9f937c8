/*
 * Maps the server's restore state names to states, each with the icon it shows in the groups grid.
 * fromName looks names up case-insensitively in a table built lazily and returns null for any name
 * it does not know.
 */
package com.calvilio.ui.channels;

import com.app.R;

import java.util.Hashtable;
import java.util.Locale;

enum RestoreState {
  NEGOTIATING("NegotiatingReEntryWithDevice", R.drawable.group_restore_in_progress),
  RECOVERY_FAILED("RecoveryFailed", R.drawable.group_restore_unrecoverable),
  RECOVERY_FAILED_CANT_REMOVE_OLD_MEMBER_SUGGEST_RETRY("RecoveryFailedCantRemoveOldMemberSuggestManualRetry", R.drawable.group_restore_retry),
  RECOVERY_FAILED_SUGGEST_RETRY("RecoveryFailedSuggestManualRetry", R.drawable.group_restore_retry),
  RECOVERY_SUCCESSFUL("RecoverySuccessful", R.drawable.group_restore_in_progress),
  REQUEST_SENT("SharedGroupRecoveryRequestSent", R.drawable.group_restore_in_progress);

  private static Hashtable<String, RestoreState> lookupTable;
  public final int iconResId;
  public final String lookupName;

  static {
    // The table stays null until the first fromName call fills it.
    lookupTable = null;
  }

  private RestoreState(String str, int i) {
    this.lookupName = str;
    this.iconResId = i;
  }

  // Case-insensitive lookup by the server's state name; the table is built on first use.
  public static RestoreState fromName(String str) {
    if (lookupTable == null) {
      lookupTable = new Hashtable<>();
      for (RestoreState restoreState : values()) {
        // Keys are lowercased with Locale.US so matching does not depend on the device locale. For
        // example, "RecoveryFailed" and "recoveryfailed" both give RECOVERY_FAILED.
        lookupTable.put(restoreState.lookupName.toLowerCase(Locale.US), restoreState);
      }
    }
    // The name must be non-null, because it is lowercased before the lookup.
    return lookupTable.get(str.toLowerCase(Locale.US));
  }
}
