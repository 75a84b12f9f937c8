/*
 * Gives each AuthStatus constant's ordinal a small case number: NOT_AUTHORIZED 1, UNKNOWN 2,
 * PENDING 3, and every other constant 0.
 */
package com.app.setup;

import com.calvilio.events.AuthStatus;

final class AuthStateSwitchMap {
  static final int[] $SwitchMap$com$calvilio$events$AuthStatus =
      new int[AuthStatus.values().length];

  static {
    // Each assignment has its own try, so a constant missing from AuthStatus at run time leaves
    // only its own slot at 0.
    try {
      $SwitchMap$com$calvilio$events$AuthStatus[AuthStatus.NOT_AUTHORIZED
          .ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$com$calvilio$events$AuthStatus[AuthStatus.UNKNOWN.ordinal()] =
        2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$com$calvilio$events$AuthStatus[AuthStatus.PENDING.ordinal()] =
        3;
    } catch (NoSuchFieldError ignored) {
    }
  }
}
