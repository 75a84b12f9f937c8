/*
 * Copies view ids from the app's R into constants used by this package's layouts.
 */
package com.lornerex.install;

import com.app.R;

/** Resolve the view ids we'll use in layouts in our app. */
public final class ViewIds {

	/** ids used in our layouts */
	public static final int dbx_top_space = R.id.dbx_top_space;
	public static final int dbx_install_main = R.id.dbx_install_main;
	public static final int dbx_install_sub = R.id.dbx_install_sub;
	/**
	 * These two are blank finals; Java requires each to be assigned exactly once, which the static
	 * block below does at class initialization, giving the same values as a direct assignment.
	 */
	public static final int dbx_bottom_bar_ok_button;
	public static final int dbx_bottom_bar_cancel_button;
	public static final int dbx_bottom_space = R.id.dbx_bottom_space;
	public static final int dbx_bottom_bar = R.id.dbx_bottom_bar;
	public static final int dbx_button_container = R.id.dbx_button_container;
	public static final int dbx_button_bar = R.id.dbx_button_bar;
	public static final int dbx_main_container = R.id.dbx_main_container;
	public static final int dbx_icon = R.id.dbx_icon;
	public static final int dbx_install_title = R.id.dbx_install_title;
	public static final int dbx_separator = R.id.dbx_separator;

	static{

		dbx_bottom_bar_cancel_button = R.id.dbx_bottom_bar_cancel_button;
		dbx_bottom_bar_ok_button = R.id.dbx_bottom_bar_ok_button;

	}

}
