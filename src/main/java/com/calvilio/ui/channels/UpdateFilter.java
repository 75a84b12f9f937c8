/*
 * List view over profile updates that keeps only those belonging to one user URI. It also drops
 * PersonalMessage updates that have an empty value.
 */
package com.calvilio.ui.channels;

import android.text.TextUtils;

import com.app.observable.ItemSource;
import com.calvilio.request.ProfileUpdate;
import com.calvilio.livelist.FilteredList;

final class UpdateFilter extends FilteredList
{
    final ProfileUpdatesFragment owner;
    final String userUri;

    UpdateFilter(ProfileUpdatesFragment myprofileupdatesfragment, ItemSource itemsource, String s)
    {
        super(itemsource);
        owner = myprofileupdatesfragment;
        userUri = s;
    }

    @Override
    protected final boolean accept(Object obj)
    {
        ProfileUpdate profileupdate = (ProfileUpdate)obj;
        // For example, a "personalmessage" update with an empty value is rejected, while an Avatar
        // update for the same user passes whatever its value.
        return userUri.equals(profileupdate.userId) && (!profileupdate.type.equalsIgnoreCase("PersonalMessage") || !TextUtils.isEmpty(profileupdate.value));
    }
}
