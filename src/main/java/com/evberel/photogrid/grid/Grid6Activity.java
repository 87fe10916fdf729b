/*
 * Fixes GridActivity to six photos, with its phone and tablet layouts and six arrangement
 * thumbnails for the picker.
 */
package com.evberel.photogrid.grid;

import com.evberel.photogrid.R;

/**
 * Grid editor for 6 photos.
 */
public class Grid6Activity extends GridActivity {

	public Grid6Activity() {
		super(6, R.layout.grid6, R.layout.grid6tab, new Integer[] { R.drawable.grid61, R.drawable.grid62, R.drawable.grid63, R.drawable.grid64, R.drawable.grid65, R.drawable.grid66 });
	}
}
