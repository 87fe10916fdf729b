/*
 * Backs GridActivity's layout and background pickers. Each cell is an 80 by 80 ImageView showing
 * one drawable id, fitted to the centre.
 */
package com.evberel.photogrid.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Shows the given drawables, one a cell, in a Gallery; a position is the index in that array.
 */
public class GalleryImageAdapter extends BaseAdapter {
	private Context context;
	private Integer[] images;

	public GalleryImageAdapter(Context context, Integer[] images) {
		this.context = context;
		this.images = images;
	}

	public int getCount() {
		return images.length;
	}

	public Object getItem(int position) {
		return images[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled cell when the Gallery passes one. Image, scale type and size are
		// reset every time, so no old state stays.
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		imageView.setImageResource(images[position]);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new Gallery.LayoutParams(80, 80));
		return imageView;
	}
}
