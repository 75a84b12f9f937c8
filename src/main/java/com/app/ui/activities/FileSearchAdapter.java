package com.app.ui.activities;

import android.content.Context;

/**
 * Result grid of the file search. Each new query cancels the search still running and starts a
 * new one; its matches replace the list.
 */
final class FileSearchAdapter extends FileListAdapter {
   final FileSearchActivity activity;
   private FileSearchTask task;

   FileSearchAdapter(FileSearchActivity activity, Context context) {
      super(context);
      this.activity = activity;
   }

   final void search(String query) {
      if (task != null) {
         task.cancel(true);
      }
      task = new FileSearchTask(this);
      task.execute(query);
   }
}
