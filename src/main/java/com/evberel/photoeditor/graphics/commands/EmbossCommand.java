/*
 * Embosses a bitmap by convolving it with a fixed 3x3 kernel through ConvolutionMatrix and
 * returning the convolved result.
 */
package com.evberel.photoeditor.graphics.commands;

import android.graphics.Bitmap;

import com.evberel.photoeditor.graphics.ConvolutionMatrix;

public class EmbossCommand implements ImageProcessingCommand
{
	private static final String ID = "com.evberel.photoeditor.graphics.commands.EmbossCommand";

	@Override
	public Bitmap process(Bitmap orriginal)
	{
		ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);

		convMatrix.applyConfig(config);
		// The kernel weights sum to 1 (-2-1+0-1+1+1+0+1+2), which this Factor of 1 matches.
		convMatrix.Factor = 1;
		convMatrix.Offset = 0;

		return ConvolutionMatrix.computeConvolution(orriginal, convMatrix);

	}

	@Override
	public String getId()
	{
		return ID;
	}

	private double[][] config =
	{
	{ -2, -1, 0 },
	{ -1, 1, 1 },
	{ 0, 1, 2 } };

}
