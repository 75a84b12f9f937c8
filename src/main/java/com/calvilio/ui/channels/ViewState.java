/*
 * Four display states with no fields or methods of their own.
 */
package com.calvilio.ui.channels;

/**
 * ViewState.
 *
 */
enum ViewState {
	PENDING,
	EMPTY,
	NORMAL,
	UNINITIALIZED
}
