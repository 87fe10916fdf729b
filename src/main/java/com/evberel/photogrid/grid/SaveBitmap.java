package com.evberel.photogrid.grid;

import android.graphics.Bitmap;

/**
 * One instance for the whole process, created on first call. It carries bitmaps and state between
 * the grid screen and the editor. It holds strong references, so bitmaps stay in memory until
 * replaced.
 */
public class SaveBitmap {

	private Bitmap savedFirstBitmap, savedSecondBitmap,savedThirdBitmap,savedFourthBitmap,
				   savedFifthBitmap,savedSixthBitmap,savedSeventhBitmap;
	private static SaveBitmap instance = null;
	/**
	 * The default is 0, which matches neither slot 1 nor slot 2 until something sets it.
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
	
	public void setImageViewNumber(int no){
		this.imageViewNumber = no;
	}
	
	public int getImageViewNumber(){
		return imageViewNumber;
	}

	public void setDisplayChildNumber(int no){
		this.saveDisplayChildNumber = no;
	}
	
	public int getDisplayChildNumber(){
		return saveDisplayChildNumber;
	}
	
	/**
	 * The grid screen stores 2 here before opening the editor.
	 */
	public void setactivityNumber(int no){
		activityNumber = no;
	}
	
	public int getactivityNumber(){
		return activityNumber;
	}
	
}
