/*
 * Runs each film strip test on all six strips, FilmStrip2Activity to FilmStrip7Activity, with
 * seven photos picked before every test. The change button swaps the strip's flipper between its
 * two layouts and swaps its own icon with it. Save, email, rate and share always work on the
 * layout currently shown, so the tests first flip to layout 1 and idle the looper before checking
 * sizes against the flipper's current view.
 */
package com.evberel.photogrid.filmstrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evberel.photogrid.grid.GridTest.assertPhotos;
import static com.evberel.photogrid.grid.GridTest.flipper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageButton;

import com.evberel.photogrid.AppTest;
import com.evberel.photogrid.R;
import com.evberel.photogrid.grid.GridTest;
import com.evberel.photogrid.grid.SaveFinalImageBitmap;

import com.norveren.shareActivity.ShareTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/** FilmStrip2Activity to FilmStrip7Activity, each test run on every strip. */
public class FilmStripTest extends AppTest {
	private static final Class<?>[] STRIPS = { FilmStrip2Activity.class, FilmStrip3Activity.class,
			FilmStrip4Activity.class, FilmStrip5Activity.class, FilmStrip6Activity.class,
			FilmStrip7Activity.class };

	@Before
	public void pick() throws Exception {
		// Seven photos suit every strip, since each one uses only its first n.
		picked(photos("Camera", 7));
	}

	@SuppressWarnings("unchecked")
	static Activity strip(int n) {
		// Maps n photos to STRIPS[n - 2]; n must be from 2 to 7.
		return start((Class<Activity>) STRIPS[n - 2]);
	}

	static int icon(Activity strip) {
		// Reads the resource id the button's drawable was loaded from, telling change apart from
		// change2.
		return shadowOf(((ImageButton) strip.findViewById(R.id.change)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void opensWithPhotosAndChangeFlipsLayout() {
		for (int n = 2; n <= 7; n++) {
			Activity strip = strip(n);
			assertPhotos(strip, Arrays.copyOf(COLOURS, n));
			// The 300-pixel photos are shown scaled down to fit the strip.
			assertTrue(GridTest.shown(GridTest.photoViews(strip).get(0)).getWidth() < 300);
			assertEquals(R.drawable.change, icon(strip));
			strip.findViewById(R.id.change).performClick();
			assertEquals(1, flipper(strip).getDisplayedChild());
			assertEquals(R.drawable.change2, icon(strip));
			assertPhotos(strip, Arrays.copyOf(COLOURS, n));
			strip.findViewById(R.id.change).performClick();
			assertEquals(0, flipper(strip).getDisplayedChild());
			assertEquals(R.drawable.change, icon(strip));
		}
	}

	@Test
	public void saveEmailAndRate() throws Exception {
		for (int n = 2; n <= 7; n++) {
			for (File file : saved())
				file.delete();
			// Where the folder cannot be made, save says so, and a later save tries again.
			File folder = new File("/sdcard/Photo_Grid");
			// delete only removes an empty folder, which is why the saved files are deleted first;
			// a plain file then takes the folder's place so it cannot be created.
			folder.delete();
			new FileOutputStream(folder).close();
			Activity strip;
			Dialog before = ShadowDialog.getLatestDialog();
			try {
				strip = strip(n);
				strip.findViewById(R.id.save).performClick();
			} finally {
				folder.delete();
				folder.mkdirs();
			}
			assertEquals("Photo not saved", ShadowToast.getTextOfLatestToast());
			// A failed save shows a toast and opens no progress dialog.
			assertSame(before, ShadowDialog.getLatestDialog());
			strip.findViewById(R.id.change).performClick();
			// Lets the flip and its layout pass finish, so the current view has its final size
			// before it is saved.
			idle();
			strip.findViewById(R.id.save).performClick();
			// The progress dialog is still up when the file is already written and scanned, and it
			// closes later on the main looper.
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			assertEquals(1, saved().length);
			Bitmap jpeg = BitmapFactory.decodeFile(saved()[0].getPath());
			// The JPEG matches the current layout's size, so the flipped layout is the one
			// written.
			assertEquals(flipper(strip).getCurrentView().getWidth(), jpeg.getWidth());
			assertEquals(flipper(strip).getCurrentView().getHeight(), jpeg.getHeight());
			assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved()[0].getPath()));
			// Waits up to 100 rounds of 50 ms real time, each also moving the looper's clock on by
			// 100 ms, for the delayed dismissal.
			for (int i = 0; i < 100 && progress.isShowing(); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			assertFalse(progress.isShowing());

			strip.findViewById(R.id.email).performClick();
			Intent send = next(strip).getParcelableExtra(Intent.EXTRA_INTENT);
			// Email attaches the file just saved.
			assertEquals(Uri.fromFile(saved()[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
			strip.findViewById(R.id.rate).performClick();
			assertEquals("https://play.google.com/store/apps/details?id=com.evberel.photogrid",
					next(strip).getDataString());
		}
		for (File file : saved())
			file.delete();
	}

	@Test
	public void sharePostsTheStripShown() {
		for (int n = 2; n <= 7; n++) {
			Activity strip = strip(n);
			strip.findViewById(R.id.change).performClick();
			idle();
			strip.findViewById(R.id.share).performClick();
			// Share stores the current view's drawing cache as the second bitmap in
			// SaveFinalImageBitmap.
			assertNotNull(SaveFinalImageBitmap.getInstance().getSecondBitmap());
			assertEquals(flipper(strip).getCurrentView().getDrawingCache(),
					SaveFinalImageBitmap.getInstance().getSecondBitmap());
			// Posts through the ShareTest helpers, which return the folder the post went to; its
			// icon.png must be as wide as the strip shown.
			File posted = ShareTest.post(strip, ShareTest.signIn(0), "Strip", "facebook");
			Bitmap picture = BitmapFactory.decodeFile(new File(posted, "icon.png").getPath());
			assertEquals(flipper(strip).getCurrentView().getWidth(), picture.getWidth());
		}
	}
}
