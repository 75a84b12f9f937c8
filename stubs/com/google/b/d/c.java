// Stand-in for Guava's io.Files under its renamed name com.google.b.d.c; hands on to
// com.google.common.io.Files.
package com.google.b.d;

import com.google.common.io.Files;

public final class c {
	private c() {
	}

	/** getFileExtension(String) */
	public static String a(String fullName) {
		return Files.getFileExtension(fullName);
	}
}
