/*
 * Derives the list of sticker-pack purchase records with status YES for one contact. Each check
 * calls findStickerPacks on the owner cast to ChatDataService. The result counts as loading while
 * the list is pending or any record is still MAYBE, and compute then yields an empty list, so
 * partial results are never shown.
 */
package com.calvilio.request;

import com.app.observable.ItemList;
import com.calvilio.livelist.ComputedList;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class StatusFilteredLoader extends ComputedList<PurchaseRecord> {
    final UserProfileManager owner;
    final ContactEntry username;

    StatusFilteredLoader(UserProfileManager manager, ContactEntry name) {
        this.owner = manager;
        this.username = name;
    }

    @Override
    public final boolean isPending() {
        ItemList stickerPacks = ((ChatDataService) this.owner).findStickerPacks(this.username);
        boolean loading = stickerPacks.isPending();
        if (!loading) {
            for (PurchaseRecord purchase : (List<PurchaseRecord>) stickerPacks.get()) {
                // A single MAYBE record is enough; the loop does not stop early, but the result is
                // the same.
                if (purchase.status == TriState.MAYBE) {
                    loading = true;
                }
            }
        }
        return loading;
    }

    @Override
    protected final List<PurchaseRecord> compute() {
        ItemList stickerPacks = ((ChatDataService) this.owner).findStickerPacks(this.username);
        if (stickerPacks.isPending()) {
            return Collections.emptyList();
        }
        List<PurchaseRecord> result = (List) stickerPacks.get();
        // Sized to the source, so no resize is needed when every record is kept.
        List<PurchaseRecord> filteredPacks = new ArrayList<>(result.size());
        boolean hasFailed = false;
        for (PurchaseRecord purchase : result) {
            switch (purchase.status) {
                case MAYBE:
                    hasFailed = true;
                    break;
                case YES:
                    filteredPacks.add(purchase);
                    break;
                // Any other status drops the record.
                default:
                    break;
            }
        }
        // Nothing is returned while any entry is still undecided
        if (hasFailed) {
            filteredPacks = Collections.emptyList();
        }
        return filteredPacks;
    }
}
