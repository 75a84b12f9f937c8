// Stand-in for the image loader's ImageLoaderConfiguration.Builder under its renamed name
// com.d.a.b.h; hands on to universal-image-loader 1.9.5.
package com.d.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class h {
	private final ImageLoaderConfiguration.Builder builder;

	public h(Context context) {
		builder = new ImageLoaderConfiguration.Builder(context);
	}

	/** discCache(...) */
	public h a(com.d.a.a.a.a.b discCache) {
		builder.diskCache(discCache.getDiskCache());
		return this;
	}

	/** build() */
	public g a() {
		return new g(builder.build());
	}
}
