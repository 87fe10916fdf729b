/*
 * Turns a touch-down on a grid photo into the selection that the grid's buttons act on. Each press
 * stores the touched view in the static view field and its slot in SaveBitmap. GridActivity's
 * rotate, zoom, move, swap and filter buttons then read those. If a pending swap has set
 * Grid2Activity.imageSwap, the press clears the flag, brings back the tool strip and calls the
 * matching grid's SwapImage. Otherwise it hides the open panels and shows the photo tool strip.
 */
package com.evberel.photogrid;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evberel.photogrid.grid.Grid2Activity;
import com.evberel.photogrid.grid.GridActivity;
import com.evberel.photogrid.grid.SaveBitmap;

/**
 * Touch on one photo of a grid. The photo becomes the static view that the grid's rotate, zoom and
 * move tools change, and its slot is stored in SaveBitmap. The open panels close and the photo
 * tools show; while a swap is pending, the touch completes it instead.
 */
public class ImageViewTouch implements View.OnTouchListener {
	/**
	 * Shared by every grid. It holds the last touched photo view and is set only here.
	 */
	public static ImageView view;

	private int gridNumber, slot;
	private Gallery gallery;
	private LinearLayout buttomLayout;
	private RelativeLayout hrzScrollView, changeBackground, filterLayout;
	private HorizontalScrollView horizontalScrollView;
	private ImageView selectGridImage;

	/**
	 * gridNumber names the grid (2 to 7), slot the photo's place in it, counting from 1.
	 */
	public ImageViewTouch(Context context, int gridNumber, Gallery gallery,
			LinearLayout buttomLayout, RelativeLayout hrzScrollView,
			HorizontalScrollView horizontalScrollView, ImageView selectGridImage,
			int slot, RelativeLayout changeBackground, RelativeLayout filterLayout) {
		this.gridNumber = gridNumber;
		this.gallery = gallery;
		this.buttomLayout = buttomLayout;
		this.hrzScrollView = hrzScrollView;
		this.horizontalScrollView = horizontalScrollView;
		this.selectGridImage = selectGridImage;
		this.slot = slot;
		this.changeBackground = changeBackground;
		this.filterLayout = filterLayout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every other action, so moves and releases do nothing and each press is handled
		// once.
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return true;
		view = (ImageView) v;
		SaveBitmap.getInstance().setImageViewNumber(slot);
		if (Grid2Activity.imageSwap) {
			Grid2Activity.imageSwap = false;
			selectGridImage.setVisibility(View.INVISIBLE);
			horizontalScrollView.setVisibility(View.VISIBLE);
			// The 2-photo grid has its own SwapImage; every other size goes through
			// GridActivity's.
			if (gridNumber == 2)
				Grid2Activity.SwapImage();
			else
				GridActivity.SwapImage();
		} else {
			gallery.setVisibility(View.INVISIBLE);
			changeBackground.setVisibility(View.INVISIBLE);
			filterLayout.setVisibility(View.INVISIBLE);
			buttomLayout.setVisibility(View.INVISIBLE);
			selectGridImage.setVisibility(View.INVISIBLE);
			horizontalScrollView.setVisibility(View.VISIBLE);
			hrzScrollView.setVisibility(View.VISIBLE);
		}
		return true;
	}
}
