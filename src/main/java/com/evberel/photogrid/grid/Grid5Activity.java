/*
 * Fixes GridActivity to five photos, with its phone and tablet layouts and nine arrangement
 * thumbnails for the picker.
 */
package com.evberel.photogrid.grid;

import com.evberel.photogrid.R;

/**
 * Grid editor for 5 photos.
 */
public class Grid5Activity extends GridActivity {

	public Grid5Activity() {
		super(5, R.layout.grid5, R.layout.grid5tab, new Integer[] { R.drawable.grid51, R.drawable.grid52, R.drawable.grid53, R.drawable.grid54, R.drawable.grid55, R.drawable.grid56, R.drawable.grid57, R.drawable.grid58, R.drawable.grid59 });
	}
}
