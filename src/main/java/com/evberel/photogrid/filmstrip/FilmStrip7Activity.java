/*
 * Fixes FilmStripActivity to seven photos and the filmstrip7 layout.
 */
package com.evberel.photogrid.filmstrip;

import com.evberel.photogrid.R;

/**
 * Film strip of 7 photos.
 */
public class FilmStrip7Activity extends FilmStripActivity {

	public FilmStrip7Activity() {
		super(7, R.layout.filmstrip7);
	}
}
