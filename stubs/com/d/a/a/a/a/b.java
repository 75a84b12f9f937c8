// Stand-in for the image loader's size-limited disc cache under its renamed name
// com.d.a.a.a.a.b; hands on to universal-image-loader 1.9.5's LruDiskCache.
package com.d.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;
import java.io.IOException;

public class b {
	final DiskCache cache;

	public b(File cacheDir, int maxSize) {
		try {
			cache = new LruDiskCache(cacheDir, new HashCodeFileNameGenerator(), maxSize);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot open image cache in " + cacheDir, e);
		}
	}

	public DiskCache getDiskCache() {
		return cache;
	}
}
