package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

/**
 * Converter.
 *
 * Internal use only.
 */
interface Converter<FROM, TO> extends GCommon
{
	/**
	 * Maps one value to another, such as tickets to lite tickets.
	 */
	TO convert(FROM otherValue);
}
