// Stand-in for SlidingMenu's OnClosedListener: told when the menu has closed (renamed
// com.slidingmenu.lib.i).
package com.slidingmenu.lib;

public interface i {
	void a();
}
