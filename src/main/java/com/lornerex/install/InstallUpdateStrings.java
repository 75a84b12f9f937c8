/*
 * Copies the install and update string resource ids into constants of this package; the update
 * group has no cancel-button entry.
 */
package com.lornerex.install;

import com.app.R;

/** Resolve the string ids we use for our Strings. */
public final class InstallUpdateStrings {

	/**
	 * Values are read from R when the class initializes, so they follow whatever ids the resource
	 * build assigns.
	 */
	public static final int dbx_install = R.string.dbx_install;
	public static final int dbx_install_button_cancel = R.string.dbx_install_button_cancel;
	public static final int dbx_install_button_ok = R.string.dbx_install_button_ok;
	public static final int dbx_install_main = R.string.dbx_install_main;
	public static final int dbx_install_sub = R.string.dbx_install_sub;
	public static final int dbx_update = R.string.dbx_update;
	public static final int dbx_update_button_ok = R.string.dbx_update_button_ok;
	public static final int dbx_update_main = R.string.dbx_update_main;
	public static final int dbx_update_sub = R.string.dbx_update_sub;

}
