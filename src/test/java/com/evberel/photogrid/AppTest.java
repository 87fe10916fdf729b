/*
 * Sets up the state every app test relies on and gives the subclasses small helpers for driving
 * screens. The app keeps its photo selection in static singletons, so resetApp empties them before
 * each test. The tests write photos of known solid colours and check what the screens show against
 * COLOURS by index. Screens are started with start, the intent each one fires is read back with
 * next, and that intent is fed to the next start.
 */
package com.evberel.photogrid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.evberel.photogrid.grid.SaveBitmap;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import host.MediaStoreProvider;

/**
 * Base of the tests: the media store registered, the app's shared selection emptied, and photos
 * of known colours made in external storage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Photo i is solid COLOURS[i], so photos can make at most eight photos per folder.
	 */
	protected static final int[] COLOURS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
			Color.CYAN, Color.MAGENTA, Color.GRAY, Color.BLACK };

	@Before
	public void resetApp() {
		// Registers the media store provider under the authority "media" for the screens that
		// query it.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// The selection lives in static singletons, so without this reset one test's picks would
		// leak into the next.
		SaveSelectedBitmap.getInstance().removeAllBitmap();
		SaveSelectedBitmap.getInstance().removeAllBitmapPath();
		SaveSelectedBitmap.getInstance().removeAllBitmapId();
		SaveSelectedBitmap.getInstance().setNoOfImages(0);
		SaveBitmap.getInstance().setImageViewNumber(0);
		// A new list, so that a list handed over by picked in an earlier test is never reused.
		GalleryActivity.selectedImagePath = new ArrayList<String>();
	}

	/** Writes count photos, each of one colour, into the folder; returns their paths. */
	protected static ArrayList<String> photos(String folder, int count) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		// mkdirs also creates nested folders such as Holiday/Beach.
		dir.mkdirs();
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(COLOURS[i]);
			File file = new File(dir, "photo" + i + ".png");
			FileOutputStream out = new FileOutputStream(file);
			// PNG at quality 100 is lossless, so every decoded pixel is exactly COLOURS[i].
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			paths.add(file.getAbsolutePath());
		}
		return paths;
	}

	/** As GalleryActivity leaves it for the next screen after picking these photos. */
	protected static void picked(ArrayList<String> paths) {
		// Sets the list itself, not a copy, so later changes made by the app show up in the
		// caller's list.
		GalleryActivity.selectedImagePath = paths;
	}

	protected static <T extends Activity> T start(Class<T> type) {
		// setup takes the activity through create, start and resume until it is visible.
		return Robolectric.buildActivity(type, new Intent()).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setClass points the intent at type, so an intent captured from another screen, or an
		// empty one, starts the right class with its extras kept.
		return Robolectric.buildActivity(type, intent.setClass(
				org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	protected static Intent next(Activity activity) {
		// Takes the intent off the queue, so each started intent is returned only once; null when
		// none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void touch(View view) {
		// A lone ACTION_DOWN at (1, 1) inside the view, with no matching up event.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	protected static void idle() {
		// Runs the tasks waiting on the main looper, such as results posted back from background
		// work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The JPEGs saved under Photo_Grid. */
	protected static File[] saved() {
		File[] files = new File("/sdcard/Photo_Grid").listFiles();
		// listFiles gives null when the folder is missing or is a plain file, so callers get an
		// empty array instead.
		return files == null ? new File[0] : files;
	}

	/** The colour at the centre of a bitmap. */
	protected static int centre(Bitmap bitmap) {
		// For a 300 by 300 photo this reads pixel (150, 150), away from any border drawn at the
		// edges.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}
}
