// Stand-in for SlidingMenu's OnOpenedListener: told when the menu has opened (renamed
// com.slidingmenu.lib.k).
package com.slidingmenu.lib;

public interface k {
	void a();
}
