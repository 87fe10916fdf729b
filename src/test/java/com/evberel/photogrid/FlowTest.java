/*
 * Follows the path from the launcher, through the folder list, to the photo picker and on to the
 * screen chosen by layout type and photo count. The launcher passes a type to the folder list,
 * which passes it with the folder name to GalleryActivity. There each tap adds a thumbnail to a
 * strip and to the shared selection, and next opens a grid, a film strip or the single editor. The
 * selection is kept in SaveSelectedBitmap, so it survives from one picker to the next until delete
 * clears it.
 */
package com.evberel.photogrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evberel.photoeditor.SingleImageEditorActivity;
import com.evberel.photogrid.filmstrip.FilmStrip2Activity;
import com.evberel.photogrid.filmstrip.FilmStrip3Activity;
import com.evberel.photogrid.filmstrip.FilmStrip4Activity;
import com.evberel.photogrid.filmstrip.FilmStrip5Activity;
import com.evberel.photogrid.filmstrip.FilmStrip6Activity;
import com.evberel.photogrid.filmstrip.FilmStrip7Activity;
import com.evberel.photogrid.grid.Grid2Activity;
import com.evberel.photogrid.grid.Grid3Activity;
import com.evberel.photogrid.grid.Grid4Activity;
import com.evberel.photogrid.grid.Grid5Activity;
import com.evberel.photogrid.grid.Grid6Activity;
import com.evberel.photogrid.grid.Grid7Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

/** The launcher, the folder list and the photo picker. */
public class FlowTest extends AppTest {

	@Test
	public void launcherOpensFoldersWithEachType() {
		FirstActivity launcher = start(FirstActivity.class);
		int[] buttons = { R.id.grid, R.id.film, R.id.single };
		// Grid, film and single map to the type extras 0, 1 and 3.
		int[] types = { 0, 1, 3 };
		for (int i = 0; i < 3; i++) {
			launcher.findViewById(buttons[i]).performClick();
			Intent intent = next(launcher);
			assertEquals(ShowImageFolder.class.getName(), intent.getComponent().getClassName());
			assertEquals(types[i], intent.getIntExtra("type", -1));
		}
	}

	@Test
	public void foldersListOnlyThoseWithPhotos() throws Exception {
		photos("Camera", 2);
		photos("Holiday/Beach", 1);
		// A hidden folder, an ImageCache folder and a folder holding only an empty .jpg must all
		// be left out of the list.
		photos(".hidden", 1);
		photos("ImageCache", 1);
		File root = Environment.getExternalStorageDirectory();
		new File(root, "Empty").mkdirs();
		new File(root, "Empty/blank.jpg").createNewFile();
		// Both gets photos until one is listed before its sub-folder Deeper.
		File both = new File(root, "Both");
		File deeper = new File(photos("Both/Deeper", 1).get(0));
		// The order of listFiles is not fixed, so copies named top0, top1 and so on are added
		// until a plain file comes first. i keeps each copy's name new.
		for (int i = 0; both.listFiles()[0].isDirectory(); i++)
			Files.copy(deeper.toPath(), new File(both, "top" + i + ".png").toPath());

		ShowImageFolder folders = start(ShowImageFolder.class, new Intent().putExtra("type", 1));
		ListView list = (ListView) folders.findViewById(R.id.mylist);
		HashSet<String> names = new HashSet<String>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.title)).getText().toString());
			// Every listed folder has to come with a thumbnail.
			assertNotNull(((ImageView) row.findViewById(R.id.img)).getDrawable());
		}
		// Nested folders are listed by their own name only, so Beach appears rather than Holiday,
		// and Both appears beside its sub-folder Deeper.
		assertEquals(new HashSet<String>(Arrays.asList("Camera", "Beach", "Both", "Deeper")), names);
		assertEquals(names.size(), list.getCount());

		list.performItemClick(null, 0, 0);
		Intent intent = next(folders);
		assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
		// The folder name passed on is whatever the adapter holds at row 0, since the list order
		// is not fixed.
		assertEquals(list.getAdapter().getItem(0), intent.getStringExtra("foldername"));
		assertEquals(1, intent.getIntExtra("type", -1));
	}

	private static GalleryActivity gallery(int type) {
		return start(GalleryActivity.class,
				new Intent().putExtra("foldername", "Camera").putExtra("type", type));
	}

	private static void tapThumb(GalleryActivity gallery, int position) {
		GridView grid = (GridView) gallery.findViewById(R.id.PhoneImageGrid);
		// Each thumbnail holds a child whose id equals its position, and that child takes the
		// click.
		grid.getAdapter().getView(position, null, grid).findViewById(position).performClick();
	}

	private static String count(GalleryActivity gallery) {
		return ((TextView) gallery.findViewById(R.id.image_count)).getText().toString();
	}

	@Test
	public void pickingFillsAndEmptiesTheStrip() throws Exception {
		java.util.List<String> paths = photos("Camera", 8);
		// A one-byte file is still a listed photo, making nine grid entries, but it cannot be
		// decoded.
		Files.write(new File(new File(paths.get(0)).getParent(), "photo8.png").toPath(), new byte[] { 1 });
		GalleryActivity gallery = gallery(0);
		LinearLayout strip = (LinearLayout) gallery.findViewById(R.id.linear);
		assertEquals(9, ((GridView) gallery.findViewById(R.id.PhoneImageGrid)).getAdapter().getCount());

		// A corrupt photo has no thumbnail, and a tap on it picks nothing.
		tapThumb(gallery, 8);
		assertEquals(0, strip.getChildCount());

		tapThumb(gallery, 1);
		assertEquals(1, strip.getChildCount());
		assertEquals("1", count(gallery));
		Bitmap shown = ((BitmapDrawable) ((ImageView) strip.getChildAt(0)).getDrawable()).getBitmap();
		// (10, 40) falls on the photo itself, while (80, 5) holds a fixed colour drawn over the
		// thumbnail.
		assertEquals(COLOURS[1], shown.getPixel(10, 40));
		assertEquals(0xFFC62828, shown.getPixel(80, 5));

		// Clicking a strip thumbnail removes it from the strip and from the count.
		strip.getChildAt(0).performClick();
		assertEquals(0, strip.getChildCount());
		assertEquals("0", count(gallery));

		// After a removal, the photo tapped is the one that goes.
		for (int i = 0; i < 3; i++)
			tapThumb(gallery, i);
		// Taps 0, 1 and 2 fill the strip; removing child 0 leaves photos 1 and 2, and tap 3 adds a
		// third. Removing child 2 must then drop photo 3, not a photo taken by index from before
		// the removal.
		strip.getChildAt(0).performClick();
		tapThumb(gallery, 3);
		strip.getChildAt(2).performClick();
		assertEquals(Arrays.asList(paths.get(1), paths.get(2)), GalleryActivity.selectedImagePath);
		// The picker's list and the singleton's list must stay equal after every change.
		assertEquals(GalleryActivity.selectedImagePath, SaveSelectedBitmap.getInstance().getSelectedBitmapPath());
		gallery.findViewById(R.id.delete_button).performClick();

		// Eight taps go over the limit: the eighth is refused with a dialog and the strip stays at
		// seven.
		for (int i = 0; i < 8; i++)
			tapThumb(gallery, i);
		assertEquals(7, strip.getChildCount());
		assertEquals("You can not select more than 7 images", message());

		gallery.findViewById(R.id.delete_button).performClick();
		assertEquals(0, strip.getChildCount());
		assertEquals(0, SaveSelectedBitmap.getInstance().getSelectedBitmap().size());
		gallery.findViewById(R.id.next_button).performClick();
		assertEquals("Please select at least one image", message());
		// With nothing picked, next shows a dialog and starts no screen.
		assertNull(next(gallery));
	}

	private static String message() {
		return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog())
				.getMessage().toString();
	}

	@Test
	public void nextOpensTheScreenForTypeAndCount() throws Exception {
		photos("Camera", 7);
		Class<?>[] grids = { Grid2Activity.class, Grid3Activity.class, Grid4Activity.class,
				Grid5Activity.class, Grid6Activity.class, Grid7Activity.class };
		Class<?>[] strips = { FilmStrip2Activity.class, FilmStrip3Activity.class,
				FilmStrip4Activity.class, FilmStrip5Activity.class, FilmStrip6Activity.class,
				FilmStrip7Activity.class };
		for (int type = 0; type <= 1; type++) {
			for (int n = 2; n <= 7; n++) {
				GalleryActivity gallery = gallery(type);
				// The selection carries over from the previous picker, so it is cleared before
				// every round.
				gallery.findViewById(R.id.delete_button).performClick();
				for (int i = 0; i < n; i++)
					tapThumb(gallery, i);
				gallery.findViewById(R.id.next_button).performClick();
				// Type 0 picks from the grids and type 1 from the film strips, both indexed by
				// count minus 2.
				Class<?> expected = (type == 0 ? grids : strips)[n - 2];
				assertEquals(expected.getName(), next(gallery).getComponent().getClassName());
			}
		}
		// A new picker rebuilds the strip from SaveSelectedBitmap.
		GalleryActivity again = gallery(3);
		// The last round left seven photos picked, which the new picker restores into its strip
		// and into selectedImagePath.
		assertEquals(7, ((LinearLayout) again.findViewById(R.id.linear)).getChildCount());
		assertEquals(7, GalleryActivity.selectedImagePath.size());

		again.findViewById(R.id.delete_button).performClick();
		tapThumb(again, 0);
		again.findViewById(R.id.next_button).performClick();
		assertEquals(SingleImageEditorActivity.class.getName(),
				next(again).getComponent().getClassName());
	}
}
