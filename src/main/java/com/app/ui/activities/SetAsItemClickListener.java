/*
 * Carries out the option tapped on the set-as screen, choosing the action by the option's id
 * rather than its list position. Id 1 opens the cropper on the image file, id 2 asks for a contact
 * to receive the picture, and id 3 installs the image as wallpaper. Any other id does nothing.
 */
package com.app.ui.activities;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.app.AppLogger;
import com.app.R;
import com.app.ui.ImageCropper;
import com.app.util.ActivityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

final class SetAsItemClickListener implements AdapterView.OnItemClickListener {
  final SetAsActivity activity;

  SetAsItemClickListener(SetAsActivity activity) {
    this.activity = activity;
  }

  @Override public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
    switch (this.activity.adapter.getOption(position).id) {
      case 1:
        AppLogger.logGestureEvent("set as bbm pic OnItemClick", SetAsActivity.class);
        Uri uri = Uri.fromFile(new File(this.activity.imagePath));
        // The screen closes only when launchCrop returns true; otherwise it stays open.
        if (ImageCropper.launchCrop(this.activity, 1, uri))
          this.activity.finish();
        break;
      case 2:
        AppLogger.logGestureEvent("set contact picture onClick", SetAsActivity.class);
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("vnd.android.cursor.dir/contact");
        // The chosen contact comes back under request code 2, and this method leaves the screen
        // open meanwhile.
        this.activity.startActivityForResult(intent, 2);
        break;
      case 3:
        try {
          AppLogger.logGestureEvent("set as wallpaper OnItemClick", SetAsActivity.class);
          WallpaperManager wp = WallpaperManager.getInstance(this.activity);
          File imageFile = new File(this.activity.imagePath);
          FileInputStream in = new FileInputStream(imageFile);
          try {
            wp.setStream(in);
          } finally {
            // The stream is closed even if setStream throws. On any IOException the trace is
            // printed, no toast is shown, and the screen stays open.
            in.close();
          }
          ActivityUtils.showToast(this.activity, this.activity.getString(R.string.setas_activity_picture_set_as_wallpaper));
          this.activity.finish();

        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } catch (IOException ioe) {
          ioe.printStackTrace();
        }
        break;
    }
  }
}
