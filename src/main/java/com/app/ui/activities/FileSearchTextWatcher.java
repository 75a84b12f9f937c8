package com.app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches again for the full text of the search field after every edit.
 */
final class FileSearchTextWatcher implements TextWatcher {
   final FileSearchActivity activity;

   FileSearchTextWatcher(FileSearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      activity.resultAdapter.search(editable.toString());
   }
}
