/*
 * Keeps the post screen's send button and counter in step with the message field as the user
 * types, recomputing both from the field's full text on every change; the before and after
 * callbacks do nothing.
 */
package com.app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.app.R;
import com.app.util.StringUtils;

final class ChannelPostTextWatcher implements TextWatcher {

    final AddChannelPostActivity activity;
    
	ChannelPostTextWatcher(AddChannelPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) { }

	@Override
	public final void onTextChanged(CharSequence chars, int start, int before, int count) {
		activity.pendingUpload = !StringUtils.isBlank(activity.messageEditText.getText().toString());
		// Send is enabled only when the text is not blank and no upload is running.
		activity.headerActionBar.setPositiveButtonEnabled(activity.pendingUpload && !activity.uploadInProgress);
		
		// Despite its name, this is the current text length: for example, "hi" gives 2, which
		// fills the channel_post_count format.
		int charLeft = activity.messageEditText.getText().toString().length();
		if (charLeft >= 0) {
			activity.messageCountView.setText(String.format(activity.getResources().getString(R.string.channel_post_count), charLeft));
		}
	}
	

	@Override
	public final void beforeTextChanged(CharSequence chars, int start, int count, int after) { }

}
