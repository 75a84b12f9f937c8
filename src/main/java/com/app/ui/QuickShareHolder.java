/*
 * Bundles a quick share button with its share view and a visibility flag that starts as true.
 */
package com.app.ui;

import android.widget.ImageButton;

final class QuickShareHolder
{

    public QuickShareHolder(ImageButton imagebutton)
    {
        visible = true;
        button = imagebutton;
    }

    ImageButton button;
    QuickShareBaseView shareView;
    boolean visible;
}
