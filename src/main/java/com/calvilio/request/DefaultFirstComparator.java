/*
 * Compares categories for DefaultCategorySortedLoader and reads the loader's position on every
 * call: the default id goes first or last, and all other pairs compare by name, ignoring case.
 */
package com.calvilio.request;

import java.util.Comparator;

final class DefaultFirstComparator implements Comparator {
    final DefaultCategorySortedLoader outer;
    final long defaultCategoryId;

    DefaultFirstComparator(DefaultCategorySortedLoader loader, long l) {
        this.outer = loader;
        this.defaultCategoryId = l;
    }

    @Override
    public final int compare(Object a, Object b) {
        ContactInfo ai = (ContactInfo) a;
        ContactInfo bi = (ContactInfo) b;
        // Equal ids compare as equal before the position is consulted, so the default is never
        // ordered against itself.
        if (ai.id == bi.id) {
            return 0;
        }
        switch (this.outer.position) {
            case DEFAULT_ON_TOP:
                // With default id 7, comparing id 7 against id 3 returns -1, so id 7 sorts ahead.
                if (ai.id == this.defaultCategoryId) {
                    return -1;
                }
                if (bi.id == this.defaultCategoryId) {
                    return 1;
                }
                break;
            case DEFAULT_ON_BOTTOM:
                if (ai.id == this.defaultCategoryId) {
                    return 1;
                }
                if (bi.id == this.defaultCategoryId) {
                    return -1;
                }
                break;
            default:
                break;
        }
        return ai.name.compareToIgnoreCase(bi.name);
    }
}
