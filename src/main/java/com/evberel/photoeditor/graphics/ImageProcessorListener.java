/*
 * Callback pair: one call when a processing run starts, one with the resulting bitmap when it
 * ends.
 */
package com.evberel.photoeditor.graphics;

import android.graphics.Bitmap;

public interface ImageProcessorListener
{
	void onProcessStart();

	void onProcessEnd(Bitmap processedBitmap);
}
