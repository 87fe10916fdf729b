/*
 * Fixes GridActivity to seven photos, with its phone and tablet layouts and four arrangement
 * thumbnails.
 */
package com.evberel.photogrid.grid;

import com.evberel.photogrid.R;

/**
 * Grid editor for 7 photos.
 */
public class Grid7Activity extends GridActivity {

	public Grid7Activity() {
		super(7, R.layout.grid7, R.layout.grid7tab, new Integer[] { R.drawable.grid71, R.drawable.grid72, R.drawable.grid73, R.drawable.grid74 });
	}
}
