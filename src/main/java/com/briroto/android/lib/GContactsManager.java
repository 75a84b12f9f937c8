package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

/**
 * The address book as the library sees it.
 */
public interface GContactsManager extends GCommon
{
}
