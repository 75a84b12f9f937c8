package com.app.ui.dialogs;

import android.content.Context;

import com.app.R;

/**
 * Asks the user to confirm before a channel is joined, subscribed to or created. The callback runs
 * on the confirm button and is expected to dismiss the dialog.
 */
public class ChannelsDialog extends BaseDialog {

    public ChannelsDialog(Context context) {
        super(context);
        setTitle(R.string.channels_dialog_title);
        setMessage(R.string.channels_dialog_message);
    }

    public void setListener(DialogClickCallback callback) {
        setRightButtonListener(new CallbackClickListener(callback));
    }

    public void setClickCallback(DialogClickCallback callback) {
        setListener(callback);
    }
}
