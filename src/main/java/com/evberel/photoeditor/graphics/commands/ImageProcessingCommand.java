/*
 * Contract for one bitmap operation: process maps an input to a result, getId names it.
 */
package com.evberel.photoeditor.graphics.commands;

import android.graphics.Bitmap;

public interface ImageProcessingCommand
{
	Bitmap process(Bitmap orrigin);

	String getId();
}
