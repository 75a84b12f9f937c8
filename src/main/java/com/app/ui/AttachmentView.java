package com.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.R;

/**
 * View presenting an attachment with a thumbnail, texts and a cancel button.
 */
public class AttachmentView extends CustomView {

	private final ObservingImageView thumbnail;
	private final TextView primaryText;
	private final TextView secondaryText;
	private final ImageButton cancelButton;
	private final View separator;

	/**
	 * The thumbnail and both texts start hidden, and each setter reveals its own part. Nothing
	 * hides them again, so a reused view keeps any part shown earlier.
	 */
	public AttachmentView(final Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.view_attachment, this,
				true);

		// thumbnail
		this.thumbnail = (ObservingImageView) this
				.findViewById(R.id.attach_image);
		this.thumbnail.setVisibility(View.GONE);

		// primary text
		this.primaryText = (TextView) this
				.findViewById(R.id.attach_primary_text);
		this.primaryText.setVisibility(View.GONE);

		// secondary text
		this.secondaryText = (TextView) this
				.findViewById(R.id.attach_secondary_text);
		this.secondaryText.setVisibility(View.GONE);

		// cancel button
		this.cancelButton = (ImageButton) this.findViewById(R.id.attach_cancel);

		// attach separator
		this.separator = this.findViewById(R.id.attach_separator);
	}

	/**
	 * Sets primary text.
	 * 
	 * @param aText
	 *            primary text to be set
	 */
	public void setPrimaryText(final String aText) {
		this.primaryText.setVisibility(View.VISIBLE);
		this.primaryText.setText(aText);
	}

	/**
	 * Sets secondary text. The {@code (} and {@code )} characters are added in
	 * this method.
	 * 
	 * @param aText
	 *            secondary text to be set
	 */
	public void setSecondaryText(final String aText) {
		this.secondaryText.setVisibility(View.VISIBLE);
		// A null text is shown as "(null)" because of string concatenation.
		this.secondaryText.setText("(" + aText + ")");
	}

	/**
	 * Shows the thumbnail, hides the separator and returns the thumbnail.
	 * 
	 * @return thumbnail
	 */
	public ObservingImageView getThumbnail() {
		this.thumbnail.setVisibility(View.VISIBLE);
		this.separator.setVisibility(View.GONE);

		return this.thumbnail;
	}

	/**
	 * Sets onclick listener for the button next to thumbnail.
	 * 
	 * @param aListener
	 *            listener to be set
	 */
	public void setCancelButtonOnClickListener(
			final View.OnClickListener aListener) {
		this.cancelButton.setOnClickListener(aListener);
	}

}
