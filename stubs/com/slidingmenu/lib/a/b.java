// Stand-in for the sliding activity's hardware-menu-button listener (renamed
// com.slidingmenu.lib.a.b): told when the menu key is pressed.
package com.slidingmenu.lib.a;

public interface b {
	void a();
}
