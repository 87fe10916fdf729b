/*
 * Lists every MediaStore image whose path contains the chosen folder name as a grid of thumbnails,
 * lets the user tap up to seven of them into a horizontal strip, and then opens a layout screen
 * chosen by the selection count and the "type" extra. Each selection is kept in two places: this
 * activity's lists and the SaveSelectedBitmap singleton, which outlives the activity and is
 * replayed into the strip at the end of onCreate. Every add or remove changes both at the same
 * index, so strip child order, local lists and singleton lists stay aligned. onCreate must fill
 * arrPath and bmp_id from the cursor before the adapter is attached, because getView reads them.
 */
package com.evberel.photogrid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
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

import java.util.ArrayList;

public class GalleryActivity extends Activity implements View.OnClickListener {
	private ImageAdapter imageAdapter;
	/**
	 * Number of selected images; its value before each new pick becomes that strip view's id, and
	 * the grid tap handler caps it at 7.
	 */
	private int no_of_images;
	/**
	 * Paths of the strip's images in strip order. It is recreated empty on each onCreate and then
	 * refilled from the singleton.
	 */
	public static ArrayList<String> selectedImagePath;
	/**
	 * Strip view ids, kept at the same index as selectedImagePath.
	 */
	private ArrayList<Integer> selected_Image_Id;
	private TextView imageCount_textView;
	private ImageButton delete_button;
	private ImageButton next_button;
	LinearLayout dynamicLayout;
	private Bitmap cancelImage;
	private HorizontalScrollView hsv;
	private InterstitialAd interstitial;

	/**
	 * arrPath and bmp_id are indexed by cursor row, which is also the grid position, and both have
	 * count entries.
	 */
	private String[] arrPath;
	/**
	 * Filled lazily by getView; an entry stays null until its grid cell has been bound.
	 */
	private Bitmap[] selectedthumbnails;
	private Bitmap thumbnail;
	private Cursor imagecursor;
	private int count;

	/**
	 * Layout kind from the launching intent: 0 chooses a grid screen, 1 a film-strip screen, 3 the
	 * single-image editor.
	 */
	private int type;
	private Integer[] bmp_id;

	String folderName;
	/**
	 * Display size in pixels. Only h is read, and it chooses the strip item size.
	 */
	int w, h;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.admob_interstitial));

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading the interstitial and show it once it has loaded.
		interstitial.loadAd(adRequest);
		// The listener shows the interstitial as soon as it finishes loading, so the ad appears
		// over this screen without any user action.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				interstitial.show();
			}
		});

		// Both extras are put by ShowImageFolder's click handler.
		Bundle b1 = getIntent().getExtras();
		type = b1.getInt("type");
		folderName = b1.getString("foldername");

		Display mDisplay = getWindowManager().getDefaultDisplay();
		w = mDisplay.getWidth();
		h = mDisplay.getHeight();

		// Fresh lists on every creation. The static path list is reset here and rebuilt from the
		// singleton below.
		selectedImagePath = new ArrayList<String>();
		selected_Image_Id = new ArrayList<Integer>();
		no_of_images = 0;

		dynamicLayout = (LinearLayout) findViewById(R.id.linear);
		dynamicLayout.setOnClickListener(this);
		hsv = (HorizontalScrollView) findViewById(R.id.hsv);
		hsv.setOnClickListener(this);
		imageCount_textView = (TextView) findViewById(R.id.image_count);

		delete_button = (ImageButton) findViewById(R.id.delete_button);
		delete_button.setOnClickListener(this);
		next_button = (ImageButton) findViewById(R.id.next_button);
		next_button.setOnClickListener(this);
		cancelImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.cancel_selecetd_img);

		String[] proj = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID };
		// LIKE with "%/name/%" matches the name as a path segment at any depth; folder "Camera"
		// matches /storage/DCIM/Camera/a.jpg. Only the name is passed, so same-named folders in
		// different places are merged. A "_" or "%" in the name acts as a wildcard.
		String sel = MediaStore.Images.Media.DATA + " like ? ";
		String tag = "%/" + folderName + "/%";

		// managedQuery ties the cursor's lifecycle to this activity.
		imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				proj, sel, new String[] { tag }, null);

		int image_column_index = imagecursor
				.getColumnIndex(MediaStore.Images.Media._ID);
		this.count = imagecursor.getCount();

		// All three arrays are sized to the row count, so index i refers to the same image in
		// each.
		this.selectedthumbnails = new Bitmap[this.count];
		this.arrPath = new String[this.count];
		this.bmp_id = new Integer[this.count];

		// Ids and paths are copied out once, so the adapter never has to move the cursor.
		for (int i = 0; i < this.count; i++) {
			imagecursor.moveToPosition(i);

			bmp_id[i] = imagecursor.getInt(image_column_index);
			int dataColumnIndex = imagecursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			arrPath[i] = imagecursor.getString(dataColumnIndex);
		}

		GridView imagegrid = (GridView) findViewById(R.id.PhoneImageGrid);
		imageAdapter = new ImageAdapter();
		imagegrid.setAdapter(imageAdapter);

		// Restore images selected earlier into the strip
		if (SaveSelectedBitmap.getInstance().getSelectedBitmap().size() != 0) {
			// The count is set before addImage runs, because addImage writes it to the counter
			// text.
			no_of_images = SaveSelectedBitmap.getInstance().getNoOfImages();
			for (int i = 0; i < SaveSelectedBitmap.getInstance()
					.getSelectedBitmap().size(); i++) {
				addImage(i);
			}
		}
	}

	/**
	 * Rebuilds one strip item from stored entry position, reusing the stored id as the view id.
	 * imageClicked finds the item by its place in the strip.
	 */
	private void addImage(int position) {
		Bitmap bmp = SaveSelectedBitmap.getInstance().getSelectedBitmap()
				.get(position);
		// Canvas needs a mutable bitmap, so the badge is drawn on a copy and the stored thumbnail
		// stays unmarked.
		Bitmap mutableBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(mutableBitmap);

		float cancel_position;
		LinearLayout.LayoutParams lp;
		// Sizes are raw pixels, not dp: displays under 800 px tall get 65x70 items and taller ones
		// 100x100. cancel_position is the badge's x offset in bitmap pixels.
		if (h < 800) {
			lp = new LinearLayout.LayoutParams(65, 70);
			cancel_position = 75.0f;
		} else {
			lp = new LinearLayout.LayoutParams(100, 100);
			cancel_position = 65.0f;
		}

		ImageView imageView = new ImageView(GalleryActivity.this);
		lp.setMargins(10, 8, 10, 10);
		imageView.setLayoutParams(lp);
		imageView.setId(SaveSelectedBitmap.getInstance().getSelectedBitmapId()
				.get(position));
		imageView.setOnClickListener(imageClicked);

		// Draws the cancel badge at the top edge of the copy, at x = cancel_position.
		canvas.drawBitmap(cancelImage, cancel_position, 0, null);

		imageView.setImageBitmap(mutableBitmap);
		dynamicLayout.addView(imageView);

		selectedImagePath.add(SaveSelectedBitmap.getInstance()
				.getSelectedBitmapPath().get(position));
		selected_Image_Id.add(SaveSelectedBitmap.getInstance()
				.getSelectedBitmapId().get(position));

		imageCount_textView.setText("" + no_of_images);
	}

	View.OnClickListener imageClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The strip index equals the index in the local and singleton lists, because every
			// pick appends to all of them. With strip A,B,C, tapping B gives 1 and leaves A,C in
			// every list.
			int id = dynamicLayout.indexOfChild(v);
			dynamicLayout.removeViewAt(id);
			no_of_images--;
			selectedImagePath.remove(id);
			// id is a primitive int, so List.remove(int) removes by position here, not the Integer
			// whose value equals id.
			selected_Image_Id.remove(id);
			imageCount_textView.setText("" + selectedImagePath.size());
			SaveSelectedBitmap.getInstance().updateSelectedBitmap(id);
			SaveSelectedBitmap.getInstance().updateSelectedBitmapPath(id);
			SaveSelectedBitmap.getInstance().updateSelectedBitmapId(id);
			SaveSelectedBitmap.getInstance().setNoOfImages(no_of_images);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clears the strip, both local lists and all three singleton lists, and resets both counts
		// to zero, so no restored selection remains.
		case R.id.delete_button:
			dynamicLayout.removeAllViews();
			no_of_images = 0;
			selectedImagePath.clear();
			selected_Image_Id.clear();
			imageCount_textView.setText("" + selectedImagePath.size());
			SaveSelectedBitmap.getInstance().removeAllBitmap();
			SaveSelectedBitmap.getInstance().removeAllBitmapPath();
			SaveSelectedBitmap.getInstance().removeAllBitmapId();
			SaveSelectedBitmap.getInstance().setNoOfImages(no_of_images);
			break;

		case R.id.next_button:
			// An empty selection shows a dialog. Counts from 1 to 7 call switchToGrid and then
			// show a toast with the count.
			if (selectedImagePath.size() < 1) {
				showAlertDialog1();
			} else if (selectedImagePath.size() <= 7) {
				switchToGrid();
				Toast.makeText(
						getApplicationContext(),
						"You have selected Total " + selectedImagePath.size()
								+ " images.", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	private void switchToGrid() {
		// The intents carry no extras; the selection is left in selectedImagePath and in the
		// SaveSelectedBitmap singleton. For types 0 and 1 the count selects the screen (2 opens
		// the two-image layout, and so on up to 7), while type 3 opens the editor for any count.
		if (type == 0) {
			switch (selectedImagePath.size()) {
			case 2:
				Intent intent2 = new Intent(this, Grid2Activity.class);
				startActivity(intent2);
				break;
			case 3:
				Intent intent3 = new Intent(this, Grid3Activity.class);
				startActivity(intent3);
				break;
			case 4:
				Intent intent4 = new Intent(this, Grid4Activity.class);
				startActivity(intent4);
				break;
			case 5:
				Intent intent5 = new Intent(this, Grid5Activity.class);
				startActivity(intent5);
				break;
			case 6:
				Intent intent6 = new Intent(this, Grid6Activity.class);
				startActivity(intent6);
				break;
			case 7:
				Intent intent7 = new Intent(this, Grid7Activity.class);
				startActivity(intent7);
				break;
			}
		} else if (type == 1) {
			switch (selectedImagePath.size()) {
			case 2:
				Intent intent2 = new Intent(this, FilmStrip2Activity.class);
				startActivity(intent2);
				break;
			case 3:
				Intent intent3 = new Intent(this, FilmStrip3Activity.class);
				startActivity(intent3);
				break;
			case 4:
				Intent intent4 = new Intent(this, FilmStrip4Activity.class);
				startActivity(intent4);
				break;
			case 5:
				Intent intent5 = new Intent(this, FilmStrip5Activity.class);
				startActivity(intent5);
				break;
			case 6:
				Intent intent6 = new Intent(this, FilmStrip6Activity.class);
				startActivity(intent6);
				break;
			case 7:
				Intent intent7 = new Intent(this, FilmStrip7Activity.class);
				startActivity(intent7);
				break;
			}
		} else if (type == 3) {
			Intent intent = new Intent(this, SingleImageEditorActivity.class);
			startActivity(intent);
		}
	}

	private void showAlertDialog1() {
		// setCancelable(false) means only the Ok button closes the dialog.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				GalleryActivity.this);
		alertDialog.setTitle("Sorry!!!");
		alertDialog.setMessage("Please select at least one image")
				.setCancelable(false)
				.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog dialog = alertDialog.create();
		dialog.show();
	}

	/**
	 * One grid cell per cursor row. getItem and getItemId both return the position itself.
	 */
	public class ImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ImageAdapter() {
			this.mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return count;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled cell may have shown another position, so id, click listener and thumbnail are
		 * all set again on every bind.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.galleryitem, null);

				holder.imageview = (ImageView) convertView
						.findViewById(R.id.thumbImage);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.imageview.setId(position);
			// Each bind creates a new listener that captures this call's final position.
			holder.imageview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The check runs before the increment. With 7 already picked, no_of_images is
					// 7, so the eighth tap shows the limit dialog instead.
					if (no_of_images < 7) {
						// The thumbnail was cached by getView for this cell before any tap could
						// reach here. A photo with no thumbnail, such as a corrupt file, is not
						// picked.
						Bitmap bmp = selectedthumbnails[position];
						if (bmp == null)
							return;
						// The singleton gets the unmarked thumbnail; the strip shows a badged
						// copy.
						SaveSelectedBitmap.getInstance()
								.setSelectedBitmap(bmp);
						Bitmap mutableBitmap = bmp.copy(
								Bitmap.Config.ARGB_8888, true);
						Canvas canvas = new Canvas(mutableBitmap);

						float cancel_position;
						LinearLayout.LayoutParams lp;
						if (h < 800) {
							lp = new LinearLayout.LayoutParams(65, 70);
							cancel_position = 75.0f;
						} else {
							lp = new LinearLayout.LayoutParams(100,
									100);
							cancel_position = 65.0f;
						}

						ImageView imageView = new ImageView(
								GalleryActivity.this);
						lp.setMargins(10, 8, 10, 10);
						imageView.setLayoutParams(lp);
						// The id is the count before this pick: the first pick gets 0, the second
						// 1.
						imageView.setId(no_of_images);
						imageView.setOnClickListener(imageClicked);

						canvas.drawBitmap(cancelImage,
								cancel_position, 0, null);

						imageView.setImageBitmap(mutableBitmap);
						dynamicLayout.addView(imageView);

						// The path and id are appended to the local and singleton lists, at the
						// same index as the new strip child.
						selectedImagePath.add(arrPath[position]);
						SaveSelectedBitmap.getInstance()
								.setSelectedBitmapPath(arrPath[position]);
						selected_Image_Id.add(no_of_images);
						SaveSelectedBitmap.getInstance()
								.setSelectedBitmapId(no_of_images);

						// Incremented only after the id has been handed out, so ids and the count
						// stay one apart.
						no_of_images++;
						SaveSelectedBitmap.getInstance().setNoOfImages(
								no_of_images);

						imageCount_textView.setText("" + no_of_images);
					} else {
						showAlertDialog();
					}

				}
			});

			// Loaded synchronously on every bind, so the cached entry always holds the thumbnail
			// most recently shown at this position.
			thumbnail = MediaStore.Images.Thumbnails.getThumbnail(
					getApplicationContext().getContentResolver(),
					bmp_id[position], MediaStore.Images.Thumbnails.MICRO_KIND, null);

			selectedthumbnails[position] = thumbnail;
			holder.imageview.setImageBitmap(thumbnail);
			holder.id = position;
			return convertView;
		}

		/**
		 * The 7-image limit stated here matches the check in the cell's click handler.
		 */
		protected void showAlertDialog() {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					GalleryActivity.this);
			alertDialog.setTitle("Sorry!!!");
			alertDialog
					.setMessage("You can not select more than 7 images")
					.setCancelable(false)
					.setNegativeButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
			AlertDialog dialog = alertDialog.create();
			dialog.show();
		}
	}

	/**
	 * Keeps the cell's ImageView so a recycled cell needs no findViewById.
	 */
	class ViewHolder {
		ImageView imageview;
		int id;
	}
}
