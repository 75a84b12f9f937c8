package com.app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.app.R;
import com.calvilio.request.FileTransfer;
import com.calvilio.request.FileTransfer2;
import com.calvilio.util.image.ImageUtils;

import java.io.File;
import java.io.IOException;

/**
 * Where the app keeps its files, the paths behind content URIs, and the status lines of transfers.
 */
public final class StorageUtils {
    private final Context context;

    private StorageUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StorageUtils getInstance(Context context) {
        return new StorageUtils(context);
    }

    /** The directory of the app's own files, such as avatars. */
    public final File getDirectory() {
        return new File(getStorageDirectory(context));
    }

    /** The app's directory on external storage when it is mounted, else its internal files directory. */
    public static String getStorageDirectory(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getStorageDir(Context context) {
        return getStorageDirectory(context);
    }

    /** The directory for pictures taken or received. */
    public static File getImageDirectory(Context context) {
        File dir = new File(getStorageDirectory(context), "images");
        dir.mkdirs();
        return dir;
    }

    /** The file system path behind a file or content URI. */
    public static String getFilePath(Context context, Uri uri) throws IOException {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return ImageUtils.getRealPathFromUri(context, uri);
    }

    public static String resolveFilePath(Context context, Uri uri) throws IOException {
        return getFilePath(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) throws IOException {
        return getFilePath(context, uri);
    }

    /** Copies the file into the app's image directory and returns the copy's path. */
    public static String saveToLocalPath(Context context, String path) throws IOException {
        File source = new File(path);
        File copy = new File(getImageDirectory(context), System.currentTimeMillis() + "_" + source.getName());
        FileUtils.copyFile(source, copy);
        return copy.getAbsolutePath();
    }

    /** The line shown under a file for its status; "" for states that show none. */
    public static String getStatusText(Context context, FileTransfer transfer) {
        if ("Aborted".equalsIgnoreCase(transfer.status) || "Failed".equalsIgnoreCase(transfer.status)) {
            return context.getString(R.string.filetransfer_status_filetransferencounteredanerror);
        } else if ("Done".equalsIgnoreCase(transfer.status)) {
            return context.getString(transfer.incoming ? R.string.filetransfer_status_filereceived
                    : R.string.filetransfer_status_filesent);
        }
        return "";
    }

    public static String getStatusText(Context context, FileTransfer2 transfer) {
        return statusText(context, transfer.status, transfer.incoming);
    }

    /** The line shown under a picture for its status; "" for states that show none. */
    private static String statusText(Context context, String status, boolean incoming) {
        int id;
        if ("Aborted".equalsIgnoreCase(status) || "Failed".equalsIgnoreCase(status)) {
            id = R.string.filetransfer_status_picturetransferencounteredanerror;
        } else if ("TimedOut".equalsIgnoreCase(status)) {
            id = R.string.filetransfer_status_picturetransferhastimedout;
        } else if ("RequestHigherQuality".equalsIgnoreCase(status)) {
            id = R.string.filetransfer_status_requesthigherquality;
        } else if ("RequestSend".equalsIgnoreCase(status) || "RequestSent".equalsIgnoreCase(status)) {
            id = R.string.filetransfer_status_requesthigherqualitysent;
        } else if ("Denied".equalsIgnoreCase(status)) {
            id = R.string.filetransfer_status_requesthigherqualitypicturedenied;
        } else if ("Progressing".equalsIgnoreCase(status) && !incoming) {
            id = R.string.filetransfer_status_sendinghigherqualitypicture;
        } else if ("Done".equalsIgnoreCase(status)) {
            id = incoming ? R.string.filetransfer_status_higherqualitypicturehasbeenreceived
                    : R.string.filetransfer_status_picturesent;
        } else {
            return "";
        }
        return context.getString(id);
    }
}
