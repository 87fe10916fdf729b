/*
 * Shows the first count picked photos in an arrangement of a two-child ViewFlipper, then saves,
 * shares or mails the arrangement on screen. onCreate collects each child's ImageViews in layout
 * order, decodes the photos once into img and fills child 0. The change button flips to the other
 * child and fills it. Saving renders the current child's drawing cache to a JPEG named by
 * timestamp and remembers the name in filename. share reuses that name, so each screen writes one
 * image.
 */
package com.evberel.photogrid.filmstrip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norveren.shareActivity.MediaShareDialog;
import com.evberel.photogrid.GalleryActivity;
import com.evberel.photogrid.R;
import com.evberel.photogrid.grid.GridActivity;
import com.evberel.photogrid.grid.SaveFinalImageBitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * FilmStrip4Activity's screen for a strip of 3, 5, 6 or 7 photos, which FilmStrip3Activity,
 * FilmStrip5Activity, FilmStrip6Activity and FilmStrip7Activity name: the first photos picked, in
 * a flipper of two layouts, saved as a JPEG under Photo_Grid.
 */
public class FilmStripActivity extends Activity {
	private final int count, layout;
	String filename;
	Bitmap[] img;
	ImageView[][] strips;

	/**
	 * Created by mkdirs in onCreate; every saved JPEG goes into it.
	 */
	private static File APP_FILE_PATH = new File("/sdcard/Photo_Grid/");
	ViewFlipper vf;
	private ProgressDialog m_ProgressDialog = null;

	protected FilmStripActivity(int count, int layout) {
		this.count = count;
		this.layout = layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		APP_FILE_PATH.mkdirs();
		vf = (ViewFlipper) findViewById(R.id.view_flipper);
		// One row per flipper child, listing that child's ImageViews in tree order. Only the first
		// count are filled, so each child needs at least count ImageViews.
		strips = new ImageView[vf.getChildCount()][];
		for (int s = 0; s < strips.length; s++) {
			ArrayList<ImageView> found = new ArrayList<ImageView>();
			GridActivity.findImageViews(vf.getChildAt(s), found);
			strips[s] = found.toArray(new ImageView[count]);
		}
		ArrayList<String> mSelectedPath = GalleryActivity.selectedImagePath;
		img = new Bitmap[count];
		for (int i = 0; i < count; i++) {
			// Needs at least count selected paths. Both children show these same bitmaps.
			img[i] = FilmStrip4Activity.decodeFile(mSelectedPath.get(i));
		}
		ImageButton change = (ImageButton) findViewById(R.id.change);
		change.setImageResource(R.drawable.change);
		showStrip(0);

		change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between children 0 and 1, the icon following.
				int next = 1 - vf.getDisplayedChild();
				((ImageButton) v).setImageResource(next == 1 ? R.drawable.change2 : R.drawable.change);
				// showNext lands on the same child that next names only while the flipper has
				// exactly two children.
				vf.showNext();
				showStrip(next);
			}
		});

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes once; later clicks only show the dialog, which closes after a moment. A
				// failed save shows its message instead.
				if (filename == null)
					saveandforward();
				if (filename == null)
					return;
				m_ProgressDialog = ProgressDialog.show(FilmStripActivity.this,
						"Please wait...", "Saving...", true);
				// Closes the dialog 3000 ms after the click; the save itself has already finished
				// on this thread.
				vf.postDelayed(new Runnable() {
					public void run() {
						m_ProgressDialog.dismiss();
					}
				}, 3000);
			}
		});

		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View share = vf.getCurrentView();
				share.setDrawingCacheEnabled(true);
				// Hands the arrangement on screen, as drawn, to SaveFinalImageBitmap as its second
				// bitmap before the share dialog opens.
				SaveFinalImageBitmap.getInstance().setSecondBitmap(share.getDrawingCache());
				new MediaShareDialog(FilmStripActivity.this).show();
			}
		});

		findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				share();
			}
		});

		findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.evberel.photogrid")));
			}
		});
	}

	private void showStrip(int strip) {
		for (int i = 0; i < count; i++) {
			strips[strip][i].setImageBitmap(img[i]);
		}
	}

	protected void share() {
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("image/jpg");
		// The single empty recipient leaves the address for the user to fill in.
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		email.putExtra(Intent.EXTRA_SUBJECT, "See this cool Android Application");
		email.putExtra(Intent.EXTRA_TEXT,
				"Hi,\n I found this really cool app on google play store 'Photo Grid'."
						+ "You can Collage your multiple photos and post them to Facebook,twitter. "
						+ "Download this app for free at: https://play.google.com/store/apps/details?id=com.evberel.photogrid");
		// Attaches the saved file, saving first if nothing was saved yet.
		if (filename == null)
			saveandforward();
		if (filename == null)
			return;
		// Points at the same name that saveandforward wrote, so the attachment is the saved file.
		email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(APP_FILE_PATH, filename + ".jpg")));
		startActivity(Intent.createChooser(email, "Share Via"));
	}

	private void saveandforward() {
		try {
			View view = vf.getCurrentView();
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			Bitmap bitmp = view.getDrawingCache();
			// The name has one-second resolution. filename is set once per screen, so only the
			// first successful click writes a file.
			filename = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
			File file = new File(APP_FILE_PATH, filename + ".jpg");
			// try-with-resources closes the stream even if compress throws. Quality 100 is the
			// highest JPEG setting.
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			// Adds the file to the media index. The null type and null callback mean no MIME type
			// is given and no completion notice comes back.
			MediaScannerConnection.scanFile(this, new String[] { file.getPath() }, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			// Reset so that a later click tries again and callers see the failure as a null name.
			filename = null;
			Toast.makeText(getApplicationContext(), "Photo not saved", Toast.LENGTH_SHORT).show();
		}
	}
}
