/*
 * Runs each grid test once for every grid activity from two to seven photos, with the same photos
 * picked before every test, and expects a grid of n to show COLOURS[0] to COLOURS[n-1] in its
 * photo views. The static helpers find the ViewFlipper that holds the arrangements, collect the
 * image views of the displayed arrangement only, and read the bitmap each one shows. Tests act
 * only through clicks, touches and key events on the activity. They check the results through
 * these helpers, the SaveBitmap and SaveFinalImageBitmap singletons and the next activity started.
 */
package com.evberel.photogrid.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import com.evberel.photoeditor.EditorActivity;
import com.evberel.photogrid.AppTest;
import com.evberel.photogrid.ImageViewTouch;
import com.evberel.photogrid.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Grid2Activity to Grid7Activity, each test run on every grid. */
public class GridTest extends AppTest {
	/**
	 * Indexed by photo count minus two, so grid(n) maps 2 to Grid2Activity and 7 to Grid7Activity;
	 * an n outside 2 to 7 throws ArrayIndexOutOfBoundsException.
	 */
	private static final Class<?>[] GRIDS = { Grid2Activity.class, Grid3Activity.class,
			Grid4Activity.class, Grid5Activity.class, Grid6Activity.class, Grid7Activity.class };

	@Before
	public void pick() throws Exception {
		// Runs before every test, so each grid starts from the same picked photos whatever earlier
		// tests changed.
		picked(photos("Camera", 7));
	}

	@SuppressWarnings("unchecked")
	static Activity grid(int n) {
		return start((Class<Activity>) GRIDS[n - 2]);
	}

	public static ViewFlipper flipper(Activity grid) {
		return (ViewFlipper) grid.findViewById(R.id.view_flipper);
	}

	/** The photo views of the arrangement shown. */
	public static ArrayList<ImageView> photoViews(Activity grid) {
		ArrayList<ImageView> views = new ArrayList<ImageView>();
		// Only the displayed child is searched, so views of hidden arrangements are never counted;
		// the tests treat list index i as the grid's i-th photo.
		GridActivity.findImageViews(flipper(grid).getCurrentView(), views);
		return views;
	}

	public static Bitmap shown(ImageView view) {
		// Throws ClassCastException if the view shows anything but a BitmapDrawable, and
		// NullPointerException if it shows nothing.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	public static void assertPhotos(Activity grid, int... colours) {
		ArrayList<ImageView> views = photoViews(grid);
		// The count is checked first, so a grid with too few views fails on the count instead of
		// on an index out of range.
		assertEquals(colours.length, views.size());
		for (int i = 0; i < colours.length; i++)
			assertEquals(colours[i], centre(shown(views.get(i))));
	}

	@Test
	public void opensInFirstArrangementAndChangesLayout() {
		for (int n = 2; n <= 7; n++) {
			Activity grid = grid(n);
			assertEquals(0, flipper(grid).getDisplayedChild());
			// copyOf keeps the first n colours; for n = 3 the three views must show COLOURS[0],
			// COLOURS[1] and COLOURS[2] in that order.
			assertPhotos(grid, java.util.Arrays.copyOf(COLOURS, n));

			Gallery previews = (Gallery) grid.findViewById(R.id.gallery);
			grid.findViewById(R.id.layoutType).performClick();
			assertTrue(previews.isShown());
			int last = flipper(grid).getChildCount() - 1;
			// The gallery holds one preview per arrangement; clicking the last one (position and
			// id both last) must display the last flipper child with the photos still in order.
			assertEquals(last + 1, previews.getAdapter().getCount());
			previews.performItemClick(null, last, last);
			assertEquals(last, flipper(grid).getDisplayedChild());
			assertPhotos(grid, java.util.Arrays.copyOf(COLOURS, n));
		}
	}

	@Test
	public void backgroundPictureNoneWhiteOrPicked() {
		for (int n = 2; n <= 7; n++) {
			Activity grid = grid(n);
			grid.findViewById(R.id.background).performClick();
			assertTrue(grid.findViewById(R.id.change_background).isShown());
			((Gallery) grid.findViewById(R.id.gallery_back)).performItemClick(null, 2, 2);
			// Gallery item 2 sets a picture background, which shows as a BitmapDrawable on the
			// displayed arrangement.
			assertTrue(flipper(grid).getCurrentView().getBackground() instanceof BitmapDrawable);
			grid.findViewById(R.id.none_back).performClick();
			assertNull(flipper(grid).getCurrentView().getBackground());
			grid.findViewById(R.id.original_back).performClick();
			assertEquals(0xFFFFFFFF, background(grid));

			grid.findViewById(R.id.color_picker_button).performClick();
			// The expected blue relies on the background being white when the picker opens: red,
			// green and blue start at 255, and zeroing the first two sliders gives Color.rgb(0, 0,
			// 255), which is 0xFF0000FF.
			AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
			ArrayList<SeekBar> channels = new ArrayList<SeekBar>();
			seekBars(picker.getWindow().getDecorView(), channels);
			channels.get(0).setProgress(0);
			channels.get(1).setProgress(0);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals(0xFF0000FF, background(grid));
		}
	}

	static int background(Activity grid) {
		// Throws ClassCastException when the background is a picture, and NullPointerException
		// when there is none.
		return ((ColorDrawable) flipper(grid).getCurrentView().getBackground()).getColor();
	}

	/**
	 * Depth first, children in index order, so the picker's sliders come back as red, green, blue
	 * in layout order.
	 */
	static void seekBars(View view, ArrayList<SeekBar> found) {
		if (view instanceof SeekBar)
			found.add((SeekBar) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				seekBars(((ViewGroup) view).getChildAt(i), found);
	}

	@Test
	public void touchedPhotoTurnsZoomsMovesAndSwaps() {
		for (int n = 2; n <= 7; n++) {
			Activity grid = grid(n);
			ArrayList<ImageView> views = photoViews(grid);
			touch(views.get(1));
			// Touching the view at index 1 selects photo number 2, so the numbering starts at 1.
			assertEquals(2, SaveBitmap.getInstance().getImageViewNumber());
			assertTrue(grid.findViewById(R.id.hrzScroll).isShown());
			assertFalse(grid.findViewById(R.id.buttomLayout).isShown());

			grid.findViewById(R.id.clocktenrotate).performClick();
			assertTrue(shown(views.get(1)).getWidth() > 300);
			assertEquals(300, shown(views.get(0)).getWidth());
			grid.findViewById(R.id.antitenrotate).performClick();
			assertEquals(300, shown(views.get(1)).getWidth());
			grid.findViewById(R.id.zoomin).performClick();
			// A single zoom-in step takes the 300-pixel width to 306, which is 2% per step.
			assertEquals(306, shown(views.get(1)).getWidth());
			// Each photo turns and zooms by its own angle and zoom, not the other's.
			touch(views.get(0));
			grid.findViewById(R.id.clocktenrotate).performClick();
			grid.findViewById(R.id.antitenrotate).performClick();
			assertEquals(300, shown(views.get(0)).getWidth());
			grid.findViewById(R.id.clocktenrotate).performClick();
			touch(views.get(1));
			// Photo 2 still has its single zoom-in step, so a single zoom-out brings it back to
			// 300 even though photo 1 was turned in between.
			grid.findViewById(R.id.zoomout).performClick();
			assertEquals(300, shown(views.get(1)).getWidth());

			grid.findViewById(R.id.left).performClick();
			grid.findViewById(R.id.up).performClick();
			// Each arrow click moves the scroll by 5 pixels: left and up give +5 on each axis, and
			// right and down then bring both back to 0.
			assertEquals(5, ImageViewTouch.view.getScrollX());
			assertEquals(5, ImageViewTouch.view.getScrollY());
			grid.findViewById(R.id.right).performClick();
			grid.findViewById(R.id.down).performClick();
			assertEquals(0, ImageViewTouch.view.getScrollX() + ImageViewTouch.view.getScrollY());

			touch(views.get(0));
			// Swap waits for a second touch. For n = 4, touching view 3 gives view 0 COLOURS[3]
			// and view 3 COLOURS[0]. The static flag is read through Grid2Activity for every grid.
			grid.findViewById(R.id.swap).performClick();
			assertTrue(grid.findViewById(R.id.selectGridImage).isShown());
			touch(views.get(n - 1));
			assertEquals(COLOURS[n - 1], centre(shown(views.get(0))));
			assertEquals(COLOURS[0], centre(shown(views.get(n - 1))));
			assertFalse(Grid2Activity.imageSwap);
		}
	}

	@Test
	public void zoomIsSeenOnScreen() {
		// Up to five photos, the first photo's cell is wider or taller than the 300-pixel photo.
		for (int n = 2; n <= 5; n++) {
			Activity grid = grid(n);
			ImageView photo = photoViews(grid).get(0);
			touch(photo);
			// Draws the view itself rather than its drawable, so the check covers what the screen
			// shows.
			Bitmap start = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
			photo.draw(new Canvas(start));
			for (int i = 0; i < 3; i++)
				grid.findViewById(R.id.zoomout).performClick();
			Bitmap smaller = Bitmap.createBitmap(start.getWidth(), start.getHeight(), Bitmap.Config.ARGB_8888);
			photo.draw(new Canvas(smaller));
			assertFalse(start.sameAs(smaller));
			for (int i = 0; i < 3; i++)
				grid.findViewById(R.id.zoomin).performClick();
			Bitmap back = Bitmap.createBitmap(start.getWidth(), start.getHeight(), Bitmap.Config.ARGB_8888);
			photo.draw(new Canvas(back));
			// Three zoom-outs followed by three zoom-ins must restore the exact same pixels, so
			// the zoom steps have to undo one another exactly.
			assertTrue(start.sameAs(back));
		}
	}

	@Test
	public void filterAndCropOpenTheEditor() {
		for (int n = 2; n <= 7; n++) {
			Activity grid = grid(n);
			touch(photoViews(grid).get(0));
			grid.findViewById(R.id.filter1).performClick();
			assertTrue(grid.findViewById(R.id.filterLayout).isShown());
			// Even n click filter and odd n click crop, so both buttons are covered across the six
			// grids.
			grid.findViewById(n % 2 == 0 ? R.id.filter : R.id.crop).performClick();
			assertEquals(EditorActivity.class.getName(), next(grid).getComponent().getClassName());
			assertEquals(n, SaveBitmap.getInstance().getactivityNumber());
			assertEquals(COLOURS[n - 1], centre(SaveBitmap.getInstance().getBitmap(n)));
		}
	}

	@Test
	public void nextCapturesArrangementAndBackClosesPanelFirst() {
		for (int n = 2; n <= 7; n++) {
			Activity grid = grid(n);
			grid.findViewById(R.id.next_btn).performClick();
			assertEquals(FinalActivity.class.getName(), next(grid).getComponent().getClassName());
			Bitmap captured = SaveFinalImageBitmap.getInstance().getFirstBitmap();
			assertEquals(flipper(grid).getCurrentView().getWidth(), captured.getWidth());
			ImageView first = photoViews(grid).get(0);
			// Reading the capture at the first view's centre assumes that view starts at the
			// top-left corner of the arrangement.
			assertEquals(COLOURS[0], captured.getPixel(first.getWidth() / 2, first.getHeight() / 2));
			// Saving again after a swap leaves the first capture as it was.
			touch(first);
			grid.findViewById(R.id.swap).performClick();
			touch(photoViews(grid).get(1));
			grid.findViewById(R.id.hideScroll).performClick();
			grid.findViewById(R.id.next_btn).performClick();
			assertEquals(COLOURS[1], SaveFinalImageBitmap.getInstance().getFirstBitmap()
					.getPixel(first.getWidth() / 2, first.getHeight() / 2));
			// The first capture still shows COLOURS[0], so saving again stores a new bitmap rather
			// than redrawing the old one.
			assertEquals(COLOURS[0], captured.getPixel(first.getWidth() / 2, first.getHeight() / 2));

			grid.findViewById(R.id.layoutType).performClick();
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			// The same KeyEvent is sent twice: the first back press only closes the open layout
			// gallery, and the second finishes the activity.
			grid.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			assertFalse(grid.findViewById(R.id.gallery).isShown());
			assertFalse(grid.isFinishing());
			grid.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			assertTrue(grid.isFinishing());
		}
	}
}
