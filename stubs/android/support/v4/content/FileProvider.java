// Stand-in for the support library's FileProvider (not in support-v4 r7): a ContentProvider that
// hands out content:// uris for files and serves them by path.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {

	/** content://authority/root/<absolute path> for the file */
	public static Uri getUriForFile(Context context, String authority, File file) {
		String path;
		try {
			path = file.getCanonicalPath();
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
		}
		// Unlike FileProvider, which reads its roots from XML meta-data and rejects files outside
		// them, this stub maps any file under /root by its canonical path.
		return new Uri.Builder().scheme("content").authority(authority)
				.encodedPath("/root" + Uri.encode(path, "/")).build();
	}

	private static File fileFor(Uri uri) {
		String path = uri.getPath();
		if (path == null || !path.startsWith("/root/")) {
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
		return new File(path.substring("/root".length()));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		File file = fileFor(uri);
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		if (dot >= 0) {
			String extension = name.substring(dot + 1).toLowerCase();
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			if (type != null) {
				return type;
			}
		}
		return "application/octet-stream";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File file = fileFor(uri);
		// Ignores the projection and always returns both columns; FileProvider returns only those
		// requested.
		String[] columns = { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };
		MatrixCursor cursor = new MatrixCursor(columns, 1);
		cursor.addRow(new Object[] { file.getName(), file.length() });
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("No external inserts");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("No external updates");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return fileFor(uri).delete() ? 1 : 0;
	}
}
