/*
 * Pairs an entry kind with a sticker pack so that grid entries can be compared by value. Equality
 * and hash both use the kind and the wrapped object, so two entries of the same kind holding equal
 * packs match and hash alike.
 */
package com.calvilio.ui.channels;

import com.calvilio.store.dataobjects.WebStickerPack;

final class ListItem {
    final Object item;
    final ItemType type;
    public ListItem(ItemType type, WebStickerPack pack) {
        this.item = pack;
        this.type = type;
    }
    /**
     * Example: a null type and a null item give (0 + 31) * 31 = 961; otherwise it is the type's
     * hash plus 31, times 31, plus the item's hash.
     */
    public final int hashCode() {
        int result = 0;
        if (type != null) {
            result += type.hashCode();
        }
        result += 31;
        result *= 31;
        if (item != null) {
            result += item.hashCode();
        }
        return result;
    }

    public final boolean equals(Object otherObj) {
        boolean equal = true;
        if (this != otherObj) {
            if (otherObj == null) {
                equal = false;
            } else {
                if (getClass() != otherObj.getClass()) {
                    equal = false;
                } else {
                    ListItem other = (ListItem) otherObj;
                    if (type != other.type) {
                        equal = false;
                    } else {
                        // A null item equals only another null item; otherwise the pack's own
                        // equals decides.
                        if (!(item == null ? (other.item == null) : item
                                .equals(other.item))) {
                            equal = false;
                        }
                    }
                }
            }
        }
        return equal;
    }
}
