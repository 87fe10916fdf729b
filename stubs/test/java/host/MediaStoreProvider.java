/*
 * Stand-in for the phone's media store (authority "media"), which Robolectric does not have.
 * Each query scans external storage, in name order, for .png and .jpg files into an in-memory SQLite table and
 * answers it with the caller's own projection, selection and arguments; openFile opens an image
 * by its id, which MediaStore thumbnails read. Register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

public class MediaStoreProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		if (db != null)
			db.close();
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT)");
		scan(Environment.getExternalStorageDirectory());
		// The uri is ignored here, so a uri that names one image still returns every row the
		// selection allows; the phone's media store narrows an item uri to its id.
		return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
	}

	private void scan(File folder) {
		File[] files = folder.listFiles();
		if (files == null)
			return;
		Arrays.sort(files);
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				scan(file);
			} else if (name.endsWith(".png") || name.endsWith(".jpg")) {
				ContentValues values = new ContentValues();
				values.put("_data", file.getAbsolutePath());
				db.insert("images", null, values);
			}
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Cursor cursor = query(uri, new String[] { "_data" }, "_id = ?",
				new String[] { String.valueOf(ContentUris.parseId(uri)) }, null);
		try {
			if (!cursor.moveToFirst())
				throw new FileNotFoundException(uri.toString());
			return ParcelFileDescriptor.open(new File(cursor.getString(0)),
					ParcelFileDescriptor.MODE_READ_ONLY);
		} finally {
			cursor.close();
		}
	}

	@Override
	public String getType(Uri uri) {
		// Gives one fixed type for every uri, where the media store reports each item's own type.
		return "image/*";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
