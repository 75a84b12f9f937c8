/*
 * Data holder for a sortable list entry. Its protected constructor limits creation to subclasses
 * and same-package code.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

public class ListItem
        implements GCommon {
    public int sortOrder;
    public String _name;
    public String label;
    public String description;

    protected ListItem() {
    }
}
