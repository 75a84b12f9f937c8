/*
 * Derived list of sticker page names for the pager, built from the user's purchased packs. Once
 * the options list has loaded, it refills pager.pageNames with the pack ids sorted newest purchase
 * first; while loading is pending, the previous names are kept. It then hands the first pack to a
 * placeholder picker, if one is waiting, and shows page indicators only when stickers are selected
 * and there is more than one page. It returns pageNames itself, not a copy.
 */
package com.app.ui;

import com.app.observable.ItemList;
import com.calvilio.request.PurchaseRecord;
import com.calvilio.livelist.DerivedList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class StickerPackLoader extends DerivedList<String>
{

    @Override
    protected final List<String> compute()
    {
        Object obj = EmoticonStickerPager.userProfileManager.getOptions();
        if (!((ItemList) (obj)).isPending())
        {
            // Sorting a new ArrayList leaves the source item list in its original order.
            obj = new ArrayList((Collection)((ItemList) (obj)).getItems());
            Collections.sort(((List) (obj)), new StickerPackComparator(this));
            // pageNames is cleared and refilled in place, because the adapter and the returned
            // list both read that same object.
            pager.pageNames.clear();
            PurchaseRecord purchaserecord;
            for (Iterator iterator = ((ArrayList) (obj)).iterator(); iterator.hasNext(); pager.pageNames.add(purchaserecord.id))
                purchaserecord = (PurchaseRecord)iterator.next();

        }
        // A picker created while no names existed gets the first pack and the listener once names
        // arrive. It is then released so this happens only once.
        if (pager.stickerPicker != null && pager.pageNames.size() > 0)
        {
            pager.stickerPicker.setStickerPackId((String)pager.pageNames.get(0));
            pager.stickerPicker.setStickerPickerListener(pager.stickerPickerListener);
            pager.stickerPicker = null;
        }
        EmoticonStickerPager emoticonstickerpager = pager;
        boolean flag;
        // Example: stickers selected with 3 packs shows the indicators; 1 pack, or emoticons
        // selected, hides them.
        if (!pager.emoticonPickerSelected && pager.pageNames.size() > 1)
            flag = true;
        else
            flag = false;
        emoticonstickerpager.setPageIndicatorsVisible(flag);
        return pager.pageNames;
    }

    final EmoticonStickerPager pager;

    StickerPackLoader(EmoticonStickerPager emoticonstickerpager)
    {
        pager = emoticonstickerpager;
    }
}
