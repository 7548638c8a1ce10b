/*
 * Stand-in for the device's media store, which Robolectric lacks: it answers for the images under
 * one folder with _data (a file's path), _id (its place when ordered by time, so "_id DESC" is
 * newest first) and bucket_display_name (its folder's name). Test side only, authority "media".
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MediaStoreStub extends ContentProvider {

	public File folder;

	/**
	 * Ignores the uri, projection and selection and always returns these three columns for every
	 * image, unlike the real media store, which filters and projects.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<File> files = files();
		MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "_id", "bucket_display_name"});
		for (int i = 0; i < files.size(); i++) {
			int id = sortOrder != null && sortOrder.endsWith("DESC") ? files.size() - i : i + 1;
			File file = files.get(id - 1);
			cursor.addRow(new Object[] {file.getPath(), id, file.getParentFile().getName()});
		}
		return cursor;
	}

	/**
	 * MediaStore.scanFile, which Android calls for a file:// camera output: the content uri of a
	 * file under the folder, with the _id that query gives it.
	 */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		int index = files().indexOf(new File(arg));
		if (index >= 0) {
			out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, index + 1));
		}
		return out;
	}

	private List<File> files() {
		List<File> files = new ArrayList<>();
		collect(folder, files);
		files.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getPath));
		return files;
	}

	private static void collect(File dir, List<File> files) {
		for (File child : dir.listFiles()) {
			if (child.isDirectory()) {
				collect(child, files);
			} else if (child.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
				files.add(child);
			}
		}
	}

	@Override
	public boolean onCreate() { return true; }

	@Override
	public String getType(Uri uri) { return null; }

	@Override
	public Uri insert(Uri uri, ContentValues values) { return null; }

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
