/*
 * Entry kinds; the loader and adapter handle only STICKER_PACK entries.
 */
package com.calvilio.ui.channels;

enum ItemType {
    FEATURED_CAROUSEL, STICKER_PACK, APP
}
