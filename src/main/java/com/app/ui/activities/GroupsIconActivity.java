/*
 * Lets the user choose a group picture from a grid of icons, by picking a photo, or by taking one
 * with the camera, and hands its file path back to the calling activity. Gallery picks (request 1)
 * go through a crop step (request 4) before finishing, while camera shots (request 2) finish
 * straight away with the captured file. The camera output URI is kept in a field that is saved and
 * restored with the instance state, because the activity can be recreated while the camera app is
 * in front. Results carry the path in the picture_location extra, with result code 300 after
 * cropping and 400 after the camera.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;

import com.app.R;
import com.app.AppLogger;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.HeaderButtonActionBar;
import com.app.ui.SelectionCallbacks;
import com.app.util.ActivityUtils;
import com.calvilio.util.image.ImageUtils;
import com.app.util.StringUtils;

public class GroupsIconActivity extends Activity
{
    private FooterActionBar footerActionBar;
    /**
     * Target file of the pending camera capture. It is null until captureImageFromCamera runs and
     * is read back in onActivityResult when request 2 returns.
     */
    Uri cameraFileUri = null;

    /**
     * Built once per activity instance and attached to the footer bar in onCreate.
     */
    private final SelectionCallbacks footerListener = new GroupsIconActionListener(this);

    // Lets the user pick an existing picture (request code 1)
    void pickImageFromGallery()
    {
        Intent intent;
        // ACTION_GET_CONTENT is used only when it is preferred and an app can handle it; otherwise
        // the media store picker is used, so a device without a content handler still gets a
        // working chooser.
        if (ActivityUtils.prefersGetContent()
                && ActivityUtils.hasGetContentHandler(getApplicationContext().getContentResolver()))
        {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }
        else
        {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // Limits either intent to image MIME types.
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    // Takes a new picture with the camera into a fresh output file (request code 2)
    void captureImageFromCamera()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A new output URI is made for each capture and kept in the field, because the result is
        // read from this field and not from the returned intent.
        cameraFileUri = ImageUtils.getOutputUri("image/jpeg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_groups_icon);

        // Restores a capture target saved before recreation; without it, a camera result arriving
        // after recreation would see a null URI and the activity would not finish.
        if (savedInstanceState != null)
        {
            cameraFileUri = savedInstanceState.getParcelable("cameraFileUri");
        }

        // The header shows a blank title and only a cancel button.
        HeaderButtonActionBar hbab = new HeaderButtonActionBar(this, getResources().getString(R.string.blank),
                getResources().getString(R.string.cancel_narrowbutton));
        hbab.setNegativeButtonOnClickListener(new GroupsIconCancelListener(this));

        final ActionBar actionBar = getActionBar();
        actionBar.setCustomView(hbab, new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT,
                ActionBar.LayoutParams.FILL_PARENT));
        // Only the custom view is shown, which hides the default title and icon.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        // The footer offers two actions, add picture at position 0 and camera at position 1; the
        // back action and overflow are turned off below.
        footerActionBar.addAction(
                new ActionBarItem(this, R.drawable.add,
                        R.string.add_picture), 0);
        footerActionBar.addAction(
                new ActionBarItem(this, R.drawable.ic_camera, R.string.profile_icon_source_camera), 1);
        footerActionBar.setBackActionAndOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(footerListener);

        final GroupsIconAdapter groupsIconAdapter = new GroupsIconAdapter(this, this);
        GridView images = (GridView) findViewById(R.id.group_icons_grid);
        images.setAdapter(groupsIconAdapter);
        images.setOnItemClickListener(new GroupsIconItemClickListener(this));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            // Only a non-null saved URI overwrites the field, so a value already set in onCreate
            // is kept.
            if (savedInstanceState.getParcelable("cameraFileUri") != null)
            {
                cameraFileUri = savedInstanceState.getParcelable("cameraFileUri");
            }
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Nothing is written when no capture is pending, which is why both restore paths tolerate
        // a missing key.
        if (cameraFileUri != null)
        {
            outState.putParcelable("cameraFileUri", cameraFileUri);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results are ignored and the activity stays open.
        if (resultCode == RESULT_OK)
        {
            // Handle the file browser result
            if (requestCode == 1)
            {
                if (data != null)
                {
                    Uri uri = data.getData();
                    if (uri != null)
                    {
                        // The picked image is sent on to a crop screen under request code 4
                        // instead of being returned directly.
                        com.cropimage.f imageCropIntent = new com.cropimage.f(uri);
                        imageCropIntent.b = uri;
                        imageCropIntent.c = true;
                        startActivityForResult(imageCropIntent.a(this), 4);
                    }
                }
            }
            else if (requestCode == 4)
            {
                // Two result shapes are handled: a cropped bitmap in the data extra, or a picture
                // location carried in the intent action.
                Bundle extras = data.getExtras();

                if (extras != null && data.hasExtra("data"))
                {
                    // Cropped bitmap returned in the extras
                    Bitmap bitmap = extras.getParcelable("data");
                    if (bitmap != null)
                    {
                        try
                        {
                            // The bitmap is written to a new image path and that path is returned;
                            // if writing throws, the error is only logged, no result is set, and
                            // the activity still finishes.
                            String filename = ImageUtils.createImagePath(getApplicationContext(), false);
                            ImageUtils.compressBitmapToFile(bitmap, filename, true);

                            // Reusing the starting intent sends the caller its own extras back
                            // alongside picture_location.
                            Intent returnIntent = getIntent(); // this contains
                                                               // original
                                                               // extras
                            returnIntent.putExtra("picture_location", filename);
                            setResult(300, returnIntent);
                        }
                        catch (Exception e)
                        {
                            AppLogger.logError(e);
                        }
                    }
                }
                else
                {
                    // Cropped picture location returned as the action
                    if (data.getAction() != null)
                    {
                        Intent cameraIntent = getIntent();
                        cameraIntent.putExtra("picture_location",
                                ImageUtils.getRealPathFromUri(this, Uri.parse(data.getAction())));
                        setResult(300, cameraIntent);
                    }
                }
                // Return the result to the caller
                finish();
            }
            else if (requestCode == 2)
            {
                // Returned from the camera
                Uri selectedImageUri = cameraFileUri;
                // The capture target from the field is used instead of data, and it is scanned so
                // the media store learns of the new file.
                ImageUtils.scanMediaFile(getApplicationContext(), selectedImageUri);
                AppLogger.logVerbose("selectedImageUri " + StringUtils.toStringOrEmpty(selectedImageUri));
                // Only a known target sets result 400 and finishes; with a null URI the activity
                // stays open.
                if (selectedImageUri != null)
                {
                    // The intent names NewGroupActivity, but setResult only delivers it to the
                    // caller as result data.
                    Intent cameraIntent = new Intent(this, NewGroupActivity.class);

                    try
                    {
                        cameraIntent.putExtra("picture_location", selectedImageUri.getPath());
                        setResult(400, cameraIntent);
                    }
                    catch (Exception e)
                    {
                        AppLogger.logError(e);
                    }
                    finish();
                }
            }
        }
    }
}
