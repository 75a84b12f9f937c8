/*
 * After the base loader finishes, stores the image bytes on the gallery activity and sizes the
 * zoomable view to the maximum bitmap height, keeping the aspect ratio. It shows the image,
 * decoding it again at that size when it is taller than that height. It then enables sharing,
 * reports the photo as loaded and hides the progress bar.
 */
package com.app.ui.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ProgressBar;

import com.calvilio.request.DrawableHolder;
import com.app.ui.TouchImageView;
import com.app.util.ImageLoadTask;
import com.calvilio.util.image.BitmapUtils;
import com.calvilio.util.image.ImageUtils;
import com.garrobex.ids.Ln;

import java.io.IOException;

final class GalleryImageLoadTask extends ImageLoadTask {
	final TouchImageView imageView;
	final ProgressBar progressBar;
	final ChannelPostPhotoGalleryActivity activity;
	
	GalleryImageLoadTask(ChannelPostPhotoGalleryActivity activity, final Context context, final TouchImageView imageView, final ProgressBar progress) {
		super(context);
		this.activity = activity;
		this.imageView = imageView;
		this.progressBar = progress;
	}
	
	@Override
	protected final void onPostExecute(final DrawableHolder imageHolder) {
		super.onPostExecute(imageHolder);
		
		if (imageHolder != null) {
			this.activity.imageBytes = imageHolder.getBytes();
			if (this.activity.imageBytes != null) {
				final int maxBitmapDimension = ImageUtils.getMaxBitmapDimension(this.activity);
				this.imageView.getLayoutParams().height = maxBitmapDimension;
				// Width follows the height ratio. For a maximum of 2048 and an image 3000 high and
				// 2000 wide, 2048 / 3000 * 2000 = 1365.33, rounded up to 1366.
				this.imageView.getLayoutParams().width = (int) Math.ceil(((double) maxBitmapDimension) / ((double) imageHolder.drawable.getIntrinsicHeight()) * ((double) imageHolder.drawable.getIntrinsicWidth()));
				
				// Large bitmaps are decoded again at the displayed size
				if (imageHolder.drawable.getIntrinsicHeight() > maxBitmapDimension && imageHolder.drawable instanceof BitmapDrawable) {
					try {
						final Bitmap bitmap = BitmapUtils.decodeScaled(this.activity.imageBytes, this.imageView.getLayoutParams().width, this.imageView.getLayoutParams().height, null, false, true);
						this.imageView.setObservableImage(new DrawableHolder(this.activity.getBaseContext().getResources(), bitmap));
					} catch (final IOException e) {
						Ln.e(e);
					} catch (final OutOfMemoryError e) {
						Ln.e(e);
					}
				} else {
					this.imageView.setObservableImage(new DrawableHolder(this.activity.getBaseContext().getResources(), this.activity.imageBytes));
				}
				
				this.activity.shareButton.setEnabled(true);
				this.activity.onPhotoLoaded();
			}
	
			// The progress bar is hidden for any non-null holder, even one without bytes; with a
			// null holder it stays visible.
			this.progressBar.setVisibility(View.GONE);
		}
	}
}
