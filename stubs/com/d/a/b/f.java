// Stand-in for the image loader's ImageLoader under its renamed name com.d.a.b.f; hands on to
// universal-image-loader 1.9.5's ImageLoader.
package com.d.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class f {
	private static volatile f instance;

	private final ImageLoader loader = ImageLoader.getInstance();

	/** getInstance() */
	public static f a() {
		if (instance == null) {
			synchronized (f.class) {
				if (instance == null) {
					instance = new f();
				}
			}
		}
		return instance;
	}

	/** init(configuration) */
	public void a(g configuration) {
		loader.init(configuration.configuration);
	}

	/** displayImage(String, ImageView) */
	public void a(String uri, ImageView imageView) {
		loader.displayImage(uri, imageView);
	}

	/** cancelDisplayTask(ImageView) */
	public void a(ImageView imageView) {
		loader.cancelDisplayTask(imageView);
	}
}
