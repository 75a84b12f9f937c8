/*
 * Orders files for the picker. A directory goes before a regular file, and two entries of the same
 * kind are ordered by the chosen sort key, reversed when descending.
 */
package com.app.ui.activities;

import com.google.common.io.Files;
import java.io.File;
import java.util.Comparator;

final class FileComparator implements Comparator {

   private final SortOrder sortOrder;
   private final boolean ascending;
   final FileListAdapter adapter;

   public FileComparator(FileListAdapter adapter, SortOrder sortOrder, boolean ascending) {
      this.adapter = adapter;
      this.sortOrder = sortOrder;
      this.ascending = ascending;
   }

   @Override
   public final int compare(Object lhs, Object rhs) {
      File lhsFile = (File)lhs;
      File rhsFile = (File)rhs;
      int result = 0;
      // This directory-before-file rule is decided before the sort key and is not flipped by the
      // ascending flag.
      if (lhsFile.isDirectory() && rhsFile.isFile()) {
         result = -1;
      } else if (lhsFile.isFile() && rhsFile.isDirectory()) {
         result = 1;
      } else {
         switch (sortOrder) {
            case SortByName:
               result = lhsFile.getName().compareToIgnoreCase(rhsFile.getName());
               break;
            case SortBySize:
               // Size and date compare as longs; for example, lengths 10 and 200 give a negative
               // result, so the 10-byte file comes first when ascending.
               result = Long.valueOf(lhsFile.length()).compareTo(rhsFile.length());
               break;
            case SortByDate:
               result = Long.valueOf(lhsFile.lastModified()).compareTo(rhsFile.lastModified());
               break;
            case SortByType:
               // Type compares extensions ignoring case, so "a.PNG" and "b.png" tie here.
               result = Files.getFileExtension(lhsFile.getName()).compareToIgnoreCase(
                        Files.getFileExtension(rhsFile.getName()));
         }
         if (!ascending) {
            result = -result;
         }
      }
      return result;
   }

}
