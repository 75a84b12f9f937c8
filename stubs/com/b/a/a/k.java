// Stand-in for the cloud file-chooser SDK's result under its renamed name com.b.a.a.k; hands on
// to the SDK's own com.lornerex.install.InstallIntentExtras.
package com.b.a.a;

import android.content.Intent;
import android.net.Uri;

import com.lornerex.install.InstallIntentExtras;

import java.util.Map;

public class k {
	private final InstallIntentExtras extras;

	public k(Intent intent) {
		extras = new InstallIntentExtras(intent);
	}

	/** link */
	public Uri a() {
		return extras.getUri();
	}

	/** file name */
	public String b() {
		return extras.getName();
	}

	/** thumbnails by size */
	public Map<String, Uri> c() {
		return extras.getThumbnails();
	}

	/** icon */
	public Uri d() {
		return extras.getIconUri();
	}

	/** size in bytes */
	public long e() {
		return extras.getBytes();
	}
}
