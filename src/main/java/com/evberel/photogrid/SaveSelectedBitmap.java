/*
 * Process-wide holder of the current selection: three parallel lists of thumbnails, file paths and
 * strip view ids, plus a separately stored count. The instance is created lazily on the first
 * getInstance call. Callers keep the lists aligned by appending to all three for each pick and
 * removing the same index from each. The getters return the live lists, so changes made through
 * them show up for every caller.
 */
package com.evberel.photogrid;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class SaveSelectedBitmap {
	private static SaveSelectedBitmap instance = null;
	private ArrayList<Bitmap> selectedBitmap;
	private ArrayList<String> selectedBitmapPath;
	private ArrayList<Integer> selectedBitmapId;
	private int noofimages;

	public SaveSelectedBitmap() {
		selectedBitmap = new ArrayList<Bitmap>();
		selectedBitmapPath = new ArrayList<String>();
		selectedBitmapId = new ArrayList<Integer>();
	}

	/**
	 * No locking; every caller shown runs on the UI thread.
	 */
	public static SaveSelectedBitmap getInstance() {
		if (instance == null) {
			instance = new SaveSelectedBitmap();
		}
		return instance;
	}

	public void setSelectedBitmap(Bitmap bitmap) {
		selectedBitmap.add(bitmap);
	}

	public ArrayList<Bitmap> getSelectedBitmap() {
		return selectedBitmap;
	}

	/**
	 * Removes by position; i must be in 0..size-1.
	 */
	public void updateSelectedBitmap(int i) {
		selectedBitmap.remove(i);
	}

	public void removeAllBitmap() {
		selectedBitmap.clear();
	}

	public void setSelectedBitmapPath(String bitmapPath) {
		selectedBitmapPath.add(bitmapPath);
	}

	public ArrayList<String> getSelectedBitmapPath() {
		return selectedBitmapPath;
	}

	public void updateSelectedBitmapPath(int i) {
		selectedBitmapPath.remove(i);
	}

	public void removeAllBitmapPath() {
		selectedBitmapPath.clear();
	}

	public void setSelectedBitmapId(int id) {
		selectedBitmapId.add(id);
	}

	public ArrayList<Integer> getSelectedBitmapId() {
		return selectedBitmapId;
	}

	/**
	 * The int parameter selects remove(int), so this removes by index, not by id value.
	 */
	public void updateSelectedBitmapId(int i) {
		selectedBitmapId.remove(i);
	}

	public void removeAllBitmapId() {
		selectedBitmapId.clear();
	}

	/**
	 * The count is not derived from the list sizes; callers set it after each change.
	 */
	public void setNoOfImages(int no) {
		noofimages = no;
	}

	public int getNoOfImages() {
		return noofimages;
	}
}
