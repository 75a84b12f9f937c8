/*
 * Offers three uses for the picture at "extra_image_path" and acts on the activity results that
 * follow. onCreate builds the option rows with ids 1 to 3. Request code 1 brings a cropped bitmap
 * under "data"; it is saved as a JPEG named after the local PIN, sent as the new avatar and
 * confirmed with a toast. Request code 2 brings a picked contact uri, and the picture is written
 * as that contact's photo. Any other code, including 3, only closes the screen.
 */
package com.app.ui.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.util.ActivityUtils;
import com.app.util.StorageUtils;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import com.calvilio.util.image.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Offers the picture from "extra_image_path" as display picture (1, cropped first), as the photo
 * of a phone contact (2) or as wallpaper (3).
 */
public class SetAsActivity extends BaseActivity {
    /**
     * Rows appear in insertion order; the option ids 1 and 2 are the same numbers onActivityResult
     * switches on.
     */
    final List<SetAsOption> options = new ArrayList<SetAsOption>();
    final UserProfileManager dataStore = Alaska.getUserProfileManager();
    SetAsOptionAdapter adapter;
    String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_as);
        setTitle(R.string.setas_activity_title);
        imagePath = getIntent().getStringExtra("extra_image_path");
        options.add(new SetAsOption(this, 1, R.drawable.default_avatar, R.string.setas_activity_display_picture));
        options.add(new SetAsOption(this, 2, R.drawable.bbm_voice_default_avatar, R.string.setas_activity_contact_picture));
        options.add(new SetAsOption(this, 3, R.drawable.add_channel_post_add_image, R.string.setas_activity_wallpaper));
        adapter = new SetAsOptionAdapter(this, this);
        ListView list = (ListView) findViewById(R.id.set_as_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new SetAsItemClickListener(this));
        findViewById(R.id.set_as_cancel).setOnClickListener(new SetAsCancelListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns before finish, so a canceled crop or contact pick leaves the option list open.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Any exception from saving, sending or writing the contact is logged, and the screen
        // still finishes below.
        try {
            switch (requestCode) {
                // cropped picture: becomes the display picture
                case 1:
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap croppedImage = extras.getParcelable("data");
                        // For example <storage dir>/<pin>.jpg; each new display picture overwrites
                        // the file of that name.
                        String path = StorageUtils.getStorageDirectory(this) + File.separator + dataStore.getLocalPin() + ".jpg";
                        ImageUtils.compressBitmapToFile(croppedImage, path, false);
                        ((ChatDataService) dataStore).send(InvitationsLoader.createRequestChangeAvatar(path, "image/jpeg"));
                        ActivityUtils.showToast(this, getString(R.string.setas_activity_bbm_picture_updated));
                    }
                    break;
                // picked phone contact: the picture becomes its photo
                case 2:
                    setContactPhoto(data.getData());
                    break;
            }
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        finish();
    }

    private void setContactPhoto(Uri contactUri) {
        long rawContactId = -1L;
        // Finds the raw contact whose CONTACT_ID equals the last path segment of the picked uri;
        // for a uri ending in /42 that is 42. Only the first matching row is used.
        Cursor cursor = getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID},
                ContactsContract.RawContacts.CONTACT_ID + "=?", new String[]{contactUri.getLastPathSegment()}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                rawContactId = cursor.getLong(0);
            }
            cursor.close();
        }
        // -1 marks that no raw contact was found, and then nothing is written.
        if (rawContactId == -1L) {
            return;
        }
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // JPEG at quality 90. If the file cannot be decoded, decodeFile returns null, and the
        // exception that follows is logged by onActivityResult.
        BitmapFactory.decodeFile(imagePath).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        ContentValues values = new ContentValues();
        // IS_SUPER_PRIMARY set to 1 makes this the contact's default photo.
        values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1);
        values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo.toByteArray());
        String where = ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?";
        String[] args = new String[]{String.valueOf(rawContactId), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE};
        // An update first replaces an existing photo row. Only when no row matched is a new row
        // inserted, with the raw contact id and mimetype that an insert needs.
        if (getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, where, args) == 0) {
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
    }
}
