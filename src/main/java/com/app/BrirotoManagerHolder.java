/*
 * Holds the single BrirotoManager, created when this holder class is first loaded.
 */
package com.app;

final class BrirotoManagerHolder {
	public static final BrirotoManager instance = new BrirotoManager();
}
