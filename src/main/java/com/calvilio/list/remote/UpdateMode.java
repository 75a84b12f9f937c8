/*
 * Modes for applying chunks: dropped, full replacement, or merged by key.
 */
package com.calvilio.list.remote;

public enum UpdateMode {
	IGNORE, REPLACE_ALL, REPLACE_ELEMENTS
}
