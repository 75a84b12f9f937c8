/*
 * Handles taps on the create button of the empty channels screen. When channel status is disabled
 * it shows a channels dialog whose callback opens channel creation; otherwise it opens the new
 * channel screen directly.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;
import com.app.ui.dialogs.ChannelsDialog;
import com.app.util.ChannelUtils;

final class CreateClickListener implements View.OnClickListener{
    final MyChannelsFragment fragment;

    CreateClickListener(MyChannelsFragment myChannelsFragment) {
        this.fragment = myChannelsFragment;
    }

    @Override
    public void onClick(View view) {
      AppLogger.logGestureEvent("createButton Clicked", MyChannelsFragment.class);
      if (ChannelUtils.isStatusDisabled()) {
        ChannelsDialog dialog = new ChannelsDialog(this.fragment.getActivity());
        dialog.setClickCallback(new CreateDialogListener(this, dialog));
        dialog.show();
        return;
      }
      this.fragment.startNewChannelActivity();
    }
  }
