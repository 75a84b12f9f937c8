/*
 * Names Comparator<GUser> as its own type and adds no methods.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GUser;

import java.util.Comparator;

interface UserComparator extends Comparator<GUser>
{
}
