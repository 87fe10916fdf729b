/*
 * Fixes FilmStripActivity to six photos and the filmstrip6 layout.
 */
package com.evberel.photogrid.filmstrip;

import com.evberel.photogrid.R;

/**
 * Film strip of 6 photos.
 */
public class FilmStrip6Activity extends FilmStripActivity {

	public FilmStrip6Activity() {
		super(6, R.layout.filmstrip6);
	}
}
