/*
 * Gives comparators of group members one named type; it declares nothing beyond
 * Comparator<GGroupMember>.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GGroupMember;

import java.util.Comparator;

interface GroupMemberComparator extends Comparator<GGroupMember>
{
}
