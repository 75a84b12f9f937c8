/*
 * Two assignment spinner options, each tied to the string resource that supplies its shown label.
 */
package com.app.ui.activities;

import com.app.R;

public enum AssignOption
{
    ADD_NEW(R.string.group_add_list_spinner_add_new),
    NOT_ASSIGNED(R.string.group_add_list_spinner_not_assigned);

    //@formatter:off
    public final int stringResId;
    //@formatter:on

    AssignOption(final int stringResId)
    {
        this.stringResId = stringResId;
    }
}
