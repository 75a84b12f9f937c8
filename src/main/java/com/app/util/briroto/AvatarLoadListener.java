/*
 * Waits for a Briroto image to finish loading, then copies its bitmap into an ImageView.
 * BrirotoInfoWindowAdapter attaches one of these to each popup whose avatar is not in state 2 when
 * the popup is built.
 */
package com.app.util.briroto;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GImage;
import com.briroto.android.ui.GDrawableExt;

final class AvatarLoadListener implements GEventListener {
	final BrirotoInfoWindowAdapter adapter;
	final GImage avatar;
	final ImageView imageView;
	
	AvatarLoadListener(BrirotoInfoWindowAdapter adapter, GImage avatar, ImageView imageView) {
		this.adapter = adapter;
		this.avatar = avatar;
		this.imageView = imageView;
	}
	
	@Override
	public void eventsOccurred(GBriroto target, int type1, int type2, Object obj) {
		if (7 == type1 && 1 == type2) {
			final GDrawableExt drawable = (GDrawableExt)avatar.getDrawable();
			if (null != drawable) {
				BitmapDrawable bitmap = drawable.getImage();
				if (null != bitmap && null != bitmap.getBitmap()) {
					imageView.setImageBitmap(bitmap.getBitmap());
				}
			}
			// Detaching inside the (7, 1) branch makes the listener act once; any other event pair
			// leaves it attached.
			avatar.removeListener(this);
		}
	}
}
