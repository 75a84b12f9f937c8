// Stand-in for the image loader's ImageSizeUtils under its renamed name com.d.a.c.a; hands on to
// universal-image-loader 1.9.5's ImageSizeUtils.
package com.d.a.c;

import android.widget.ImageView;

import com.d.a.b.a.f;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

public final class a {
	private a() {
	}

	/** defineTargetSizeForView(ImageView, maxWidth, maxHeight) */
	public static f a(ImageView imageView, int maxImageWidth, int maxImageHeight) {
		ImageSize size = ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView),
				new ImageSize(maxImageWidth, maxImageHeight));
		return new f(size.getWidth(), size.getHeight());
	}
}
