/*
 * Two category spinner options, each carrying the string resource id used for its label.
 */
package com.app.ui.activities;

import com.app.R;

public enum CategoryOption
{
    NEW_CATEGORY(R.string.group_add_list_category_new),
    NONE(R.string.group_add_list_category_none);

    //@formatter:off
    public final int stringResId;
    //@formatter:on

    CategoryOption(final int stringResId)
    {
        this.stringResId = stringResId;
    }
}
