/*
 * Picker sort keys, picked by ordinal from a selected position.
 */
package com.app.ui.activities;

enum SortOrder {
   SortByName, //
   SortByDate, //
   SortByType, //
   SortBySize;
}
