/*
 * Fixes GridActivity to three photos, with its phone and tablet layouts and six arrangement
 * thumbnails for the picker.
 */
package com.evberel.photogrid.grid;

import com.evberel.photogrid.R;

/**
 * Grid editor for 3 photos.
 */
public class Grid3Activity extends GridActivity {

	public Grid3Activity() {
		super(3, R.layout.grid3, R.layout.grid3tab, new Integer[] { R.drawable.grid31, R.drawable.grid32, R.drawable.grid33, R.drawable.grid34, R.drawable.grid35, R.drawable.grid36 });
	}
}
