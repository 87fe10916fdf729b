/*
 * Drives the app's sharing dialogs on FirstActivity, where the SocialAuth adapter writes each
 * upload into the app's files. signIn clicks a provider cell in the latest dialog and returns the
 * dialog that opens next. post types a message into that dialog, clicks post and returns the
 * provider's folder. Tests set SaveFinalImageBitmap's second bitmap, show a MediaShareDialog and
 * then call signIn before post.
 */
package com.norveren.shareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberel.photogrid.AppTest;
import com.evberel.photogrid.FirstActivity;
import com.evberel.photogrid.R;
import com.evberel.photogrid.grid.SaveFinalImageBitmap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The sharing dialogs, through the sign-in and posting stand-in. */
public class ShareTest extends AppTest {

	/** Picks the provider at position in the open sharing dialog; returns the status dialog. */
	public static Dialog signIn(int position) {
		Dialog providers = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) providers.findViewById(R.id.gridView1);
		// The cell clicked is a new one from the adapter rather than a child of the grid, so its
		// click handler has to be set inside getView.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.shareDialog_grid_layout)
				.performClick();
		// authorize completes at once, so the status dialog is already the latest one when the
		// click returns.
		return ShadowDialog.getLatestDialog();
	}

	/** Posts the message from the status dialog; returns the folder the stand-in wrote into. */
	public static File post(Activity activity, Dialog status, String message, String provider) {
		((EditText) status.findViewById(R.id.sharedialog_edit_text)).setText(message);
		status.findViewById(R.id.sharedialog_post_button).performClick();
		// The upload is posted to the main looper, so the files and the toast exist only after
		// that queue has run, which is why idle() comes before the folder is returned.
		idle();
		// The folder carries the provider's lowercase name, for example "facebook".
		return new File(activity.getFilesDir(), provider);
	}

	@Test
	public void providersListedAndSignInOpensStatus() {
		Activity activity = start(FirstActivity.class);
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		SaveFinalImageBitmap.getInstance().setSecondBitmap(picture);
		new MediaShareDialog(activity).show();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView1);
		// Facebook is at position 0 and Twitter at 1; signIn(0) and signIn(1) depend on this
		// order.
		assertEquals(2, grid.getAdapter().getCount());
		String[] titles = { "Facebook", "Twitter" };
		for (int i = 0; i < 2; i++) {
			assertEquals(titles[i], ((TextView) grid.getAdapter().getView(i, null, grid)
					.findViewById(R.id.sharedialog_grid_item_title)).getText());
			assertNotNull(((ImageView) grid.getAdapter().getView(i, null, grid)
					.findViewById(R.id.sharedialog_grid_item_thumbnail)).getDrawable());
		}
		Dialog status = signIn(1);
		// The toast uses the lowercase name that authorize puts under "provider" in the bundle.
		assertEquals("twitter connected", ShadowToast.getTextOfLatestToast());
		assertTrue(status instanceof ShareDialogContent);
		// assertSame checks that the dialog shows the very bitmap object that was set, not an
		// equal one.
		assertSame(picture, ((BitmapDrawable) ((ImageView) status
				.findViewById(R.id.sharedialog_imageView)).getDrawable()).getBitmap());
	}

	@Test
	public void postSendsMessageAndPictureOrShowsError() throws Exception {
		Activity activity = start(FirstActivity.class);
		SaveFinalImageBitmap.getInstance().setSecondBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		new MediaShareDialog(activity).show();
		File posted = post(activity, signIn(0), "Look", "facebook");
		assertEquals("Status Updated on facebook", ShadowToast.getTextOfLatestToast());
		// The text file beside the picture holds the typed message, then a space, then the app's
		// store link.
		assertEquals("Look http://play.google.com/store/apps/details?id=com.evberel.photogrid",
				new String(Files.readAllBytes(new File(posted, "icon.png.txt").toPath()), "UTF-8"));
		// A decoded width of 40 shows that the PNG is the 40 by 30 picture set above.
		assertEquals(40, BitmapFactory.decodeFile(new File(posted, "icon.png").getPath()).getWidth());

		SaveFinalImageBitmap.getInstance().setSecondBitmap(null);
		new MediaShareDialog(activity).show();
		post(activity, signIn(1), "Look", "twitter");
		// With no bitmap the adapter reports the error before writing anything, so no
		// twitter/icon.png appears; contains allows extra text around the error message.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("No picture to upload"));
		assertTrue(!new File(activity.getFilesDir(), "twitter/icon.png").exists());
	}
}
