/*
 * Shows a finished collage, lets the user place one draggable text on it with a chosen font, color
 * and size, and saves or shares a snapshot of the picture area. onCreate starts an interstitial
 * ad, picks the source bitmap from the "image_count" extra and wires the buttons to onClick. Text
 * comes in through a dialog built by showEditText, whose ok and cancel buttons route back into
 * onClick, which attaches or re-attaches dragTextView inside finalImageLayout. saveandforward
 * writes the layout's drawing cache to a timestamped JPEG, and share reuses that file or saves
 * first. listClicked, shared by the list click handler and MyAdapter, selects whether the font
 * list shows the 2D or the 3D arrays.
 */
package com.evberel.photogrid.grid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norveren.shareActivity.MediaShareDialog;
import com.evberel.photoeditor.graphics.ImageProcessor;
import com.evberel.photogrid.R;
import com.evberel.photogrid.adapter.DTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * <p>
 * This class inflates the view which is used for editing and saving the Photo.
 * </p>
 */
public class FinalActivity extends Activity implements View.OnClickListener {
	private LinearLayout mColor, mMail, mShare, mSave, medit, mtext, mRate;
	private LinearLayout mFonts;
	private ImageView finalImage;
	private RelativeLayout finalImageLayout;
	/**
	 * Created only in showEditText, so it stays null until the text dialog has been built once;
	 * the ok branch relies on that order.
	 */
	private RelativeLayout.LayoutParams relativeParams;
	private TextView font_2d, font_3d;
	private RelativeLayout listViewLayout;
	private ListView mListView;
	private Typeface typeFace;
	/**
	 * The single text overlay, created once in onCreate and reused for every add and edit, so the
	 * image carries at most one text.
	 */
	private DTextView dragTextView;
	private SeekBar seekbar;
	private ImageButton ok, cancel;
	/**
	 * Built only from the text button; the edit button reuses it, which is reachable only after ok
	 * has set textString, so the dialog exists by then.
	 */
	private Dialog dialog;
	/**
	 * listClicked is 1 for the 2D list and 2 for the 3D list; fontColor is also the starting color
	 * handed to the color picker.
	 */
	private int fontColor = Color.BLACK, listClicked = 1;
	/**
	 * Stays empty until ok attaches the overlay; the text, edit, font and cancel branches all test
	 * it to know whether an overlay exists.
	 */
	private String textString = "";
	private EditText editText;
	/**
	 * Timestamp stem of the last JPEG saved; null until a save succeeds and reset to null when a
	 * save fails, which share checks.
	 */
	private String filename;
	private InterstitialAd interstitial;
	AdRequest adRequest;

	/**
	 * Shared by saveandforward, which writes into this folder, and share, which rebuilds the same
	 * path from filename.
	 */
	private static File APP_FILE_PATH = new File("/sdcard/Photo_Grid/");

	// List of 2D fonts
	private String[] fontsName_2d = { "Spring Rage",
			"Starberry Swirl Delight", "Rothenburg Decorative", "Overdrive Light",
			"Luxury Import", "Great Nineties", "Balloons", "Chunfive", "Ring",
			"Exo Bold", "Kaushan Script Regular", "Nobile Bold", "Nobile",
			"Pt Scan Bold", "Pt Scan Bold Italic", "Source CodePro Regular" };
	/**
	 * Parallel to fontsName_2d: index i gives both the display name and the asset file; both
	 * arrays hold 16 entries.
	 */
	private String[] fontsStyle_2d = { "SpringRage.ttf",
			"StarberrySwirlDelight.ttf", "rothenbg.ttf", "OverdriveLight.ttf",
			"LuxuryImport.ttf", "GreatNineties.ttf", "8-3235f.ttf",
			"Chunkfive.ttf", "7-3235f.ttf", "Exo-Bold.ttf",
			"KaushanScript-Regular.ttf", "Nobile_Bold.ttf", "Nobile.ttf",
			"Pt_Scan_Bold.ttf", "Ptscan_Bold_Italic.ttf",
			"SourceCodePro-Regular.ttf" };

	// List of 3D fonts
	private String[] fontsName_3d = { "CarnivalMF OpenShadow",
			"Angles Octagon", "Astron Boy Wonder", "Betsy Flanagan",
			"Boyz R Gross Shadow NF", "Broadcast Titling", "CoffeeTin Initials",
			"Boogie Nights Shadow NF", "Baveuse 3D", "Ampad 3d", "3d Let" };
	/**
	 * Parallel to fontsName_3d in the same way; both hold 11 entries.
	 */
	private String[] fontsStyle_3d = { "CarnivalMF OpenShadow.ttf",
			"Angles Octagon.ttf", "AstronBoyWonder.ttf", "BetsyFlanagan.ttf",
			"BoyzRGrossShadowNF.ttf", "BroadcastTitling.ttf",
			"CoffeeTin Initials.ttf", "BoogieNightsShadowNF.ttf",
			"Baveuse3D.ttf", "Ampad 3D2.ttf", "3dlet.ttf" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.final_layout);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial));
		adRequest = new AdRequest.Builder().build();
	        interstitial.loadAd(adRequest);
	        interstitial.setAdListener(new AdListener(){
	        		@Override
	        		public void onAdLoaded()
	        		{
	        			super.onAdLoaded();
	        			// Shows the interstitial over this screen as soon as loading completes.
	        			interstitial.show();
	        		}
	        });
		finalImage = (ImageView) findViewById(R.id.finalImage);
		finalImageLayout = (RelativeLayout) findViewById(R.id.finalImageLayout);
		listViewLayout = (RelativeLayout) findViewById(R.id.fontsListLayout);

		// Adding text in the image
		mtext = (LinearLayout) findViewById(R.id.text_btn);
		mtext.setOnClickListener(this);

		// Allow editing of text in the image
		medit = (LinearLayout) findViewById(R.id.edit_btn);
		medit.setOnClickListener(this);

		// Save Button
		mSave = (LinearLayout) findViewById(R.id.save_btn);
		mSave.setOnClickListener(this);

		// List of Fonts
		mFonts = (LinearLayout) findViewById(R.id.font_btn);
		mFonts.setOnClickListener(this);

		// Selection of colors
		mColor = (LinearLayout) findViewById(R.id.color_btn);
		mColor.setOnClickListener(this);

		// 2D fonts button
		font_2d = (TextView) findViewById(R.id.font_2d);
		font_2d.setOnClickListener(this);

		// 3D fonts button
		font_3d = (TextView) findViewById(R.id.font_3d);
		font_3d.setOnClickListener(this);

		// Seek bar for increasing/decreasing the size of font
		seekbar = (SeekBar) findViewById(R.id.slider);
		seekbar.setOnSeekBarChangeListener(seebarchangelistener);

		// Button for sharing the image
		mShare = (LinearLayout) findViewById(R.id.share_btn);
		mShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the current snapshot, overlay included, to SaveFinalImageBitmap as the
				// second bitmap so MediaShareDialog can reach it through the singleton.
				finalImageLayout.setDrawingCacheEnabled(true);
				Bitmap bitmap = finalImageLayout.getDrawingCache();
				SaveFinalImageBitmap.getInstance().setSecondBitmap(bitmap);
				MediaShareDialog media = new MediaShareDialog(FinalActivity.this);
				media.show();
			}
		});

		// Button for sharing the image through Email
		mMail = (LinearLayout) findViewById(R.id.email_btn);
		mMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});

		
		mRate = (LinearLayout) findViewById(R.id.rate_btn);
		mRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evberel.photogrid"));
				startActivity(i);
			}
		});
		
		// Export the Image representation of the collage
		int img_count = getIntent().getIntExtra("image_count", 0);
		// A value of 1 takes the bitmap from ImageProcessor; 0, which is also the default when the
		// extra is missing, takes SaveFinalImageBitmap's first bitmap; any other value leaves
		// finalImage as the layout set it.
		if (img_count == 1)
			finalImage.setImageBitmap(ImageProcessor.getInstance().getBitmap());
		else if (img_count == 0) {
			finalImage.setImageBitmap(SaveFinalImageBitmap.getInstance()
					.getFirstBitmap());
		}

		// Not added to finalImageLayout here; the ok branch of onClick attaches it.
		dragTextView = new DTextView(getApplicationContext());

		// Selection of Fonts
		mListView = (ListView) findViewById(R.id.listView);
		// Starts with the 2D list, matching the initial listClicked of 1.
		showListView(fontsName_2d);

		// Change fonts
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes the style array of whichever list is shown, which works
				// because showListView is always called right after listClicked changes.
				if (listClicked == 1) {
					typeFace = Typeface.createFromAsset(getAssets(),
							fontsStyle_2d[position]);
				} else if (listClicked == 2) {
					typeFace = Typeface.createFromAsset(getAssets(),
							fontsStyle_3d[position]);
				}
				dragTextView.setTypeface(typeFace);
			}
		});
	}

	/**
	 * <li>Function to open App share intent to share the collage</li>
	 */
	protected void share() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("image/jpg");
		sendIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "" });// emailid for who you want to send
		sendIntent.putExtra(Intent.EXTRA_SUBJECT,
				"See this cool Android Application");
		sendIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Hi,\n I found this really cool app on google play store 'Photo Grid'.You can Collage your multiple photos and post them to Facebook,twitter etc. Download this app for free at: https://play.google.com/store/apps/details?id=com.evberel.photogrid");

		
		// Saves first when nothing has been saved yet, so the stream extra names a file that
		// saveandforward just wrote. A failed save shares nothing.
		if (filename == null)
			saveandforward();
		if (filename == null)
			return;
		// Built from the same folder and filename stem that saveandforward used, so it names the
		// file just written.
		Uri uri = Uri.fromFile(new File(APP_FILE_PATH, filename + ".jpg"));
		sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

		startActivity(Intent.createChooser(sendIntent, "Share Photo:"));
	}

	private void showListView(String[] listItems) {
		// A new adapter for each switch makes every row draw again with the array that listClicked
		// now selects.
		mListView.setAdapter(new MyAdapter(this, R.layout.singlerow, listItems));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Save, text, edit and color each close an open font list first.
		case R.id.save_btn: {
			if (listViewLayout.isShown())
				listViewLayout.setVisibility(View.INVISIBLE);
			saveandforward();
			break;
		}
		case R.id.font_2d:
			// Set before showListView because MyAdapter.getView reads listClicked while drawing
			// rows.
			listClicked = 1;
			showListView(fontsName_2d);
			break;

		case R.id.font_3d:
			listClicked = 2;
			showListView(fontsName_3d);
			break;

		case R.id.text_btn:
			if (listViewLayout.isShown())
				listViewLayout.setVisibility(View.INVISIBLE);
			// Only one text may be added; later changes go through the edit button.
			if ((textString != "" && textString != null))
				Toast.makeText(getApplicationContext(),
						"You have already added a text", Toast.LENGTH_SHORT)
						.show();
			else {
				// showEditText builds a fresh dialog each time, so the input starts empty for a
				// new text.
				showEditText();
				dialog.show();
			}
			break;

		case R.id.edit_btn:

			if (listViewLayout.isShown())
				listViewLayout.setVisibility(View.INVISIBLE);
			if (textString != "" && textString != null) {
				// The text view is detached while the dialog is open. The ok and cancel branches
				// add it back, as back or a touch outside does through cancel, and adding it while
				// still attached would throw.
				finalImageLayout.removeView(dragTextView);
				dialog.show();
			} else
				Toast.makeText(getApplicationContext(),
						"Please add a text first", Toast.LENGTH_SHORT).show();
			break;

		case R.id.color_btn:

			if (listViewLayout.isShown())
				listViewLayout.setVisibility(View.INVISIBLE);
			AmbilWarnaDialog ambilWarnaDialog = new AmbilWarnaDialog(
					FinalActivity.this, fontColor,
					new AmbilWarnaDialog.OnAmbilWarnaListener() {
						@Override
						public void onOk(AmbilWarnaDialog dialog, int color) {
							fontColor = color;
							dragTextView.setTextColor(fontColor);
						}

						@Override
						public void onCancel(AmbilWarnaDialog dialog) {
						}
					});
			ambilWarnaDialog.show();
			break;

		case R.id.font_btn:
			// The font list and the seek bar swap visibility, so one of them is shown at a time,
			// and both are reachable only after a text exists.
			if (!(textString != "" && textString != null))
				Toast.makeText(getApplicationContext(),
						"Please add a text first", Toast.LENGTH_SHORT).show();
			else {
				if (listViewLayout.isShown()) {
					listViewLayout.setVisibility(View.INVISIBLE);
					seekbar.setVisibility(View.VISIBLE);
				} else {
					listViewLayout.setVisibility(View.VISIBLE);
					seekbar.setVisibility(View.INVISIBLE);
				}

			}
			break;

		case R.id.ok:
			/*
			 * Code to add the text written in the textbox. The text is added to
			 * finalImageLayout, which is the layout of finalImage which is used
			 * to play around with the final collage.
			 */
			if (editText.getText().toString().equals("")) {
				// When editing, the overlay was already removed, so confirming an empty input
				// deletes the text from the image and lets the text button open again.
				textString = "";
			} else {
				// Attaches the overlay centered in finalImageLayout with the chosen color and a
				// transparent background.
				dragTextView.setLayoutParams(relativeParams);
				dragTextView.setText(editText.getText());
				dragTextView.setTextColor(fontColor);
				dragTextView.setBackgroundColor(Color.TRANSPARENT);
				relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT,
						dragTextView.getId());
				finalImageLayout.addView(dragTextView, relativeParams);
				textString = editText.getText().toString();
				if (textString == null || textString == "")
					textString = "";
			}
			dialog.dismiss();
			break;

		case R.id.cancel:
			// The overlay is detached only when a text exists (the edit branch removed it), so
			// only then is it added back; for a first text there is nothing to restore.
			if (textString != "" && textString != null) {
				finalImageLayout.addView(dragTextView);
				dialog.dismiss();
			} else
				dialog.dismiss();
			break;
		}
	}

	// Dialog to write text in the image
	protected void showEditText() {
		// The edit branch reuses this dialog without rebuilding it, so its input still holds the
		// text entered last.
		dialog = new Dialog(FinalActivity.this);
		dialog.setContentView(R.layout.edittext);
		// A transparent window, so only the edittext layout itself is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		editText = (EditText) dialog.findViewById(R.id.edittext);

		ok = (ImageButton) dialog.findViewById(R.id.ok);
		ok.setOnClickListener(this);

		cancel = (ImageButton) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		// Back or a touch outside cancels the dialog; this routes it through the cancel branch so
		// an overlay removed for editing is restored.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				FinalActivity.this.onClick(cancel);
			}
		});
		relativeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	private void saveandforward() {
		try {
			// Creates the folder so FileOutputStream can create the file inside it, whether Save
			// or Email comes first.
			APP_FILE_PATH.mkdirs();
			// Renders finalImageLayout, overlay included, to a bitmap and keeps it as the first
			// bitmap in SaveFinalImageBitmap.
			finalImageLayout.setDrawingCacheEnabled(true);
			finalImageLayout.buildDrawingCache();
			Bitmap bitmp = finalImageLayout.getDrawingCache();
			SaveFinalImageBitmap.getInstance().setFirstBitmap(bitmp);
			Calendar c = Calendar.getInstance();
			// Fourteen digits from year to second, so two saves within the same second give the
			// same name and the second overwrites the first.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			filename = df.format(c.getTime());
			File file = new File(APP_FILE_PATH, filename + ".jpg");
			try (OutputStream fout = new FileOutputStream(file)) {
				// Quality 100; try-with-resources closes the stream even when compress throws, and
				// that exception reaches the catch below.
				bitmp.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			}
			// Asks the media scanner to add the new JPEG, so it shows up in gallery apps.
			MediaScannerConnection.scanFile(this, new String[] { file.getPath() }, null, null);
			Toast.makeText(getApplicationContext(), "Photo Saved",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing filename makes share return without starting a chooser after a failed save.
			filename = null;
			Toast.makeText(getApplicationContext(), "Photo not saved",
					Toast.LENGTH_SHORT).show();
		}
	}

	private SeekBar.OnSeekBarChangeListener seebarchangelistener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Progress is passed straight to setTextSize, which reads it as scaled pixels, so a
			// progress of 0 gives a size of 0.
			dragTextView.setTextSize(progress);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open font list and brings the seek bar back; only with the list
		// hidden does it finish the activity, and it returns true in both cases so the default
		// handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (listViewLayout.isShown()) {
				listViewLayout.setVisibility(View.INVISIBLE);
				seekbar.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Draws each font name in its own font, taking both from the 2D or 3D arrays as listClicked
	 * selects.
	 */
	public class MyAdapter extends ArrayAdapter<String> {

		public MyAdapter(Context context, int resource, String[] objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// Inflates a row only when there is no recycled view to reuse.
			if (row == null) {
				row = getLayoutInflater().inflate(R.layout.singlerow, parent,
						false);
			}
			TextView textfilePath = (TextView) row.findViewById(R.id.title);
			// Loads the typeface from assets on every getView call, so scrolling creates a new
			// Typeface per row shown.
			if (listClicked == 1) {
				Typeface typeFace = Typeface.createFromAsset(getAssets(),
						fontsStyle_2d[position]);
				textfilePath.setTypeface(typeFace);
				textfilePath.setText(fontsName_2d[position]);
			} else if (listClicked == 2) {
				Typeface typeFace = Typeface.createFromAsset(getAssets(),
						fontsStyle_3d[position]);
				textfilePath.setTypeface(typeFace);
				textfilePath.setText(fontsName_3d[position]);
			}

			return row;
		}
	}
}
