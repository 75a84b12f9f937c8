/*
 * Orders purchase records newest first by purchaseTime, and breaks ties by name in reverse
 * alphabetical order.
 */
package com.app.ui;

import com.calvilio.request.PurchaseRecord;
import com.app.util.ActivityUtils;

import java.util.Comparator;

final class StickerPackComparator
    implements Comparator
{

    @Override
    public final int compare(Object obj, Object obj1)
    {
        PurchaseRecord purchaserecord = (PurchaseRecord)obj;
        PurchaseRecord purchaserecord1 = (PurchaseRecord)obj1;
        // Subtracting the first record's time from the second's reverses the natural order. Times
        // 100 and 200 give +1, so the record at 200 sorts first.
        int i = ActivityUtils.signum(purchaserecord1.purchaseTime - purchaserecord.purchaseTime);
        if (i == 0)
            i = purchaserecord1.name.compareTo(purchaserecord.name);
        return i;
    }

    final StickerPackLoader loader;

    StickerPackComparator(StickerPackLoader stickerpackloader)
    {
        loader = stickerpackloader;
    }
}
