package com.briroto.android.ui;

import android.graphics.drawable.BitmapDrawable;

import com.briroto.android.core.GDrawable;

/**
 * A library drawable that can be shown on screen.
 */
public interface GDrawableExt extends GDrawable
{
    public BitmapDrawable getImage();
}
