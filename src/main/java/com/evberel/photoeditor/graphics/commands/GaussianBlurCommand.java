/*
 * Blurs a bitmap by convolving it with a fixed 3x3 Gaussian-shaped kernel through
 * ConvolutionMatrix, weighting the center pixel most and the corners least.
 */
package com.evberel.photoeditor.graphics.commands;

import android.graphics.Bitmap;

import com.evberel.photoeditor.graphics.ConvolutionMatrix;

public class GaussianBlurCommand implements ImageProcessingCommand
{
	private final static String ID = "com.evberel.photoeditor.graphics.commands.GaussianBlurCommand"; 
	
	private double GaussianBlurConfig[][] = 
	{
	
    { 1, 2, 1 },
		
    { 2, 4, 2 },
		
    { 1, 2, 1 } 
		
	};
	

	@Override
	public Bitmap process(Bitmap orriginal)
	{
		ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
		
		convMatrix.applyConfig(GaussianBlurConfig);
		
		// Factor equals the kernel's weight sum, 1+2+1+2+4+2+1+2+1 = 16.
		convMatrix.Factor = 16;
		
		convMatrix.Offset = 0;
		
		return ConvolutionMatrix.computeConvolution(orriginal, convMatrix);
	}

	@Override
	public final String getId()
	{
		return ID;
	}
}
