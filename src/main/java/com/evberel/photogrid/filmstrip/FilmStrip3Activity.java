/*
 * Fixes FilmStripActivity to three photos and the filmstrip3 layout.
 */
package com.evberel.photogrid.filmstrip;

import com.evberel.photogrid.R;

/**
 * Film strip of 3 photos.
 */
public class FilmStrip3Activity extends FilmStripActivity {

	public FilmStrip3Activity() {
		super(3, R.layout.filmstrip3);
	}
}
