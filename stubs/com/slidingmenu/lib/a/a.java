// Stand-in for the SlidingMenu library's sliding activity (renamed com.slidingmenu.lib.a.a): an
// activity whose content sits in a SlidingMenu, with a behind (menu) view, menu commands and a
// listener for the hardware menu key; Back closes a menu that is showing. It keeps the app's
// activity listeners, so it builds on ListenableActivity.
package com.slidingmenu.lib.a;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.ui.activities.ActivityListener;
import com.app.ui.activities.ListenableActivity;
import com.slidingmenu.lib.SlidingMenu;

public abstract class a extends ListenableActivity {
	/** the helper holding the menu (as its field b) */
	protected SlidingActivityHelper z;
	/** the same helper (menu as its field slidingMenu) */
	protected SlidingActivityHelper menuHelper;
	private b menuButtonListener;

	/** adds a listener to the activity's lifecycle */
	public final void a(ActivityListener listener) {
		addListener(listener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		z = new SlidingActivityHelper(this);
		menuHelper = z;
		super.setContentView(z.b);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, z.b, false));
	}

	@Override
	public void setContentView(View view) {
		z.b.setContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		z.b.setContent(view);
	}

	/** the menu's view */
	public void setBehindContentView(View view) {
		z.b.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return z.b;
	}

	public void showContent() {
		z.b.showContent();
	}

	public void showMenu() {
		z.b.showMenu();
	}

	public void showSecondaryMenu() {
		z.b.showSecondaryMenu();
	}

	public void toggle() {
		z.b.toggle();
	}

	/** told when the hardware menu key is pressed */
	public void setMenuButtonListener(b listener) {
		menuButtonListener = listener;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && menuButtonListener != null) {
			menuButtonListener.a();
			return true;
		}
		// Back closes a menu that is showing before it leaves the activity
		if (keyCode == KeyEvent.KEYCODE_BACK && z.b.isMenuShowing()) {
			showContent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
