/*
 * Row click handler for a SharedAdItem. It calls SharedAdItem.openAd only when that item's showAds
 * flag is true; otherwise clicks do nothing.
 */
package com.calvilio.ui.messages;

import android.view.View;

final class SharedAdClickListener implements View.OnClickListener
{
    final SharedAdItem owner;
    
    SharedAdClickListener(SharedAdItem sai)
    {
        owner = sai;
    }
    
    @Override
    public final void onClick(final View v)
    {
        if (owner.showAds) {
            SharedAdItem.openAd(owner);
        }
    }
}
