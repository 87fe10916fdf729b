/*
 * Rotates a bitmap by a stored angle in degrees, always kept within 0..359 by setAngle, using a
 * rotation matrix applied to the whole source.
 */
package com.evberel.photoeditor.graphics.commands;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateCommand implements ImageProcessingCommand
{
	private final static String ID = "com.evberel.photoeditor.graphics.commands.RotateCommand";

	private static final int FULL_ANGLE = 360;
	private int angle = 0;

	public RotateCommand()
	{
		// do Nothing
	}

	public RotateCommand(int rotateAngle)
	{
		this.setAngle(rotateAngle);
	}

	@Override
	public Bitmap process(Bitmap orriginal)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		try 
		{
			// Blocks the calling thread for 300 ms before rotating; an interruption is only
			// printed and the rotation still runs.
			Thread.sleep(300);
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
		return Bitmap.createBitmap(orriginal, 0, 0, orriginal.getWidth(),
				orriginal.getHeight(), matrix, true);
	}

	public int getAngle()
	{
		return angle;
	}

	public void setAngle(int angle)
	{
		// Java's % keeps the sign, so negatives are shifted up: -90 gives -90, then 270; 450 gives
		// 90.
		int flooredAngle = angle % FULL_ANGLE;
		this.angle = flooredAngle < 0 ? flooredAngle + FULL_ANGLE
				: flooredAngle;

	}

	@Override
	public String getId()
	{
		return ID;
	}

}
