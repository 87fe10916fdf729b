/*
 * Fixes GridActivity to four photos, with its phone and tablet layouts and eight arrangement
 * thumbnails for the picker.
 */
package com.evberel.photogrid.grid;

import com.evberel.photogrid.R;

/**
 * Grid editor for 4 photos.
 */
public class Grid4Activity extends GridActivity {

	public Grid4Activity() {
		super(4, R.layout.grid4, R.layout.grid4tab, new Integer[] { R.drawable.grid41, R.drawable.grid42, R.drawable.grid43, R.drawable.grid44, R.drawable.grid45, R.drawable.grid46, R.drawable.grid47, R.drawable.grid48 });
	}
}
