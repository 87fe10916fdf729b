/*
 * Shows two photos inside one of six two-cell layouts held by a ViewFlipper, and lets the user
 * pick the layout and background, rotate, zoom, nudge or swap the photos, and hand them to the
 * editor. onCreate either decodes the first two selected paths or, when reopened from the editor,
 * rebuilds the pair from SaveBitmap and ImageProcessor, then wires the galleries and buttons.
 * displayGrid points firstView and secondView at the chosen layout's two image views. The rotate
 * and zoom tools act on img1 or img2 according to SaveBitmap's image view number. saveandforward
 * captures the shown layout as a bitmap and opens FinalActivity.
 */
package com.evberel.photogrid.grid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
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

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implements OnClickListener so that one onClick switch serves every toolbar button registered in
 * onCreate.
 */
public class Grid2Activity extends Activity implements View.OnClickListener {

	private ViewFlipper vf;
	/**
	 * gallery lists the layout thumbnails and gallery_back the background images; both change only
	 * the flipper child currently shown.
	 */
	private Gallery gallery,gallery_back;
	/**
	 * iv1 to iv12 form six pairs, odd ones for the first photo and even ones for the second;
	 * firstView and secondView point at the pair of the displayed layout.
	 */
	private ImageView iv1, iv2, iv3, iv4, iv5, iv6,iv7,iv8,iv9,iv10,iv11,iv12, firstView, secondView;
	/**
	 * The adapter for gallery_back is built from this same array, so a tapped position is always a
	 * valid index into it.
	 */
	public static Integer[] back_img_array = { R.drawable.back_1, R.drawable.back_2, R.drawable.back_3, R.drawable.back_4,
			R.drawable.back_5, R.drawable.back_6, R.drawable.back_7, R.drawable.back_8, R.drawable.back_9, R.drawable.back_10,
			R.drawable.back_11, R.drawable.back_12, R.drawable.back_13,R.drawable.back_14, R.drawable.back_15,R.drawable.back_16
			,R.drawable.back_17,R.drawable.back_18,R.drawable.back_19,R.drawable.back_20};
	/**
	 * A thumbnail's position is passed straight to displayGrid as the flipper child index, so this
	 * order must match the ViewFlipper's children 0 to 5.
	 */
	public Integer[] grid_img_array = {R.drawable.grid21, R.drawable.grid22, R.drawable.grid23, R.drawable.grid24, R.drawable.grid25,
			R.drawable.grid26};
	
	private LinearLayout buttomLayout;
	private RelativeLayout hrzScrollView, changeBackground,filterLayout;
	private HorizontalScrollView horizontalScrollView;
	private ImageView selectGridImage;
	/**
	 * The suffix 1 fields hold the first image's angle and scale, and the suffix 2 fields hold the
	 * second's. curRotate and curScale hold both values of the slot last turned or zoomed, and they
	 * are what drawMatrix receives.
	 */
	private float curRotate, curRotate1, curRotate2, curScale,curScale1, curScale2;
	/**
	 * Size of the source that drawMatrix transforms; it is set together with bitmap before each
	 * call.
	 */
	int bmpWidth, bmpHeight;
	/**
	 * img1 and img2 are the untransformed photos, and rotate and zoom always redraw from them;
	 * bitmap is whichever one the last tool press picked.
	 */
	private Bitmap img1, img2, bitmap;
	/**
	 * The picker's starting colour; it is never changed here.
	 */
	private int fontColor = Color.WHITE;
	/**
	 * Set to the live activity in onCreate so that the static SwapImage can reach it.
	 */
	private static Context ctx;
	/**
	 * Set true by the swap button and never cleared in this class.
	 */
	public static boolean imageSwap = false;
	/**
	 * imageNoClicked records the slot selected when swap was pressed; h is the screen height in
	 * pixels that picks the layout file.
	 */
	private int imageNoClicked,h;
	private ArrayList<String> mSelectedPath;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display mDisplay = getWindowManager().getDefaultDisplay();
		mDisplay.getWidth();
		h = mDisplay.getHeight();
		// Both slots start unrotated at full scale, and the tools add to these values.
		curRotate2 = curRotate1 = curRotate = 0;
		curScale2 = curScale1 = curScale = 1;
		// Heights up to 854 pixels use grid2 and taller screens use grid2tab; for example, 800
		// picks grid2 and 1280 picks grid2tab.
		if(h <= 854)
			setContentView(R.layout.grid2);
		else
			setContentView(R.layout.grid2tab);
		
		/* Loading AdMob */
		adView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		ctx = this;
		buttomLayout = (LinearLayout) findViewById(R.id.buttomLayout);
		hrzScrollView = (RelativeLayout) findViewById(R.id.scrollLayout);
		changeBackground = (RelativeLayout) findViewById(R.id.change_background);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hrzScroll);
		selectGridImage = (ImageView) findViewById(R.id.selectGridImage);
		filterLayout = (RelativeLayout) findViewById(R.id.filterLayout);
		vf = (ViewFlipper) findViewById(R.id.view_flipper);
		iv1 = (ImageView) findViewById(R.id.imageView1);
		iv2 = (ImageView) findViewById(R.id.imageView2);
		iv3 = (ImageView) findViewById(R.id.imageView3);
		iv4 = (ImageView) findViewById(R.id.imageView4);
		iv5 = (ImageView) findViewById(R.id.imageView5);
		iv6 = (ImageView) findViewById(R.id.imageView6);
		iv7 = (ImageView) findViewById(R.id.imageView7);
		iv8 = (ImageView) findViewById(R.id.imageView8);
		iv9 = (ImageView) findViewById(R.id.imageView9);
		iv10 = (ImageView) findViewById(R.id.imageView10);
		iv11 = (ImageView) findViewById(R.id.imageView11);
		iv12 = (ImageView) findViewById(R.id.imageView12);

		// A value of 1 means the screen was reopened after the editor; the filter and crop buttons
		// stored the pair, the layout and the active slot in SaveBitmap before leaving.
		int filterBtnClicked = getIntent().getIntExtra("filterClicked", 0);
		mSelectedPath = GalleryActivity.selectedImagePath;
		if (filterBtnClicked == 1) {
				// The edited slot takes the editor's result from ImageProcessor, and the other
				// slot keeps the bitmap saved on leaving; any other slot number leaves both photos
				// null.
				if (SaveBitmap.getInstance().getImageViewNumber() == 1) {
					img1 = ImageProcessor.getInstance().getBitmap();
					img2 = SaveBitmap.getInstance().getSecondBitmap();
				} else if (SaveBitmap.getInstance().getImageViewNumber() == 2) {
					img1 = SaveBitmap.getInstance().getFirstBitmap();
					img2 = ImageProcessor.getInstance().getBitmap();
				}
				// Restores the layout that was showing and refills its two views.
				displayGrid(SaveBitmap.getInstance().getDisplayChildNumber());			
		} else {				
				firstView = iv1;
				secondView = iv2;
				// Reads the first two paths without a size check; with fewer than two, get(1)
				// throws IndexOutOfBoundsException.
				img1 = decodeFile(mSelectedPath.get(0));
				img2 = decodeFile(mSelectedPath.get(1));
				// A photo that cannot be decoded closes the screen before a tool can reach it.
				if (img1 == null || img2 == null) {
					Toast.makeText(getApplicationContext(), "Could not open the photos", Toast.LENGTH_SHORT).show();
					finish();
				}
				firstView.setImageBitmap(img1);
				secondView.setImageBitmap(img2);		
		}

		//*******************************Grid_Layout Gallery activity*******************
		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new GalleryImageAdapter(this, grid_img_array));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped thumbnail's position becomes the flipper child to show.
				displayGrid(position);
			}
		});
		//************************Gallery for Background images **********************
		gallery_back = (Gallery)findViewById(R.id.gallery_back);
		gallery_back.setAdapter(new GalleryImageAdapter(this, back_img_array));
		gallery_back.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the layout on screen gets the background; the other layouts keep theirs.
				vf.getCurrentView().setBackgroundResource(back_img_array[position]);
			}
		});
		findViewById(R.id.hideScroll).setOnClickListener(this);
		findViewById(R.id.swap).setOnClickListener(this);
		findViewById(R.id.filter).setOnClickListener(this);
		findViewById(R.id.crop).setOnClickListener(this);
		findViewById(R.id.antitenrotate).setOnClickListener(this);
		findViewById(R.id.clocktenrotate).setOnClickListener(this);
		findViewById(R.id.zoomin).setOnClickListener(this);
		findViewById(R.id.zoomout).setOnClickListener(this);
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.right).setOnClickListener(this);
		findViewById(R.id.up).setOnClickListener(this);
		findViewById(R.id.down).setOnClickListener(this);
		findViewById(R.id.background).setOnClickListener(this);
		findViewById(R.id.layoutType).setOnClickListener(this);
		findViewById(R.id.none_back).setOnClickListener(this);
		findViewById(R.id.original_back).setOnClickListener(this);
		findViewById(R.id.color_picker_button).setOnClickListener(this);
		findViewById(R.id.filter1).setOnClickListener(this);
		findViewById(R.id.hide_filter).setOnClickListener(this);
		
	
		// The argument after selectGridImage alternates 1 and 2 to match the firstView and
		// secondView pairs chosen in displayGrid; every other argument is the same for all twelve
		// views.
		iv1.setOnTouchListener(new ImageViewTouch(this, 2, gallery, buttomLayout, hrzScrollView, horizontalScrollView, selectGridImage, 1, changeBackground,filterLayout));
		iv2.setOnTouchListener(new ImageViewTouch(this, 2, gallery, buttomLayout, hrzScrollView, horizontalScrollView, selectGridImage, 2, changeBackground,filterLayout));
		iv3.setOnTouchListener(new ImageViewTouch(this, 2, gallery, buttomLayout, hrzScrollView, horizontalScrollView, selectGridImage, 1, changeBackground,filterLayout));
		iv4.setOnTouchListener(new ImageViewTouch(this, 2, gallery, buttomLayout, hrzScrollView, horizontalScrollView, selectGridImage, 2, changeBackground,filterLayout));
		iv5.setOnTouchListener(new ImageViewTouch(this, 2, gallery, buttomLayout, hrzScrollView, horizontalScrollView, selectGridImage, 1, changeBackground,filterLayout));
		iv6.setOnTouchListener(new ImageViewTouch(this, 2, gallery, buttomLayout, hrzScrollView, horizontalScrollView, selectGridImage, 2, changeBackground,filterLayout));
		iv7.setOnTouchListener(new ImageViewTouch(this, 2, gallery, buttomLayout, hrzScrollView, horizontalScrollView, selectGridImage, 1, changeBackground,filterLayout));
		iv8.setOnTouchListener(new ImageViewTouch(this, 2, gallery, buttomLayout, hrzScrollView, horizontalScrollView, selectGridImage, 2, changeBackground,filterLayout));
		iv9.setOnTouchListener(new ImageViewTouch(this, 2, gallery, buttomLayout, hrzScrollView, horizontalScrollView, selectGridImage, 1, changeBackground,filterLayout));
		iv10.setOnTouchListener(new ImageViewTouch(this, 2, gallery, buttomLayout, hrzScrollView, horizontalScrollView, selectGridImage, 2, changeBackground,filterLayout));
		iv11.setOnTouchListener(new ImageViewTouch(this, 2, gallery, buttomLayout, hrzScrollView, horizontalScrollView, selectGridImage, 1, changeBackground,filterLayout));
		iv12.setOnTouchListener(new ImageViewTouch(this, 2, gallery, buttomLayout, hrzScrollView, horizontalScrollView, selectGridImage, 2, changeBackground,filterLayout));
				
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

	}// onCreate

	/**
	 * Picks the image view pair inside flipper child gridNumber, puts img1 and img2 into it and
	 * shows that child; from then on swap, filter and crop read from this pair.
	 */
	protected void displayGrid(int gridNumber) {
		switch (gridNumber) {
			case 0: // 1st Grid
					firstView = iv1;
					secondView = iv2;
					break;
			case 1: firstView = iv3;
				    secondView = iv4;
					break;
			case 2: firstView = iv5;
					secondView = iv6;
					break;
			case 3: firstView = iv7;
					secondView = iv8;
					break;
			case 4: firstView = iv9;
					secondView = iv10;
					break;
			case 5: firstView = iv11;
					secondView = iv12;
					break;
			default: Toast.makeText(getApplicationContext(), "No more Grids available", Toast.LENGTH_SHORT).show();
					 break;
		}// switch
		// Each layout has its own pair of views, so the photos must be set again on every switch.
		firstView.setImageBitmap(img1);
		secondView.setImageBitmap(img2);
		vf.setDisplayedChild(gridNumber);
	}// displayGrid

	@SuppressWarnings("deprecation")
	private void saveandforward() {
		try {
			View view = null;
			int layout_no = vf.getDisplayedChild();
			switch (layout_no) {
				case 0:
					view = findViewById(R.id.one);
					break;
				case 1:
					view = findViewById(R.id.two);
					break;
				case 2:
					view = findViewById(R.id.three);
					break;
				case 3:
					view = findViewById(R.id.four);
					break;
				case 4:
					view = findViewById(R.id.five);
					break;
				case 5:
					view = findViewById(R.id.six);
					break;
			}// switch
			// Building the drawing cache renders the container, background included, into a
			// bitmap.
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			// A copy of the view's drawing-cache bitmap, which the view redraws or recycles later.
			Bitmap bitmp = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
			// Kept in the SaveFinalImageBitmap singleton so that the next screen can read it.
			SaveFinalImageBitmap.getInstance().setFirstBitmap(bitmp);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when the capture throws, so the next screen opens either way.
			Intent i = new Intent(Grid2Activity.this, FinalActivity.class);
			startActivity(i);
		}
	}// saveandforward

	// decodes image and scales it to reduce memory consumption
	public static Bitmap decodeFile(String filePath) {
		// Stays null when decoding fails; any Throwable, including OutOfMemoryError, is caught and
		// logged.
		Bitmap bitmap = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// This first pass reads only the dimensions and allocates no pixels.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, o);

			// Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE = 240;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// Doubles scale while one more halving would still leave both sides at least 240. For
			// a 1000x800 photo, 500 and 400 pass, so scale becomes 2; next 250 passes but 200
			// fails, so the decode uses 2 and gives about 500x400.
			while (true) {
				if (width_tmp / scale / 2 < REQUIRED_SIZE
						|| height_tmp / scale / 2 < REQUIRED_SIZE) {
					break;
				}
				scale *= 2;
			}
			
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// The decoder keeps one pixel out of every scale along each side.
			o2.inSampleSize = scale;

			bitmap = BitmapFactory.decodeFile(filePath, o2);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return bitmap;
	}// decodeFile

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.none_back:
				// Resource 0 removes the current layout's background.
				vf.getCurrentView().setBackgroundResource(0);
				break;
			case R.id.original_back:
				vf.getCurrentView().setBackgroundColor(Color.WHITE);
				break;
			case R.id.color_picker_button:
				// The picker opens at white; OK paints the current layout's background in the
				// chosen colour, and cancel changes nothing.
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, fontColor,
						new AmbilWarnaDialog.OnAmbilWarnaListener() {
							public void onOk(AmbilWarnaDialog dialog, int color) {
								vf.getCurrentView().setBackgroundColor(color);
							}
							public void onCancel(AmbilWarnaDialog dialog) {
							}
						});
				dialog.show();
				break;
			case R.id.layoutType:
				// Toggles the layout gallery; if the background panel was open, it is closed and
				// the gallery forced visible, so after this press at most one of the two panels
				// shows.
				if (gallery.isShown()) {
					gallery.setVisibility(View.INVISIBLE);
				} else {
					gallery.setVisibility(View.VISIBLE);
				}
				if (changeBackground.isShown()) {
					changeBackground.setVisibility(View.INVISIBLE);
					gallery.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.background:
				// Mirrors layoutType: it toggles the background panel and, if the layout gallery
				// was showing, hides it and keeps the background panel open.
				if (changeBackground.isShown()) {
					changeBackground.setVisibility(View.INVISIBLE);
				} else {
					changeBackground.setVisibility(View.VISIBLE);
				}
				if(gallery.isShown()){
					gallery.setVisibility(View.INVISIBLE);
					changeBackground.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.filter1:
				// The filter panel replaces the toolbar and both galleries.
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
				// Remembers the slot selected now; Swap later exchanges the photos only if a
				// different slot is selected by then.
				imageNoClicked = SaveBitmap.getInstance().getImageViewNumber();
				// Saves the bitmaps as currently displayed, including any rotation or zoom,
				// because Swap puts these back crossed.
				SaveBitmap.getInstance().setFirstBitmap(
						((BitmapDrawable) firstView.getDrawable()).getBitmap());
				SaveBitmap.getInstance().setSecondBitmap(
						((BitmapDrawable) secondView.getDrawable()).getBitmap());
				imageSwap = true;
				findViewById(R.id.selectGridImage).setVisibility(View.VISIBLE);
				findViewById(R.id.hrzScroll).setVisibility(View.INVISIBLE);
				break;
			case R.id.filter:
				// Stores the pair, the shown layout and 2 for this two-photo screen; onCreate's
				// filterClicked branch reads them back on return.
				SaveBitmap.getInstance().setFirstBitmap(	((BitmapDrawable) firstView.getDrawable()).getBitmap());
				SaveBitmap.getInstance().setSecondBitmap(((BitmapDrawable) secondView.getDrawable()).getBitmap());
				SaveBitmap.getInstance().setDisplayChildNumber(vf.getDisplayedChild());
				SaveBitmap.getInstance().setactivityNumber(2);
				Intent i = new Intent(this, EditorActivity.class);
				startActivity(i);
				break;
			case R.id.crop:
				// Stores the same state as filter and opens the same editor.
				SaveBitmap.getInstance().setFirstBitmap(	((BitmapDrawable) firstView.getDrawable()).getBitmap());
				SaveBitmap.getInstance().setSecondBitmap(((BitmapDrawable) secondView.getDrawable()).getBitmap());
				SaveBitmap.getInstance().setDisplayChildNumber(vf.getDisplayedChild());
				SaveBitmap.getInstance().setactivityNumber(2);
				Intent crop = new Intent(this, EditorActivity.class);
				startActivity(crop);
				break;
			case R.id.antitenrotate:
				// Slot 1 turns img1 and slot 2 turns img2, 5 degrees per press and negative here.
				// Each press rebuilds from the untouched source at the total angle, so after three
				// presses img1 is drawn once at -15 degrees, keeping its own zoom.
				switch (SaveBitmap.getInstance().getImageViewNumber()) {
					case 1:
						bitmap = img1;
						bmpWidth = bitmap.getWidth();
						bmpHeight = bitmap.getHeight();
						curRotate1 -= 5;
						curRotate = curRotate1;
						curScale = curScale1;
						drawMatrix(curRotate, curScale);
						break;
					case 2:
						bitmap = img2;
						bmpWidth = bitmap.getWidth();
						bmpHeight = bitmap.getHeight();
						curRotate2 -= 5;
						curRotate = curRotate2;
						curScale = curScale2;
						drawMatrix(curRotate, curScale);
						break;
				}
				break;
			case R.id.clocktenrotate:
				// Works like the anticlockwise case with +5 degrees, except that drawMatrix runs
				// after the switch whatever the slot number.
				switch (SaveBitmap.getInstance().getImageViewNumber()) {
					case 1:
						bitmap = img1;
						bmpWidth = bitmap.getWidth();
						bmpHeight = bitmap.getHeight();
						curRotate1 += 5;
						curRotate = curRotate1;
						curScale = curScale1;
						break;
					case 2:
						bitmap = img2;
						bmpWidth = bitmap.getWidth();
						bmpHeight = bitmap.getHeight();
						curRotate2 += 5;
						curRotate = curRotate2;
						curScale = curScale2;
						break;
				}
				drawMatrix(curRotate, curScale);
				break;

			case R.id.zoomin:
				switch(SaveBitmap.getInstance().getImageViewNumber())
				{
				// Steps of 0.02 from 1, so five presses give 1.10. The angle passed along is the
				// slot's own.
				case 1: bitmap = img1; bmpWidth = bitmap.getWidth();	bmpHeight = bitmap.getHeight();
					    curScale1 += 0.02f; curScale = curScale1; curRotate = curRotate1; break;
				case 2: bitmap = img2; bmpWidth = bitmap.getWidth();	bmpHeight = bitmap.getHeight();
						curScale2 += 0.02f; curScale = curScale2; curRotate = curRotate2; break;
				}
				drawMatrix(curRotate,curScale);
				break;
			case R.id.zoomout:
				switch(SaveBitmap.getInstance().getImageViewNumber())
				{
				case 1: bitmap = img1; bmpWidth = bitmap.getWidth();	bmpHeight = bitmap.getHeight();
					    // Each press lowers the slot's scale by 0.02, so five presses from 1 give
					    // 0.90.
					    curScale1 -= 0.02f; curScale = curScale1; curRotate = curRotate1; break;
				case 2: bitmap = img2; bmpWidth = bitmap.getWidth();	bmpHeight = bitmap.getHeight();
					    curScale2 -= 0.02f; curScale = curScale2; curRotate = curRotate2; break;
				}
				drawMatrix(curRotate,curScale);
				break;
			case R.id.left:
				// Nudges the view held in ImageViewTouch.view by 5 pixels; scrollBy moves the
				// content opposite to the offset, so +5 on x shifts the picture left.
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
			default :break;
		}// switch
	}// onClick

	/**
	 * Scales and then rotates the whole of bitmap about its origin, with filtering, into a new
	 * bitmap and shows it in ImageViewTouch.view. The result grows to fit, so a 500x400 source at
	 * scale 1.1 and 0 degrees gives 550x440. Callers must set bitmap, bmpWidth and bmpHeight
	 * first.
	 */
	private void drawMatrix(float rotate, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postRotate(rotate);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix,true);
		ImageViewTouch.view.setImageBitmap(resizedBitmap);
	}// drawMatrix

	/**
	 * A static entry point for callers without an instance; it casts ctx, so this activity's
	 * onCreate must have run.
	 */
	public static void SwapImage() {
		((Grid2Activity) ctx).Swap();
	}// SwapImage

	/**
	 * Does nothing while the selected slot equals the one recorded at the swap press. Otherwise it
	 * exchanges the sources img1 and img2 and shows each view the bitmap the other view held when
	 * swap was pressed.
	 */
	private void Swap() {
		if (imageNoClicked != SaveBitmap.getInstance().getImageViewNumber()) {
			Bitmap bmp = img1;
			img1 = img2;
			img2 = bmp;
			firstView.setImageBitmap(SaveBitmap.getInstance().getSecondBitmap());
			secondView.setImageBitmap(SaveBitmap.getInstance().getFirstBitmap());
		}
	}// Swap

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back closes the innermost open panel: first the tool scroll, then any gallery or the
		// filter panel; only with all of them closed does it leave the screen. The key is always
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hrzScrollView.isShown()) {
				hrzScrollView.setVisibility(View.INVISIBLE);
				buttomLayout.setVisibility(View.VISIBLE);
			} else if (gallery.isShown() || changeBackground.isShown() ||filterLayout.isShown() ) {
				gallery.setVisibility(View.INVISIBLE);
				changeBackground.setVisibility(View.INVISIBLE);
				filterLayout.setVisibility(View.INVISIBLE);
				buttomLayout.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
			handled = true;
		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}// Grid2Activity
