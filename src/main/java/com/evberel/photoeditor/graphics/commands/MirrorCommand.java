/*
 * Flips a bitmap about one axis by building a scale matrix with -1 on that axis and redrawing the
 * whole source through it. The no-argument constructor picks the horizontal flip.
 */
package com.evberel.photoeditor.graphics.commands;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class MirrorCommand implements ImageProcessingCommand
{
	public static final int FLIP_HORIZONTAL = 2;
	public static final int FLIP_VERTICAL = 1;

	private static final String ID = "com.evberel.photoeditor.graphics.commands.MirrorCommand";
	private int type;

	// default mirror type is horizontal
	public MirrorCommand()
	{
		this.type = FLIP_HORIZONTAL;
	}

	public MirrorCommand(int type)
	{
		this.type = type;
	}

	@Override
	public Bitmap process(Bitmap orriginal)
	{
		Matrix matrix = new Matrix();
		if (type == FLIP_VERTICAL)
		{
			matrix.preScale(1.0f, -1.0f);
		} else if (type == FLIP_HORIZONTAL)
		{
			matrix.preScale(-1.0f, 1.0f);
		} else
		{
			// A type other than the two flip constants yields null instead of a bitmap.
			return null;
		}

		// The full source rectangle is redrawn through the matrix into a new bitmap, with
		// filtering enabled.
		return Bitmap.createBitmap(orriginal, 0, 0, orriginal.getWidth(),
				orriginal.getHeight(), matrix, true);
	}

	@Override
	public String getId()
	{
		return ID;
	}

}
