package com.briroto.android.controls;

/**
 * Told when a GTimePickerFragment goes away without being confirmed.
 */
public interface GTimePickerFragment$OnCancelledListener
{
    public void onCancelled(GTimePickerFragment fragment);
}
