/*
 * Fixes FilmStripActivity to five photos and the filmstrip5 layout.
 */
package com.evberel.photogrid.filmstrip;

import com.evberel.photogrid.R;

/**
 * Film strip of 5 photos.
 */
public class FilmStrip5Activity extends FilmStripActivity {

	public FilmStrip5Activity() {
		super(5, R.layout.filmstrip5);
	}
}
