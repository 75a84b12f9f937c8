/*
 * Orders the owner's categories so that the category whose id matches the "defaultCategory" global
 * is placed by the given DefaultPosition, and the rest sort by name, through
 * DefaultFirstComparator.
 */
package com.calvilio.request;

import com.calvilio.livelist.ComputedList;
import com.app.util.TriState;

import java.util.Collections;
import java.util.List;

final class DefaultCategorySortedLoader extends ComputedList<ContactInfo> {
    final UserProfileManager owner;
    final DefaultPosition position;

    DefaultCategorySortedLoader(UserProfileManager manager, DefaultPosition defaultCategoryPosition) {
        this.owner = manager;
        this.position = defaultCategoryPosition;
    }

    @Override
    public final boolean isPending() {
        return this.owner.getCategories().isPending() || this.owner.getGlobal("defaultCategory").state == TriState.MAYBE;
    }

    @Override
    protected final List<ContactInfo> compute() {
        // Both the categories list and the default-category global must be resolved, otherwise the
        // default id is not yet known.
        if (isPending()) {
            return Collections.emptyList();
        }
        List<ContactInfo> result = (List) this.owner.getCategories().get();
        // Sorts the list object obtained from getCategories rather than building a new list.
        Collections.sort(result, new DefaultFirstComparator(this, this.owner.getGlobal("defaultCategory").getValue().optInt("value")));
        return result;
    }
}
