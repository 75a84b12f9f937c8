/*
 * Screen for sharing a picture into a group with a caption. onCreate reads "picturePath", builds a
 * header with cancel and done buttons, wires the caption and image listeners, and creates a resize
 * thread handed over through a global layout listener. startUpload locks editing and passes the
 * rest to a save runnable on a new thread. cancelUpload unregisters the message listener once an
 * upload has started. The threads, the lock and the volatile saveDone flag are shared with the
 * runnables and listeners of this package.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.Alaska;
import com.app.AppComponents;
import com.app.R;
import com.app.ui.HeaderButtonActionBar;

/**
 * Shows the picture given in "picturePath" while a local copy is made, takes a caption, and then
 * has the core resize the copy and share it into the group.
 */
public class GroupPictureUploadActivity extends BaseActivity2 {
    HeaderButtonActionBar headerActionBar;
    ImageView imageView;
    EditText captionInput;
    String imagePath;
    /**
     * Starts as an empty string rather than null.
     */
    String caption = "";
    final AppComponents appComponent = Alaska.getSessionStore();
    /**
     * cancelUpload removes this same instance from the connection's listeners, so it has to stay
     * the one object used for the whole upload.
     */
    final GroupPictureUploadMessageListener requestId = new GroupPictureUploadMessageListener(this, (byte) 0);
    /**
     * Monitor object for the threads of this screen to synchronise on.
     */
    final Object lock = new Object();
    /**
     * volatile, so a write made on one thread is seen by the others without locking.
     */
    volatile boolean saveDone = false;
    /**
     * Private: startUpload is the only code shown that sets it, and cancelUpload reads it.
     */
    private boolean uploadStarted = false;
    Thread resizeThread;
    Thread startThread;

    static void finishResizing(GroupPictureUploadActivity activity) {
        activity.saveDone = true;
    }

    static String getCaption(GroupPictureUploadActivity activity) {
        return activity.caption;
    }

    /**
     * Waits on another thread for the local copy, then asks the core to resize it.
     */
    static void startUpload(GroupPictureUploadActivity activity) {
        // Done and the caption are disabled before the worker starts, so the caption cannot change
        // and a second tap cannot start another thread.
        activity.headerActionBar.setPositiveButtonEnabled(false);
        activity.captionInput.setEnabled(false);
        activity.uploadStarted = true;
        new Thread(new GroupPictureUploadSaveRunnable(activity)).start();
    }

    static void cancelUpload(GroupPictureUploadActivity activity) {
        // Before startUpload has run there is nothing to unregister, so cancelling then does
        // nothing.
        if (activity.uploadStarted) {
            activity.appComponent.sessionStore.service.connection.removeListener(activity.requestId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_picture_upload);
        imagePath = getIntent().getStringExtra("picturePath");

        headerActionBar = new HeaderButtonActionBar(this,
                getResources().getString(R.string.group_picture_upload_title),
                getResources().getString(R.string.cancel_narrowbutton),
                getResources().getString(R.string.group_done));
        // Done starts disabled; onCreate itself never enables it.
        headerActionBar.setPositiveButtonEnabled(false);
        headerActionBar.setNegativeButtonOnClickListener(new GroupPictureUploadNegativeClickListener(this));
        headerActionBar.setPositiveButtonOnClickListener(new GroupPictureUploadPositiveClickListener(this));
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        // Only the custom header is shown in the action bar.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // The same InputMethodManager is given to both tap listeners below.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        captionInput = (EditText) findViewById(R.id.group_picture_upload_caption);
        captionInput.addTextChangedListener(new GroupPictureUploadTextWatcher(this));
        findViewById(R.id.group_picture_upload_frame)
                .setOnClickListener(new GroupPictureUploadImageFrameClickListener(this, inputMethodManager));
        imageView = (ImageView) findViewById(R.id.group_picture_upload_image);
        imageView.setOnClickListener(new GroupPictureUploadImageToUploadClickListener(this, inputMethodManager));

        // The copy is sized to the image view, so it starts after the first layout.
        resizeThread = new Thread(new GroupPictureUploadResizeRunnable(this));
        // startThread refers to the same Thread object as resizeThread.
        startThread = resizeThread;
        // Added last, after both thread fields are set.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new GroupPictureUploadLayoutListener(this));
    }
}
