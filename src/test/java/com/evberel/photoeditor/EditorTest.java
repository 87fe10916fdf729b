/*
 * Exercises photo editing end to end, from the editor opened out of each grid, through the
 * single-image editor, down to the individual image commands and the mail helper. The screen tests
 * share one pattern: a screen is driven by clicks, the intent it starts is captured and used to
 * start the next screen, and the result is checked through the ImageProcessor singleton's bitmap.
 * The command tests build tiny bitmaps of known colours, so each expected pixel can be read
 * straight from the layout.
 */
package com.evberel.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.evberel.photogrid.grid.GridTest.flipper;
import static com.evberel.photogrid.grid.GridTest.photoViews;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.evberel.photoeditor.graphics.ImageProcessor;
import com.evberel.photoeditor.graphics.commands.EmbossCommand;
import com.evberel.photoeditor.graphics.commands.GaussianBlurCommand;
import com.evberel.photoeditor.graphics.commands.MirrorCommand;
import com.evberel.photoeditor.graphics.commands.RotateCommand;
import com.evberel.photoeditor.utils.SendMailUtil;
import com.evberel.photogrid.AppTest;
import com.evberel.photogrid.FirstActivity;
import com.evberel.photogrid.R;
import com.evberel.photogrid.grid.FinalActivity;
import com.evberel.photogrid.grid.GridTest;

import org.junit.Test;

import java.util.ArrayList;

/** The editor from a grid, the single-image editor, the commands and the mail helper. */
public class EditorTest extends AppTest {
	/**
	 * Position of the horizontal mirror in the editor's filter gallery, used as the click position
	 * in run.
	 */
	private static final int MIRROR_HORIZONTAL = 5;

	/** Picks the command at position and waits until it has run. */
	static void run(Activity editor, int position) throws InterruptedException {
		((Gallery) editor.findViewById(R.id.filter_gallery)).performItemClick(null, position, position);
		// The command runs off the main thread, so the progress bar must already be showing right
		// after the click.
		View progress = editor.findViewById(R.id.progressBar);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Polls at most 500 times, 10 ms apart, about five seconds in all, and idles the main
		// looper each time so that work posted back from the background is delivered and can hide
		// the bar.
		for (int i = 0; i < 500 && progress.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			idle();
		}
		// Still visible after the loop means the command never finished within the time allowed.
		assertEquals(View.GONE, progress.getVisibility());
	}

	/**
	 * Assumes the view holds a BitmapDrawable; any other drawable makes the cast throw.
	 */
	static Bitmap shown(Activity activity, int id) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void editorAppliesToTheSelectedPhotoOfEachGrid() throws Exception {
		// Seven photos, coloured COLOURS[0] to COLOURS[6], are enough for the largest grid.
		picked(photos("Camera", 7));
		for (int n = 2; n <= 7; n++) {
			// Grid2Activity to Grid7Activity are loaded by name, so n is also the number of photo
			// slots in that grid.
			Class<Activity> type = (Class<Activity>) Class.forName(
					"com.evberel.photogrid.grid.Grid" + n + "Activity");
			Activity grid = start(type);
			((Gallery) grid.findViewById(R.id.gallery)).performItemClick(null, 1, 1);
			// Selects the last slot, n - 1, so the editor must open with that slot's photo,
			// COLOURS[n - 1], and not the first one.
			touch(photoViews(grid).get(n - 1));
			grid.findViewById(R.id.filter).performClick();

			// The intent the grid started is passed on, which carries the selected slot to the
			// editor.
			Activity editor = start(EditorActivity.class, next(grid));
			assertEquals(COLOURS[n - 1], centre(shown(editor, R.id.image_view)));
			// The editor offers seven commands, so MIRROR_HORIZONTAL must stay below 7.
			assertEquals(7, ((Gallery) editor.findViewById(R.id.filter_gallery)).getAdapter().getCount());
			run(editor, MIRROR_HORIZONTAL);
			// The edited result is the very bitmap the editor shows, checked by identity and not
			// by its pixels.
			Bitmap edited = ImageProcessor.getInstance().getBitmap();
			assertSame(edited, shown(editor, R.id.image_view));

			// OK must send the editor back to the same grid class, flagged with filterClicked, and
			// then finish the editor.
			editor.findViewById(R.id.ok_button).performClick();
			Intent back = next(editor);
			assertEquals(type.getName(), back.getComponent().getClassName());
			assertEquals(1, back.getIntExtra("filterClicked", 0));
			assertTrue(editor.isFinishing());

			// Restarting the grid with the returned intent has to restore the layout chosen
			// earlier through gallery item 1, put the edited bitmap into the edited slot, and
			// leave the first slot as it was.
			Activity regrid = start(type, back);
			ArrayList<ImageView> views = photoViews(regrid);
			assertEquals(1, flipper(regrid).getDisplayedChild());
			assertSame(edited, GridTest.shown(views.get(n - 1)));
			assertEquals(COLOURS[0], centre(GridTest.shown(views.get(0))));
		}
	}

	@Test
	public void cancelLeavesTheGridAsItWas() throws Exception {
		picked(photos("Camera", 2));
		// Uses the crop button here to show that cancel starts nothing, whichever tool opened the
		// editor.
		Activity grid = start(com.evberel.photogrid.grid.Grid2Activity.class);
		touch(photoViews(grid).get(0));
		grid.findViewById(R.id.crop).performClick();
		Activity editor = start(EditorActivity.class, next(grid));
		editor.findViewById(R.id.cancel_button).performClick();
		assertTrue(editor.isFinishing());
		// Null means cancel started no activity at all, so the grid is never reopened with a
		// change.
		assertNull(next(editor));
	}

	@Test
	public void singleEditorEditsFirstPhotoThenOpensFinal() throws Exception {
		picked(photos("Camera", 2));
		// The single editor takes the first picked photo, COLOURS[0], without any grid in between.
		Activity editor = start(SingleImageEditorActivity.class);
		assertEquals(COLOURS[0], centre(shown(editor, R.id.image_view)));
		Bitmap before = ImageProcessor.getInstance().getBitmap();
		run(editor, 3);
		// Running command 3 must replace the processor's bitmap with a new object.
		assertNotSame(before, ImageProcessor.getInstance().getBitmap());

		editor.findViewById(R.id.ok_button).performClick();
		// image_count 1 tells FinalActivity to show the processor's bitmap instead of a collage.
		Intent intent = next(editor);
		assertEquals(1, intent.getIntExtra("image_count", 0));
		Activity last = start(FinalActivity.class, intent);
		assertSame(ImageProcessor.getInstance().getBitmap(), shown(last, R.id.finalImage));
	}

	/** Three by three: the left column black, the rest grey 60. */
	static Bitmap edge() {
		// The red channel along the middle row reads 0, 60, 60 before any command runs.
		Bitmap bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(60, 60, 60));
		for (int y = 0; y < 3; y++)
			bitmap.setPixel(0, y, Color.BLACK);
		return bitmap;
	}

	/**
	 * Reads only the middle row, y = 1, where every pixel has a full set of neighbours.
	 */
	static void assertRow(Bitmap bitmap, int... reds) {
		for (int x = 0; x < reds.length; x++)
			assertEquals(reds[x], Color.red(bitmap.getPixel(x, 1)));
	}

	@Test
	public void convolutionsWeighNeighboursAndClamp() {
		// The expected reds come from each command's kernel applied to the row 0, 60, 60 of
		// edge(). Only the left-hand pixels change, since the right column's neighbourhood is
		// uniform grey.
		assertRow(new EmbossCommand().process(edge()), 180, 240, 60);
		assertRow(new GaussianBlurCommand().process(edge()), 15, 45, 60);
		// A bright field of 200 with one black corner; the emboss is expected to give red 255 at
		// the centre, the top of the channel range, rather than a larger value.
		Bitmap bright = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		bright.eraseColor(Color.rgb(200, 200, 200));
		bright.setPixel(0, 0, Color.BLACK);
		assertEquals(255, Color.red(new EmbossCommand().process(bright).getPixel(1, 1)));
	}

	/** Four by two: the left half red, the right half blue. */
	static Bitmap halves() {
		// Pixels x = 0 and 1 are red and x = 2 and 3 are blue on both rows, so any flip or turn
		// shows up at the corners.
		Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		for (int y = 0; y < 2; y++)
			for (int x = 0; x < 2; x++)
				bitmap.setPixel(x, y, Color.RED);
		return bitmap;
	}

	@Test
	public void mirrorsAndRotationsMovePixels() {
		// A horizontal flip swaps the halves: blue at x = 0 and red at x = 3.
		Bitmap h = new MirrorCommand(MirrorCommand.FLIP_HORIZONTAL).process(halves());
		assertEquals(Color.BLUE, h.getPixel(0, 0));
		assertEquals(Color.RED, h.getPixel(3, 1));
		// A vertical flip only swaps the two rows, which are the same, so red stays at the left.
		Bitmap v = new MirrorCommand(MirrorCommand.FLIP_VERTICAL).process(halves());
		assertEquals(Color.RED, v.getPixel(0, 1));
		// An unknown mode such as 7 is expected to give null instead of a bitmap.
		assertNull(new MirrorCommand(7).process(halves()));

		// Turning the 4 by 2 bitmap by 90 gives 2 by 4, with red at the top row and blue at the
		// bottom, y = 3.
		Bitmap r = new RotateCommand(90).process(halves());
		assertEquals(2, r.getWidth());
		assertEquals(Color.RED, r.getPixel(0, 0));
		assertEquals(Color.BLUE, r.getPixel(1, 3));
		// Angles are expected in the range 0 to 359: -90 becomes 270, 450 becomes 90 and 360
		// becomes 0.
		assertEquals(270, new RotateCommand(-90).getAngle());
		assertEquals(90, new RotateCommand(450).getAngle());
		assertEquals(0, new RotateCommand(360).getAngle());
	}

	@Test
	public void sendMailOffersChooserWithFile() {
		// Any activity will do as the context for starting the chooser.
		Activity activity = start(FirstActivity.class);
		SendMailUtil.sendIntent("/sdcard/Photo_Grid/a.jpg", activity);
		Intent chooser = next(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent, whose stream is the file URI built from the given
		// path.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("file:///sdcard/Photo_Grid/a.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
