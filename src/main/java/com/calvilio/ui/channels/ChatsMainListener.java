/*
 * Turns off the main activity's tab bar while list selection mode is on and turns it back on when
 * selection ends; it does nothing when the host is not a MainActivity.
 */
package com.calvilio.ui.channels;

import com.app.ui.SelectionListener2;
import com.app.ui.activities.MainActivity;

final class ChatsMainListener implements SelectionListener2 {
  final ChatsFragment fragment;

  ChatsMainListener(ChatsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onSelectionModeChanged(boolean enabled) {
    if (fragment.getActivity() instanceof MainActivity) {
      ((MainActivity) fragment.getActivity()).setTabBarEnabled(!enabled);
    }
  }
}
