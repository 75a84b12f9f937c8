package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import com.app.ui.slidingmenu.SlidingMenuItem;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A received picture full screen (ImageViewerActivity): its menu saves it to the gallery, sets it as and shares it. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    /** The files under a folder and its subfolders. */
    static int countFiles(File folder) {
        int n = 0;
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            n += files[i].isDirectory() ? countFiles(files[i]) : 1;
        }
        return n;
    }

    @Test
    public void menuSavesSetsAsAndSharesCopiesOfThePicture() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "beach.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // as MediaClickHandler opens a received picture
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putExtra("extra_image_path", picture.getPath()).putExtra("extra_mime_type", "image/png")
                .putExtra("extra_suggested_filename", "beach.png");
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        SlidingMenuItem item = new SlidingMenuItem(null, "", null);
        File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        int before = countFiles(gallery);

        viewer.menuListener.onItemClick(item, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("save as put no copy in the gallery", before + 1, countFiles(gallery));

        viewer.menuListener.onItemClick(item, 1);
        Intent setAs = Shadows.shadowOf(viewer).getNextStartedActivity();
        assertEquals(SetAsActivity.class.getName(), setAs.getComponent().getClassName());
        File copy = new File(setAs.getStringExtra("extra_image_path"));
        assertNotEquals(picture, copy);
        assertEquals(picture.length(), copy.length());

        viewer.menuListener.onItemClick(item, 2);
        Intent chooser = Shadows.shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = (Uri) share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        assertEquals(picture.length(), new File(stream.getPath()).length());
        assertTrue(share.getType().startsWith("image/"));
    }
}
