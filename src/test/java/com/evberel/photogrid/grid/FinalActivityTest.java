/*
 * Checks the final screen, which shows either the collage or the single edited photo. Text can be
 * added to it, styled and dragged, and the picture can be saved, mailed, rated and shared. Before
 * each test a plain green collage is placed in SaveFinalImageBitmap, and FinalActivity shows it
 * unless the intent carries image_count 1, in which case it shows ImageProcessor's bitmap. The
 * text overlay is the one DTextView inside the final layout, looked up afresh by text() every time
 * it is needed.
 */
package com.evberel.photogrid.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evberel.photoeditor.graphics.ImageProcessor;
import com.evberel.photogrid.AppTest;
import com.evberel.photogrid.R;
import com.evberel.photogrid.adapter.DTextView;
import com.norveren.shareActivity.MediaShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The final screen: the picture, its text and what is done with it. */
public class FinalActivityTest extends AppTest {
	/**
	 * A 200 by 150 solid green bitmap, compared by identity with what the screen shows.
	 */
	private Bitmap collage;

	@Before
	public void capture() {
		collage = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		collage.eraseColor(Color.GREEN);
		SaveFinalImageBitmap.getInstance().setFirstBitmap(collage);
	}

	static FinalActivity open() {
		return start(FinalActivity.class);
	}

	static Bitmap shown(FinalActivity screen) {
		return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.finalImage)).getDrawable()).getBitmap();
	}

	@Test
	public void showsTheCollageOrTheEditedPhoto() {
		assertSame(collage, shown(open()));
		Bitmap edited = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		ImageProcessor.getInstance().setBitmap(edited);
		// image_count 1 switches the screen to the processor's bitmap.
		assertSame(edited, shown(start(FinalActivity.class, new Intent().putExtra("image_count", 1))));
	}

	static void type(FinalActivity screen, int button, String text) {
		screen.findViewById(button).performClick();
		// Both the add and the edit buttons open a dialog with an edittext and an ok button.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.edittext)).setText(text);
		dialog.findViewById(R.id.ok).performClick();
	}

	static DTextView text(FinalActivity screen) {
		RelativeLayout layout = (RelativeLayout) screen.findViewById(R.id.finalImageLayout);
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof DTextView)
				return (DTextView) layout.getChildAt(i);
		// Null means no text has been added yet.
		return null;
	}

	@Test
	public void textIsAddedEditedAndDragged() {
		FinalActivity screen = open();
		// Confirming empty text adds no overlay, so a later edit has nothing to work on and shows
		// a toast.
		type(screen, R.id.text_btn, "");
		assertEquals(null, text(screen));
		screen.findViewById(R.id.edit_btn).performClick();
		assertEquals("Please add a text first", ShadowToast.getTextOfLatestToast());

		type(screen, R.id.text_btn, "Hello");
		assertEquals("Hello", text(screen).getText().toString());
		type(screen, R.id.edit_btn, "Bye");
		// Closing an edit with back keeps the text.
		screen.findViewById(R.id.edit_btn).performClick();
		// Back dismisses the edit dialog without applying it, so "Bye" from the previous edit
		// remains.
		ShadowDialog.getLatestDialog().onBackPressed();
		idle();
		DTextView text = text(screen);
		assertEquals("Bye", text.getText().toString());

		RelativeLayout parent = (RelativeLayout) text.getParent();
		// Measures and lays out the parent at 300 by 300, so the text has a size and the drag has
		// bounds to keep it in.
		parent.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		parent.layout(0, 0, 300, 300);
		float x = text.getX();
		text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// A move of -20 in x from the down point moves the text left by exactly 20.
		text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 80, 100, 0));
		assertEquals(x - 20, text.getX(), 0.01);
		// A far move past the right and top edges is clamped: x stops at 300 minus the text's
		// width and y stops at 0.
		text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 900, -900, 0));
		assertEquals(300 - text.getWidth(), text.getX(), 0.01);
		assertEquals(0, text.getY(), 0.01);
	}

	@Test
	public void fontsSizeAndColourApplyToTheText() {
		FinalActivity screen = open();
		type(screen, R.id.text_btn, "Hello");
		screen.findViewById(R.id.font_btn).performClick();
		// The font list takes the place of the size slider while it is open.
		assertTrue(screen.findViewById(R.id.fontsListLayout).isShown());
		assertFalse(screen.findViewById(R.id.slider).isShown());

		ListView fonts = (ListView) screen.findViewById(R.id.listView);
		int[] counts = { 16, 11 };
		// The 2d and 3d buttons fill the same list with 16 and 11 fonts, and each row shows its
		// name in its own typeface.
		int[] lists = { R.id.font_2d, R.id.font_3d };
		for (int l = 0; l < 2; l++) {
			screen.findViewById(lists[l]).performClick();
			assertEquals(counts[l], fonts.getAdapter().getCount());
			for (int i = 0; i < counts[l]; i++) {
				TextView row = (TextView) fonts.getAdapter().getView(i, null, fonts);
				assertNotNull(row.getTypeface());
				assertTrue(row.getText().length() > 0);
			}
		}
		assertEquals("3d Let", ((TextView) fonts.getAdapter().getView(10, null, fonts)).getText());
		// Clicking row 10 of the 3d list applies that font to the overlay.
		fonts.performItemClick(null, 10, 10);
		assertTrue(text(screen).getTypeface() != Typeface.DEFAULT);

		((SeekBar) screen.findViewById(R.id.slider)).setProgress(40);
		// Slider progress is used directly as the text size, so 40 gives 40.
		assertEquals(40, text(screen).getTextSize(), 0.01);

		screen.findViewById(R.id.color_btn).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		ArrayList<SeekBar> channels = new ArrayList<SeekBar>();
		GridTest.seekBars(picker.getWindow().getDecorView(), channels);
		// Only the first bar found in the picker is moved, to 255, and the text is expected to
		// turn pure red.
		channels.get(0).setProgress(255);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Color.RED, text(screen).getCurrentTextColor());
	}

	@Test
	public void saveEmailRateAndShare() throws Exception {
		for (File file : saved())
			file.delete();
		// With the folder gone, the mail step has to create it again before writing its file.
		new File("/sdcard/Photo_Grid").delete();
		FinalActivity screen = open();
		screen.findViewById(R.id.email_btn).performClick();
		Intent send = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
		File mailed = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// Mailing saves the picture first, hands it to the media scanner and attaches that same
		// file.
		assertTrue(mailed.exists());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(mailed.getPath()));

		// After a one-second pause the save is expected to leave a second file beside the mailed
		// one.
		Thread.sleep(1000);
		screen.findViewById(R.id.save_btn).performClick();
		assertEquals("Photo Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(2, saved().length);
		Bitmap jpeg = BitmapFactory.decodeFile(mailed.getPath());
		// The picture is saved at the final layout's width, overlay included, not at the collage's
		// 200 pixels.
		assertEquals(screen.findViewById(R.id.finalImageLayout).getWidth(), jpeg.getWidth());

		screen.findViewById(R.id.rate_btn).performClick();
		Intent rate = next(screen);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.evberel.photogrid",
				rate.getDataString());

		screen.findViewById(R.id.share_btn).performClick();
		// Share opens the sharing dialog and stores the picture as the second bitmap.
		assertTrue(ShadowDialog.getLatestDialog() instanceof MediaShareDialog);
		assertNotNull(SaveFinalImageBitmap.getInstance().getSecondBitmap());
		// Removes the files so later tests find the folder empty.
		for (File file : saved())
			file.delete();
	}
}
