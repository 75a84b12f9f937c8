/*
 * Immutable row model for the icon source list: a drawable resource id and label to show, and the
 * IconSourceType that IconSourceItemClickListener switches on.
 */
package com.app.ui.activities;

public final class IconSourceItem {
    final ProfileIconSourceActivity activity;
    public final int iconId;
    public final String label;
    public final IconSourceType type;

    public IconSourceItem(ProfileIconSourceActivity activity, int iconId, String label, IconSourceType type) {
        this.activity = activity;
        this.iconId = iconId;
        this.label = label;
        this.type = type;
    }
}
