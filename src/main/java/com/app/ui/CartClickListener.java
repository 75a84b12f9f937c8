/*
 * Forwards a cart click to the listener held by the adapter's pager, and does nothing when that
 * listener is null.
 */
package com.app.ui;

import android.view.View;

final class CartClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        // The listener is read at click time, so one set on the pager after this object was built
        // is still used.
        if (adapter.pager.cartClickListener != null)
            adapter.pager.cartClickListener.onClick(view);
    }

    final StickerPagerAdapter adapter;

    CartClickListener(StickerPagerAdapter stickerpageradapter)
    {
        adapter = stickerpageradapter;
    }
}
