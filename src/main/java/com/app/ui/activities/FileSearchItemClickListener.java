/*
 * Ends the search screen when a result is tapped. The tapped File's path goes into the result
 * intent under extra_selected_file_path with RESULT_OK, and the activity then finishes so the
 * caller receives it.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class FileSearchItemClickListener implements AdapterView.OnItemClickListener {
   final FileSearchActivity activity;

   FileSearchItemClickListener(FileSearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      String path = ((File)activity.resultAdapter.getItem(position)).getPath();
      Intent data = new Intent();
      data.putExtra("extra_selected_file_path", path);
      activity.setResult(Activity.RESULT_OK, data);
      activity.finish();

   }
}
