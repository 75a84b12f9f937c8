package com.app.ui.activities;

import java.io.File;
import java.io.FileFilter;

/**
 * Leaves hidden files out of the file picker's listing unless the type filter shows them.
 */
final class HiddenFileFilter implements FileFilter {

   @Override
   public final boolean accept(File file) {
      return FilePickerActivity.showHidden || !file.isHidden();
   }
}
