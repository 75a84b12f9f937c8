/*
 * Filtered view over an ItemSource that keeps only the ChannelPostMenuAction items whose name
 * equals the given name, ignoring case.
 */
package com.app.ui.activities;

import com.app.observable.ItemSource;
import com.calvilio.request.ChannelPostMenuAction;

final class NameMatchFilter extends com.calvilio.livelist.FilteredList {
        final String filterName;
        final ProfileActivity activity;

        NameMatchFilter(ProfileActivity activity, ItemSource source, String name) {
            super(source);
            this.activity = activity;
            filterName = name;
        }

        @Override
        protected final boolean accept(Object paramObject) {
            // Every item must be a ChannelPostMenuAction with a non-null name, or the cast or call
            // throws; a null filterName matches nothing.
            return ((ChannelPostMenuAction) paramObject).name.equalsIgnoreCase(filterName);
        }
}
