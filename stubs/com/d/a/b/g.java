// Stand-in for the image loader's ImageLoaderConfiguration under its renamed name com.d.a.b.g;
// holds universal-image-loader 1.9.5's configuration.
package com.d.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class g {
	final ImageLoaderConfiguration configuration;

	g(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}
}
