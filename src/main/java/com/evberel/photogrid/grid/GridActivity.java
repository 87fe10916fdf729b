/*
 * Builds the grid screen and drives every tool on it. onCreate picks the layout by screen height,
 * collects each flipper child's ImageViews into grids and gives each view an ImageViewTouch. It
 * then loads img either from the picked paths or, after the editor, from SaveBitmap and
 * ImageProcessor. onClick reads the selected slot that ImageViewTouch stored in SaveBitmap and
 * applies the chosen tool; before the editor opens, the views, the shown child and the grid size
 * go into SaveBitmap. Next renders the shown arrangement into SaveFinalImageBitmap and opens
 * FinalActivity.
 */
package com.evberel.photogrid.grid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evberel.photoeditor.EditorActivity;
import com.evberel.photoeditor.graphics.ImageProcessor;
import com.evberel.photogrid.GalleryActivity;
import com.evberel.photogrid.ImageViewTouch;
import com.evberel.photogrid.R;

import java.util.ArrayList;
import java.util.Arrays;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Grid2Activity's editor for a grid of 3 to 7 photos, which Grid3Activity to Grid7Activity name.
 * Each child of the ViewFlipper is one arrangement holding its own photo views, numbered on from
 * imageView1 in order; the bitmaps img move into whichever arrangement is showing. Slot numbers
 * count from 1, as SaveBitmap's do.
 */
public class GridActivity extends Activity implements View.OnClickListener {

	/**
	 * count is the number of photos. layout is the content view for screens up to 854 pixels high
	 * and tabLayout the one for taller screens. All three are fixed by the subclass.
	 */
	private final int count, layout, tabLayout;
	private final Integer[] grid_img_array;
	private ViewFlipper vf;
	private Gallery gallery, gallery_back;
	/**
	 * One row per flipper child, built in onCreate. views is the row on screen, and displayGrid
	 * sets it.
	 */
	private ImageView[][] grids;
	private ImageView[] views;
	private Bitmap[] img;
	/**
	 * Per-slot rotation in degrees and scale factor. The buttons add to them and drawMatrix
	 * applies them to img; scales start at 1.
	 */
	private float[] curRotate, curScale;
	private LinearLayout buttomLayout;
	private RelativeLayout hrzScrollView, changeBackground, filterLayout;
	private HorizontalScrollView horizontalScrollView;
	private ImageView selectGridImage;
	private int fontColor = Color.WHITE;
	/**
	 * Static so that the static SwapImage can reach the most recently created grid.
	 */
	private static Context ctx;
	/**
	 * The slot, counting from 1, that was selected when swap was pressed. Swap pairs it with the
	 * next slot touched.
	 */
	private int imageNoClicked;

	protected GridActivity(int count, int layout, int tabLayout, Integer[] grid_img_array) {
		this.count = count;
		this.layout = layout;
		this.tabLayout = tabLayout;
		this.grid_img_array = grid_img_array;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Height in pixels: 854 or less takes the phone layout, and anything taller takes the
		// tablet one.
		if (getWindowManager().getDefaultDisplay().getHeight() <= 854)
			setContentView(layout);
		else
			setContentView(tabLayout);

		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		// Set before any touch can call SwapImage, which casts it back to GridActivity.
		ctx = this;
		buttomLayout = (LinearLayout) findViewById(R.id.buttomLayout);
		hrzScrollView = (RelativeLayout) findViewById(R.id.scrollLayout);
		changeBackground = (RelativeLayout) findViewById(R.id.change_background);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hrzScroll);
		selectGridImage = (ImageView) findViewById(R.id.selectGridImage);
		filterLayout = (RelativeLayout) findViewById(R.id.filterLayout);
		vf = (ViewFlipper) findViewById(R.id.view_flipper);
		gallery = (Gallery) findViewById(R.id.gallery);

		img = new Bitmap[count];
		curRotate = new float[count];
		curScale = new float[count];
		grids = new ImageView[vf.getChildCount()][];
		for (int g = 0; g < grids.length; g++) {
			ArrayList<ImageView> found = new ArrayList<ImageView>();
			findImageViews(vf.getChildAt(g), found);
			// toArray into an array of size count makes the first count views, in tree order,
			// slots 1 to count. The loops here use only those, so each child must hold at least
			// count ImageViews.
			grids[g] = found.toArray(new ImageView[count]);
			for (int i = 0; i < count; i++) {
				// Passing count as gridNumber tells ImageViewTouch which SwapImage to call. i + 1
				// is the slot it stores.
				grids[g][i].setOnTouchListener(new ImageViewTouch(this, count, gallery, buttomLayout,
						hrzScrollView, horizontalScrollView, selectGridImage, i + 1,
						changeBackground, filterLayout));
			}
		}

		// filterClicked 1: rebuilt after the editor. The edited slot takes ImageProcessor's bitmap
		// and the others come back from SaveBitmap.
		if (getIntent().getIntExtra("filterClicked", 0) == 1) {
			for (int i = 0; i < count; i++) {
				// Example: if slot 2 was edited in a grid of 3, img becomes SaveBitmap slot 1,
				// ImageProcessor's bitmap, then SaveBitmap slot 3.
				img[i] = SaveBitmap.getInstance().getImageViewNumber() == i + 1
						? ImageProcessor.getInstance().getBitmap()
						: SaveBitmap.getInstance().getBitmap(i + 1);
			}
			// Reopens the arrangement that was on screen when the editor opened.
			displayGrid(SaveBitmap.getInstance().getDisplayChildNumber());
		} else {
			ArrayList<String> mSelectedPath = GalleryActivity.selectedImagePath;
			for (int i = 0; i < count; i++) {
				img[i] = Grid2Activity.decodeFile(mSelectedPath.get(i));
			}
			// As in Grid2Activity, a photo that cannot be decoded closes the screen.
			if (Arrays.asList(img).contains(null)) {
				Toast.makeText(getApplicationContext(), "Could not open the photos", Toast.LENGTH_SHORT).show();
				finish();
			}
			displayGrid(0);
		}
		for (int i = 0; i < count; i++) {
			// The rotation totals start at 0 in the new array. Scales must start at 1, or the
			// first zoom-in would make the scale 0 + 0.02 = 0.02.
			curScale[i] = 1;
		}

		gallery.setAdapter(new GalleryImageAdapter(this, grid_img_array));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position equals the flipper child index. A thumbnail past the last child makes
				// displayGrid show its toast.
				displayGrid(position);
			}
		});
		gallery_back = (Gallery) findViewById(R.id.gallery_back);
		gallery_back.setAdapter(new GalleryImageAdapter(this, Grid2Activity.back_img_array));
		gallery_back.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Sets the background of the arrangement on screen only; the other children keep
				// their own.
				vf.getCurrentView().setBackgroundResource(Grid2Activity.back_img_array[position]);
			}
		});
		// Every tool button goes through onClick below, so each of these ids must exist in the
		// loaded layout.
		int[] buttons = { R.id.hideScroll, R.id.swap, R.id.filter, R.id.crop, R.id.antitenrotate,
				R.id.clocktenrotate, R.id.zoomin, R.id.zoomout, R.id.left, R.id.right, R.id.up,
				R.id.down, R.id.background, R.id.layoutType, R.id.none_back, R.id.original_back,
				R.id.color_picker_button, R.id.filter1, R.id.hide_filter };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}

		ImageButton back_btn = (ImageButton) findViewById(R.id.back_btn);
		ImageButton next_btn = (ImageButton) findViewById(R.id.next_btn);
		next_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveandforward();
			}
		});
		back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Searches depth-first in child order, so slots follow the layout's nesting. An ImageView's
	 * own children are never searched, because ImageView is not a ViewGroup.
	 */
	public static void findImageViews(View view, ArrayList<ImageView> found) {
		if (view instanceof ImageView) {
			found.add((ImageView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				findImageViews(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	/**
	 * gridNumber is the flipper child index. The bitmaps move into that child's views; for any
	 * other number the toast shows and the grid stays.
	 */
	protected void displayGrid(int gridNumber) {
		if (gridNumber < 0 || gridNumber >= grids.length) {
			Toast.makeText(getApplicationContext(), "No more Grids available", Toast.LENGTH_SHORT).show();
			return;
		}
		// views must be set first, because saveViews, Swap and the editor path in onClick all read
		// the row on screen.
		views = grids[gridNumber];
		for (int i = 0; i < count; i++) {
			views[i].setImageBitmap(img[i]);
		}
		vf.setDisplayedChild(gridNumber);
	}

	/**
	 * Copies the shown arrangement, as drawn, into SaveFinalImageBitmap. It then always opens
	 * FinalActivity, even when the capture throws.
	 */
	private void saveandforward() {
		try {
			View view = vf.getCurrentView();
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			// The copy keeps the image after the drawing cache is rebuilt or released.
			SaveFinalImageBitmap.getInstance().setFirstBitmap(
					view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			startActivity(new Intent(this, FinalActivity.class));
		}
	}

	/**
	 * Stores the bitmaps each view shows in SaveBitmap's slots, for the editor and for Swap.
	 */
	private void saveViews() {
		for (int i = 0; i < count; i++) {
			// Reads each view's current drawable, so a rotated or zoomed photo is stored as shown,
			// not as img holds it. Every view must hold a BitmapDrawable.
			SaveBitmap.getInstance().setBitmap(i + 1,
					((BitmapDrawable) views[i].getDrawable()).getBitmap());
		}
	}

	@Override
	public void onClick(View v) {
		// ImageViewTouch stores slots counting from 1. A value of 0, or a slot from a larger grid,
		// makes selected false, and then the rotate and zoom buttons do nothing.
		int slot = SaveBitmap.getInstance().getImageViewNumber() - 1;
		boolean selected = slot >= 0 && slot < count;
		switch (v.getId()) {
			case R.id.none_back:
				vf.getCurrentView().setBackgroundResource(0);
				break;
			case R.id.original_back:
				vf.getCurrentView().setBackgroundColor(Color.WHITE);
				break;
			case R.id.color_picker_button:
				new AmbilWarnaDialog(this, fontColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
					public void onOk(AmbilWarnaDialog dialog, int color) {
						vf.getCurrentView().setBackgroundColor(color);
					}
					public void onCancel(AmbilWarnaDialog dialog) {
					}
				}).show();
				break;
			case R.id.layoutType:
				// Toggles the layout picker. If the background panel was open, it closes and the
				// picker is forced visible, so the two never show at once.
				gallery.setVisibility(gallery.isShown() ? View.INVISIBLE : View.VISIBLE);
				if (changeBackground.isShown()) {
					changeBackground.setVisibility(View.INVISIBLE);
					gallery.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.background:
				// The mirror of layoutType: the background panel wins over an open layout picker.
				changeBackground.setVisibility(changeBackground.isShown() ? View.INVISIBLE : View.VISIBLE);
				if (gallery.isShown()) {
					gallery.setVisibility(View.INVISIBLE);
					changeBackground.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.filter1:
				buttomLayout.setVisibility(View.INVISIBLE);
				gallery.setVisibility(View.INVISIBLE);
				changeBackground.setVisibility(View.INVISIBLE);
				filterLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.hideScroll:
				hrzScrollView.setVisibility(View.INVISIBLE);
				buttomLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.swap:
				// Kept now, because the next touch overwrites SaveBitmap's slot before Swap reads
				// it.
				imageNoClicked = slot + 1;
				saveViews();
				// The flag makes ImageViewTouch's next press finish the swap instead of selecting
				// a photo.
				Grid2Activity.imageSwap = true;
				selectGridImage.setVisibility(View.VISIBLE);
				horizontalScrollView.setVisibility(View.INVISIBLE);
				break;
			case R.id.filter:
			case R.id.crop:
				saveViews();
				// The child number and grid size let EditorActivity reopen this grid class on the
				// same arrangement.
				SaveBitmap.getInstance().setDisplayChildNumber(vf.getDisplayedChild());
				SaveBitmap.getInstance().setactivityNumber(count);
				startActivity(new Intent(this, EditorActivity.class));
				break;
			case R.id.antitenrotate:
				if (selected) {
					// Each press adds 5 degrees to the slot's total. drawMatrix then redraws from
					// the untouched bitmap, so steps do not degrade the image.
					curRotate[slot] -= 5;
					drawMatrix(slot);
				}
				break;
			case R.id.clocktenrotate:
				if (selected) {
					curRotate[slot] += 5;
					drawMatrix(slot);
				}
				break;
			case R.id.zoomin:
				if (selected) {
					// Example: from 1, three presses give 1.06, and drawMatrix scales the bitmap
					// by that factor.
					curScale[slot] += 0.02f;
					drawMatrix(slot);
				}
				break;
			case R.id.zoomout:
				if (selected) {
					curScale[slot] -= 0.02f;
					drawMatrix(slot);
				}
				break;
			case R.id.left:
				// Scrolls the content of the last touched view by 5 pixels; a positive x moves the
				// picture left.
				ImageViewTouch.view.scrollBy(5, 0);
				break;
			case R.id.right:
				ImageViewTouch.view.scrollBy(-5, 0);
				break;
			case R.id.up:
				ImageViewTouch.view.scrollBy(0, 5);
				break;
			case R.id.down:
				ImageViewTouch.view.scrollBy(0, -5);
				break;
			case R.id.hide_filter:
				buttomLayout.setVisibility(View.VISIBLE);
				filterLayout.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Scales, then rotates the untouched bitmap of the slot by its own totals, and shows the result
	 * in ImageViewTouch's view.
	 */
	private void drawMatrix(int slot) {
		Matrix matrix = new Matrix();
		matrix.postScale(curScale[slot], curScale[slot]);
		matrix.postRotate(curRotate[slot]);
		// filter true smooths the result. The new bitmap is sized to fit the scaled and rotated
		// picture, and it replaces only what the view shows, not img.
		ImageViewTouch.view.setImageBitmap(Bitmap.createBitmap(img[slot], 0, 0,
				img[slot].getWidth(), img[slot].getHeight(), matrix, true));
	}

	/**
	 * Static entry point for ImageViewTouch; needs a grid of this class to have been created.
	 */
	public static void SwapImage() {
		((GridActivity) ctx).Swap();
	}

	/**
	 * Exchanges the slot selected when swap began with the one selected now, both the sources and
	 * the bitmaps shown.
	 */
	private void Swap() {
		// a is the slot picked before swap and b the one touched to finish it. Touching the same
		// slot changes nothing.
		int a = imageNoClicked - 1, b = SaveBitmap.getInstance().getImageViewNumber() - 1;
		if (a != b) {
			Bitmap bmp = img[a];
			img[a] = img[b];
			img[b] = bmp;
			// The views take the bitmaps that saveViews stored when swap began, crosswise, so each
			// view shows what the other showed.
			views[a].setImageBitmap(SaveBitmap.getInstance().getBitmap(b + 1));
			views[b].setImageBitmap(SaveBitmap.getInstance().getBitmap(a + 1));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes one layer at a time: the photo tool strip first, then any picker or
			// filter panel, and only then the screen.
			if (hrzScrollView.isShown()) {
				hrzScrollView.setVisibility(View.INVISIBLE);
				buttomLayout.setVisibility(View.VISIBLE);
			} else if (gallery.isShown() || changeBackground.isShown() || filterLayout.isShown()) {
				gallery.setVisibility(View.INVISIBLE);
				changeBackground.setVisibility(View.INVISIBLE);
				filterLayout.setVisibility(View.INVISIBLE);
				buttomLayout.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
			// Consumed in every branch, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
