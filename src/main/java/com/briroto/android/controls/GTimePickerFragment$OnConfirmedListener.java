package com.briroto.android.controls;

/**
 * Told when the user confirms the time picked in a GTimePickerFragment.
 */
public interface GTimePickerFragment$OnConfirmedListener
{
    public void onConfirmed(GTimePickerFragment fragment);
}
