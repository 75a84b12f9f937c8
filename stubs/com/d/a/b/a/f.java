// Stand-in for the image loader's ImageSize under its renamed name com.d.a.b.a.f.
package com.d.a.b.a;

public class f {
	/** width */
	public final int a;
	/** height */
	public final int b;

	public f(int width, int height) {
		this.a = width;
		this.b = height;
	}
}
