package com.app.util;

import com.calvilio.request.DrawableHolder;

/**
 * Callback to pass fetched {@link DrawableHolder}
 */
public interface DrawableCallback {
	/**
	 * Drawable download finished
	 * @param result downloaded drawable, or null if the download failed
	 */
	public void onSuccess(DrawableHolder result);
}
