// Stand-in for SlidingMenu's OnCloseListener: told when the menu starts to close (renamed
// com.slidingmenu.lib.h).
package com.slidingmenu.lib;

public interface h {
	void a();
}
