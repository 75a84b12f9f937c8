/*
 * Holds the icon, splat, title and subtitle views of one slide-menu row, filled in by the
 * adapter's createView.
 */
package com.calvilio.ui.channels;

import android.widget.ImageView;
import android.widget.TextView;

final class SlideMenuViewHolder {

    final SlideMenuAdapter owner;
    ImageView icon;
    ImageView splat;
    TextView title;
    TextView subtitle;

    SlideMenuViewHolder(final SlideMenuAdapter owner) {
        this.owner = owner;
    }
}
