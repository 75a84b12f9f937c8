/*
 * Callback for the dialog shown by the create button: a click opens the new channel screen through
 * the originating listener's fragment, then dismisses the dialog.
 */
package com.calvilio.ui.channels;

import com.app.ui.dialogs.ChannelsDialog;
import com.app.ui.dialogs.DialogClickCallback;

final class CreateDialogListener implements DialogClickCallback {
    final CreateClickListener createListener;
	final ChannelsDialog dialog;
        CreateDialogListener(CreateClickListener createClickListener, ChannelsDialog channelsDialog) {
        this.createListener = createClickListener;
	    this.dialog = channelsDialog;
	}
      @Override
      public void onClick() {
		this.createListener.fragment.startNewChannelActivity();
        this.dialog.dismiss();
      }
    }
