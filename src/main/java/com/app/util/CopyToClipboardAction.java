/*
 * Copies one contact field of a channel to the system clipboard and confirms the copy with a short
 * toast. The caller picks the field through a CopyType. tryRun looks the channel up in the app
 * model on every call, so it copies the model's current value.
 */
package com.app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.app.Alaska;
import com.app.R;
import com.app.observable.BooleanCallback;
import com.calvilio.request.ChannelDetails;

final class CopyToClipboardAction implements BooleanCallback {
    final String channelUri;
    final CopyType copyType;
    final Activity activity;

    CopyToClipboardAction(String channelUri, CopyType copyType, Activity activity) {
        this.channelUri = channelUri;
        this.copyType = copyType;
        this.activity = activity;
    }

    @Override
    public boolean tryRun() {
        ChannelDetails channelDetails = Alaska.getModel().getChannel(channelUri);
        // While the channel's triState is MAYBE, nothing is copied and false is returned; true is
        // returned only after the clip is set and the toast is shown.
        if (channelDetails.triState == TriState.MAYBE) return false;

        String toCopy;
        switch (copyType) {
            case EMAIL_ADDRESS:
                toCopy = channelDetails.contactEmailAddress;
                break;
            case PHONE_NUMBER:
                toCopy = channelDetails.phoneNumber;
                break;
            case WEB_ADDRESS:
                toCopy = channelDetails.webAddress;
                break;
            case PIN:
                toCopy = channelDetails.pin;
                break;
            default:
                toCopy = null;
        }


        // The clip label comes from the channel_posts_comment string resource, and the copied
        // value is also formatted into the toast message.
        ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(activity.getString(R.string.channel_posts_comment), toCopy);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.channel_posts_comment_copy_message,toCopy), Toast.LENGTH_SHORT).show();

        return true;
    }
}
