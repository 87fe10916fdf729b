/*
 * Keeps two bitmaps in one shared object, created lazily, so every caller of getInstance sees the
 * same first and second images.
 */
package com.evberel.photogrid.grid;

import android.graphics.Bitmap;

public class SaveFinalImageBitmap {

    private  Bitmap savedFirstBitmap;
    private Bitmap savedSecondBitmap;
    private static SaveFinalImageBitmap instance = null;

    /**
     * The first call creates the instance; later calls return that same object.
     */
    public static SaveFinalImageBitmap getInstance() {
        if(instance == null) {
            instance = new SaveFinalImageBitmap();
        }
        return instance;
    }

    public void setFirstBitmap(Bitmap bitmap) {
        savedFirstBitmap = bitmap;
    }

    /**
     * Returns null until setFirstBitmap is called; the second getter behaves likewise.
     */
    public Bitmap getFirstBitmap() {
        return savedFirstBitmap;
    }

    public void setSecondBitmap(Bitmap bitmap) {
        savedSecondBitmap = bitmap;
    }

    public Bitmap getSecondBitmap() {
        return savedSecondBitmap;
    }

}
