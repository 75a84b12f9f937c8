/*
 * Derives the store's single grid section from the fragment's fetched packs and the user's
 * purchase records. compute reads fragment.stickerPacks and the dataStore options. As a side
 * effect it marks each pack object as purchased or not. Purchased packs are listed after the rest,
 * and fetch order is kept within each group.
 */
package com.calvilio.ui.channels;

import com.calvilio.request.PurchaseRecord;
import com.calvilio.store.dataobjects.WebStickerPack;
import com.app.ui.Section;
import com.calvilio.livelist.DerivedList;
import com.app.observable.ItemList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class StickerPackSectionLoader extends
        DerivedList<Section<ListItem, ItemType>> {
    final StickerStoreFragment fragment;

    StickerPackSectionLoader(StickerStoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    // Builds the sticker pack section with unpurchased packs first; stays
    // empty while the packs or the purchase records are still loading.
    @Override
    protected final List<Section<ListItem, ItemType>> compute() {
        List<Section<ListItem, ItemType>> sections = new ArrayList<Section<ListItem, ItemType>>();

        boolean dataIsLoading = (fragment.stickerPacks == null);

        ItemList options = fragment.dataStore.getOptions();
        // Holds the ids with status YES. MAYBE marks the data as loading, and any other status is
        // ignored.
        final Set<String> purchasedPacks = new HashSet();
        // A pending record list, or any MAYBE record, counts as still loading. In that case no
        // section is produced, rather than one with purchase flags not yet known.
        if (options.isPending()) {
            dataIsLoading = true;
        } else {
            List<PurchaseRecord> purchaseRecordList = options.getItems();
            for (PurchaseRecord purchaseRecord : purchaseRecordList) {
                switch (purchaseRecord.status) {
                    case MAYBE:
                        dataIsLoading = true;
                        break;
                    case YES:
                        purchasedPacks.add(purchaseRecord.id);
                        break;
                    default:
                        break;
                }
            }
        }

        if (!dataIsLoading) {
            // Example: packs A, B, C with only B purchased give A, C, B.
            List<ListItem> packItems = new ArrayList(fragment.stickerPacks.size());
            List<ListItem> purchasedPacksItems = new ArrayList(purchasedPacks.size());
            for (WebStickerPack pack : fragment.stickerPacks) {
                if (purchasedPacks.contains(pack.getId())) {
                    pack.setPurchased(true);
                    purchasedPacksItems.add(new ListItem(ItemType.STICKER_PACK, pack));
                } else {
                    pack.setPurchased(false);
                    packItems.add(new ListItem(ItemType.STICKER_PACK, pack));
                }
            }
            packItems.addAll(purchasedPacksItems);
            sections.add(new Section(packItems, ItemType.STICKER_PACK));
        }
        if (dataIsLoading) {
            // Loading yields an empty list, never null, so the adapter simply shows no entries.
            sections = new ArrayList();
        }
        return sections;
    }

}
