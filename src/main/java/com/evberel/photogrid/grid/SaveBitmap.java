/*
 * Keeps state shared between screens in one lazily created instance: up to seven bitmaps, the
 * selected image view number, the flipper child index to restore and an activity number.
 * Grid2Activity writes the photo pair, the layout and the number 2 before opening the editor. It
 * reads them back when reopened with filterClicked, and its tools branch on the image view number.
 */
package com.evberel.photogrid.grid;

import android.graphics.Bitmap;

public class SaveBitmap {

	/**
	 * Slots 1 to 7; the named accessors and the numbered getBitmap and setBitmap reach the same
	 * fields.
	 */
	private Bitmap savedFirstBitmap, savedSecondBitmap,savedThirdBitmap,savedFourthBitmap,
				   savedFifthBitmap,savedSixthBitmap,savedSeventhBitmap;
	/**
	 * Created on the first getInstance call and held in a static field, so every caller shares one
	 * instance.
	 */
	private static SaveBitmap instance = null;
	/**
	 * On the two-photo screen this is 1 or 2 and selects which photo the tools act on.
	 */
	private int imageViewNumber;
	private int saveDisplayChildNumber;
	private int activityNumber;
	
	public static SaveBitmap getInstance(){
		if(instance == null)
			instance = new SaveBitmap();
		
		return instance;
	}
	
	public void setFirstBitmap(Bitmap bitmap){
		savedFirstBitmap = bitmap;
	}
	
	public Bitmap getFirstBitmap(){
		return savedFirstBitmap;
	}
	
	public void setSecondBitmap(Bitmap bitmap){
		this.savedSecondBitmap = bitmap;
	}
	
	public Bitmap getSecondBitmap(){
		return savedSecondBitmap;
	}
	
	public void setThirdBitmap(Bitmap bitmap){
		this.savedThirdBitmap = bitmap;
	}
	
	public Bitmap getThirdBitmap(){
		return savedThirdBitmap;
	}
	
	public void setFourthBitmap(Bitmap bitmap){
		this.savedFourthBitmap = bitmap;
	}
	
	public Bitmap getFourthBitmap(){
		return savedFourthBitmap;
	}
	
	public void setFifthBitmap(Bitmap bitmap){
		this.savedFifthBitmap = bitmap;
	}
	
	public Bitmap getFifthBitmap(){
		return savedFifthBitmap;
	}
	
	public void setSixthBitmap(Bitmap bitmap){
		this.savedSixthBitmap = bitmap;
	}
	
	public Bitmap getSixthBitmap(){
		return savedSixthBitmap;
	}
	
	public void setSeventhBitmap(Bitmap bitmap){
		this.savedSeventhBitmap = bitmap;
	}
	
	public Bitmap getSeventhBitmap(){
		return savedSeventhBitmap;
	}
	
	/**
	 * The slot numbered no, 1 for the first to 7 for the seventh; null for any other number.
	 */
	public Bitmap getBitmap(int no){
		switch(no){
			case 1: return savedFirstBitmap;
			case 2: return savedSecondBitmap;
			case 3: return savedThirdBitmap;
			case 4: return savedFourthBitmap;
			case 5: return savedFifthBitmap;
			case 6: return savedSixthBitmap;
			case 7: return savedSeventhBitmap;
			default: return null;
		}
	}
	
	/**
	 * Numbers outside 1 to 7 are ignored and leave every slot unchanged.
	 */
	public void setBitmap(int no, Bitmap bitmap){
		switch(no){
			case 1: savedFirstBitmap = bitmap; break;
			case 2: savedSecondBitmap = bitmap; break;
			case 3: savedThirdBitmap = bitmap; break;
			case 4: savedFourthBitmap = bitmap; break;
			case 5: savedFifthBitmap = bitmap; break;
			case 6: savedSixthBitmap = bitmap; break;
			case 7: savedSeventhBitmap = bitmap; break;
		}
	}
	
	public void setImageViewNumber(int no){
		this.imageViewNumber = no;
	}
	
	public int getImageViewNumber(){
		return imageViewNumber;
	}

	/**
	 * Index of the ViewFlipper child that Grid2Activity shows again on return.
	 */
	public void setDisplayChildNumber(int no){
		this.saveDisplayChildNumber = no;
	}
	
	public int getDisplayChildNumber(){
		return saveDisplayChildNumber;
	}
	
	/**
	 * A grid screen stores its number of photos (2 to 7) here before opening the editor.
	 */
	public void setactivityNumber(int no){
		activityNumber = no;
	}
	
	public int getactivityNumber(){
		return activityNumber;
	}
	
}
