/*
 * Message bubble for file transfers. onFinishInflate binds the status, size, progress,
 * action-button, picture and filename views and then sets inflated2. Each setXxxState method sets
 * which of the progress bar, the accept, decline and cancel buttons and the size text are shown
 * for one stage of a transfer. The setters use the bound views without a check, so they must run
 * after inflation; only clearText checks inflated2. The cancel button appears only for transfers
 * of at least 1024*1024 = 1,048,576 bytes.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.R;
import com.app.util.FileUtils;

/**
 * This class handles all the message types that are used in File Transfer.
 */
public class FileTransferMessageView extends MessageView {
	protected TextView statusText;
	protected TextView filesizeText;
	protected ProgressBar progressBar;
	protected LinearLayout actionsLayout;
	protected Button acceptButton;
	protected Button declineButton;
	protected Button cancelButton;
	protected Button inviteButton;
	protected View bodyDivider;
	protected ImageView pictureView;
	protected TextView filenameText;
	protected TextView suggestionNameText;

	/**
	 * Set once onFinishInflate has bound the child views. It lets clearText skip resetting them
	 * before then.
	 */
	private boolean inflated2 = false;

	public FileTransferMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void clearText() {
		super.clearText();
		// Returns every extra view to its hidden or empty default, including the single-line
		// ellipsized filename, so a reused view shows no state from a previous message.
		if (inflated2) {
			statusText.setText("");
			filesizeText.setText("");
			progressBar.setProgress(0);
			actionsLayout.setVisibility(GONE);
			acceptButton.setVisibility(GONE);
			declineButton.setVisibility(GONE);
			cancelButton.setVisibility(GONE);
			inviteButton.setVisibility(GONE);
			bodyDivider.setVisibility(GONE);
			filenameText.setText("");
			filenameText.setEllipsize(TextUtils.TruncateAt.END);
			filenameText.setSingleLine();
			suggestionNameText.setVisibility(GONE);
			suggestionNameText.setText("");
			pictureView.setImageDrawable(null);
		}
	}

	@Override /* View */
	protected void onFinishInflate() {
		super.onFinishInflate();
		statusText = (TextView) findViewById(R.id.message_status);
		filesizeText = (TextView) findViewById(R.id.message_filesize);
		progressBar = (ProgressBar) findViewById(R.id.message_progress);
		actionsLayout = (LinearLayout) findViewById(R.id.message_actions);
		acceptButton = (Button) findViewById(R.id.message_accept);
		declineButton = (Button) findViewById(R.id.message_decline);
		cancelButton = (Button) findViewById(R.id.message_cancel);
		inviteButton = (Button) findViewById(R.id.message_invite_a_bbm_contact_card);
		bodyDivider = findViewById(R.id.message_body_divider);
		pictureView = (ImageView) findViewById(R.id.message_picture);
		filenameText = (TextView) findViewById(R.id.message_filename);
		suggestionNameText = (TextView) findViewById(R.id.message_suggestion_name);
		inflated2 = true;
	}

	public void setColoredStatusText(String text, boolean error) {
		// The text is wrapped in an i tag and parsed as HTML, so it shows in italics and any
		// markup inside it is also read as HTML.
		statusText.setText(Html.fromHtml("<i>" + text + "</i>"));
		statusText.setTextColor(error
				? Color.RED
				: getResources().getColor(R.color.brightstyle_secondaryTextColor));
	}

	public void setColoredStatusText(int resId, boolean error) {
		setColoredStatusText(getContext().getString(resId), error);
	}

	public void setRequestSendState(boolean outgoing, long filesizeBytes, boolean sending) {
		setProgressbarVisibility(false);
		// When outgoing is true, the actions show accept and decline. When both are false, they
		// show only cancel. When outgoing is false and sending is true, the whole row is hidden.
		actionsLayout.setVisibility((outgoing || ! sending) ? VISIBLE : GONE);
		acceptButton.setVisibility(outgoing ? VISIBLE : GONE);
		declineButton.setVisibility(outgoing ? VISIBLE : GONE);
		cancelButton.setVisibility(( ! outgoing && ! sending) ? VISIBLE : GONE);
		statusText.setVisibility(VISIBLE);
		filesizeText.setVisibility(VISIBLE);
		// The labels are reset here because setRequestHigherQualityMessageState replaces them with
		// allow and deny on the same buttons.
		acceptButton.setText(R.string.message_button_accept);
		declineButton.setText(R.string.message_button_decline);
		cancelButton.setText(R.string.message_button_cancel);
		setFilesizeText(filesizeBytes);
	}

	public void setHigherQualityRequestReceivedState(long filesizeBytes) {
		setProgressbarVisibility(false);
		// No buttons in this state. The status and size text stay visible.
		actionsLayout.setVisibility(GONE);
		acceptButton.setVisibility(GONE);
		declineButton.setVisibility(GONE);
		cancelButton.setVisibility(GONE);
		statusText.setVisibility(VISIBLE);
		setFilesizeText(filesizeBytes);
	}

	public void setRequestHigherQualityState(long filesizeBytes) {
		setProgressbarVisibility(false);
		// The row and cancel button show only at 1 MiB or more. For example, 2,000,000 bytes shows
		// cancel and 500,000 does not.
		actionsLayout.setVisibility(filesizeBytes >= 1024 * 1024 ? VISIBLE : GONE);
		acceptButton.setVisibility(GONE);
		declineButton.setVisibility(GONE);
		cancelButton.setVisibility(filesizeBytes >= 1024 * 1024 ? VISIBLE : GONE);
		statusText.setVisibility(VISIBLE);
		setFilesizeText(filesizeBytes);
	}

	public void setRequestHigherQualityMessageState(long filesizeBytes) {
		setProgressbarVisibility(false);
		// Accept and decline are relabelled allow and deny below, and cancel is hidden.
		actionsLayout.setVisibility(VISIBLE);
		acceptButton.setVisibility(VISIBLE);
		declineButton.setVisibility(VISIBLE);
		cancelButton.setVisibility(GONE);
		statusText.setVisibility(VISIBLE);
		acceptButton.setText(R.string.message_button_allow);
		declineButton.setText(R.string.message_button_deny);
		setFilesizeText(filesizeBytes);
	}

	public void setIdleState() {
		setProgressbarVisibility(false);
		actionsLayout.setVisibility(GONE);
		acceptButton.setVisibility(GONE);
		declineButton.setVisibility(GONE);
		cancelButton.setVisibility(GONE);
		statusText.setVisibility(VISIBLE);
	}

	public void setIdleState(long totalFilesizeBytes) {
		// The overload without a size leaves the size text as it was.
		setIdleState();
		setFilesizeText(totalFilesizeBytes);
	}

	public void setProgressingState(int progressBytes, int totalBytes, boolean showCancelButton) {
		// Both conditions are needed. With showCancelButton true, a total of 1,000,000 bytes is
		// under 1,048,576, so cancel stays hidden.
		boolean enableTheCancelButton = showCancelButton && totalBytes >= 1024 * 1024;
		setProgressbarVisibility(true);
		actionsLayout.setVisibility(enableTheCancelButton ? VISIBLE : GONE);
		acceptButton.setVisibility(GONE);
		declineButton.setVisibility(GONE);
		cancelButton.setVisibility(enableTheCancelButton ? VISIBLE : GONE);
		statusText.setVisibility(VISIBLE);
		progressBar.setProgress(progressBytes);
		progressBar.setMax(totalBytes);
		// Shows the two formatted sizes joined by a slash, e.g. transferred over total.
		setFilesizeText(FileUtils.formatFileSize(getContext(), progressBytes)
				+ "/" + FileUtils.formatFileSize(getContext(), totalBytes));
	}

	public void setDescriptionText(String descriptionText) {
		// Null or empty text hides the body and its divider together. bodyView comes from
		// MessageView.
		if (TextUtils.isEmpty(descriptionText)) {
			bodyView.setVisibility(GONE);
			bodyDivider.setVisibility(GONE);
		} else {
			setBodyText(descriptionText);
			bodyView.setVisibility(VISIBLE);
			bodyDivider.setVisibility(VISIBLE);
		}
	}

	public void setPicture(Uri uri) {
		pictureView.setImageURI(uri);
	}

	public void setPicture(int pictureResourceId) {
		pictureView.setImageResource(pictureResourceId);
	}

	public void setFilenameText(String filename) {
		// Single-line and ellipsized at the end, the same default that clearText restores.
		filenameText.setEllipsize(TextUtils.TruncateAt.END);
		filenameText.setSingleLine();
		filenameText.setText(filename);
	}

	public void setText(String filename){
		// Unlike setFilenameText, this allows several lines with no truncation.
		filenameText.setEllipsize(null);
		filenameText.setSingleLine(false);
		filenameText.setText(filename);
	}

	//-----------------------------
	// private/protected methods
	//-----------------------------

	protected void setFilesizeText(long filesizeBytes) {
		String fileSizeInfo = FileUtils.formatFileSize(getContext(), filesizeBytes);
		setFilesizeText(fileSizeInfo);
	}

	protected void setFilesizeText(String fileSizeInfo) {
		filesizeText.setText(fileSizeInfo);
		// Empty text uses INVISIBLE rather than GONE, so the size field keeps its space in the
		// layout.
		filesizeText.setVisibility(TextUtils.isEmpty(fileSizeInfo) ? INVISIBLE : VISIBLE);
	}

	private void setProgressbarVisibility(boolean visible) {
		progressBar.setVisibility(visible ? VISIBLE : GONE);
		// Status text is kept to one ellipsized line while the progress bar shows. Otherwise it
		// can wrap.
		statusText.setSingleLine(visible);
		statusText.setEllipsize(visible ? TextUtils.TruncateAt.END : null);
	}
}
