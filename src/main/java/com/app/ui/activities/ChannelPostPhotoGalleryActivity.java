/*
 * Shows a post's picture full screen in a zoomable view. GalleryImageLoadTask loads the "imageUri"
 * extra while the progress bar is shown. The footer gets a share action that starts disabled; the
 * overflow menu offers share only once imageBytes is set. Sharing writes those bytes to a transfer
 * file and opens an ACTION_SEND chooser. One Timer, restarted by each tap and by the load
 * finishing, schedules GalleryHideTimerTask after HIDE_DELAY, and onDestroy cancels it.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.app.R;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.TouchImageView;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ChannelUtils;
import com.calvilio.ui.channels.SlideMenuFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Full screen picture of a channel post ("imageUri", "mimeType", "postId"). A tap shows the bars,
 * which hide again after a few seconds; the picture can be shared once it has loaded.
 */
public class ChannelPostPhotoGalleryActivity extends BaseActivity {

	/**
	 * Milliseconds the bars stay up after a tap or after loading: three seconds.
	 */
	private static final long HIDE_DELAY = 3000L;

	View topBar;
	FooterActionBar bottomBar;
	View shareButton;
	byte[] imageBytes;
	boolean menuActive;
	private String mimeType;
	private String postId;
	private Timer hideTimer;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_post_photo_gallery);
		mimeType = getIntent().getStringExtra("mimeType");
		postId = getIntent().getStringExtra("postId");

		topBar = findViewById(R.id.gallery_top_bar);
		bottomBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
		ActionBarItem shareItem = new ActionBarItem(this, R.drawable.ic_overflow_share, R.string.channel_post_secondary_slidemenu_share_post);
		// Created disabled; populateMenu separately enables its menu copy of share from
		// imageBytes.
		shareItem.setEnabled(false);
		shareButton = shareItem;
		bottomBar.addAction(shareItem, R.id.slide_menu_item_channels_share);
		bottomBar.setOverflowEnabled(true);
		bottomBar.setFooterActionBarListener(new GalleryMenuCallbacks(this));

		final TouchImageView imageView = (TouchImageView) findViewById(R.id.gallery_image);
		imageView.setOnClickListener(new GalleryCloseListener(this));
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.gallery_progress);
		new GalleryImageLoadTask(this, this, imageView, progressBar).execute(getIntent().getStringExtra("imageUri"));
	}

	@Override
	public void onDestroy() {
		// Cancels the pending hide task so it does not run after the activity is gone.
		cancelHideTimer();
		super.onDestroy();
	}

	/**
	 * A tap on the picture shows the bars again.
	 */
	final void onPhotoClicked() {
		topBar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		startHideTimer();
	}

	final void onPhotoLoaded() {
		menuActive = true;
		startHideTimer();
	}

	private void startHideTimer() {
		// Cancelling first keeps at most one timer: a tap two seconds into a countdown hides the
		// bars three seconds after the tap, not one.
		cancelHideTimer();
		hideTimer = new Timer();
		hideTimer.schedule(new GalleryHideTimerTask(this), HIDE_DELAY);
	}

	private void cancelHideTimer() {
		if (hideTimer != null) {
			// A cancelled Timer cannot schedule again, so the field is cleared and startHideTimer
			// makes a new one.
			hideTimer.cancel();
			hideTimer = null;
		}
	}

	final void populateMenu(final SlideMenuFragment menuFragment) {
		final List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
		final SlidingMenuItem shareItem = new SlidingMenuItem(R.id.slide_menu_item_channels_share, R.drawable.ic_overflow_share, getString(R.string.channel_post_secondary_slidemenu_share_post), null);
		// Share is offered in the menu only after the picture bytes are held.
		shareItem.setEnabled(imageBytes != null);
		items.add(shareItem);
		menuFragment.setItems(items);
		menuFragment.setItemClickListener(new GalleryMenuItemListener(this));
	}

	final void onMenuItemClicked(final int itemId) {
		// The content is shown again before the chosen action runs.
		showContent();
		if (itemId == R.id.slide_menu_item_channels_share) {
			sharePhoto();
		}
	}

	/**
	 * Writes the loaded picture to a file and offers it to other apps.
	 */
	final void sharePhoto() {
		// Nothing to share before the picture has loaded.
		if (imageBytes == null) {
			return;
		}
		final String path = ChannelUtils.saveTransferFile(imageBytes, "post_" + postId, this);
		// If the bytes could not be written to a file, no share is started.
		if (path == null) {
			return;
		}
		final Intent share = new Intent(Intent.ACTION_SEND);
		// Without a "mimeType" extra the generic image type is used.
		share.setType(mimeType == null ? "image/*" : mimeType);
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		startActivity(Intent.createChooser(share, getString(R.string.channel_post_secondary_slidemenu_share_post)));
	}
}
