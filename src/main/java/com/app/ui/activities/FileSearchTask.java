/*
 * Runs the file search off the UI thread. doInBackground normalises the query, and collect walks
 * the external storage tree depth first into a single list. onPostExecute then hands the matches
 * to the adapter and asks the activity to refresh its results.
 */
package com.app.ui.activities;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Walks external storage for files and folders whose name contains the query, ignoring case. An
 * empty query finds nothing.
 */
final class FileSearchTask extends AsyncTask<String, Void, List<File>> {
   final FileSearchAdapter adapter;

   FileSearchTask(FileSearchAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   protected List<File> doInBackground(String... params) {
      final List<File> found = new ArrayList<File>();
      // Query and names are both lowercased with the default locale, so "Doc" matches
      // "my_docs.txt".
      final String query = params[0].trim().toLowerCase(Locale.getDefault());
      if (!query.isEmpty()) {
         collect(Environment.getExternalStorageDirectory(), query, found);
      }
      return found;
   }

   private void collect(File dir, String query, List<File> found) {
      final File[] children = dir.listFiles();
      // listFiles gives null for a non-directory or an unreadable folder; once a newer query
      // cancels the task, each further descent stops here.
      if (children == null || isCancelled()) {
         return;
      }
      for (final File child : children) {
         // A matching folder is added and then still searched, so its matching children appear
         // after it in the list.
         if (child.getName().toLowerCase(Locale.getDefault()).contains(query)) {
            found.add(child);
         }
         if (child.isDirectory()) {
            collect(child, query, found);
         }
      }
   }

   @Override
   protected void onPostExecute(List<File> found) {
      adapter.setFiles(found);
      FileSearchActivity.postResultsUpdate(adapter.activity);
   }
}
