/*
 * Applies a kernel to every pixel of a bitmap and returns a new ARGB_8888 bitmap, leaving the
 * source as it was. Callers fill Matrix, through applyConfig or directly, and may set Factor and
 * Offset before they call computeConvolution.
 */
package com.evberel.photoeditor.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A square convolution kernel. Each colour channel of a pixel becomes the weighted sum of its
 * neighbours divided by Factor, plus Offset, kept within 0 to 255; alpha stays. Neighbours beyond
 * the edge repeat the edge pixel.
 */
public class ConvolutionMatrix
{
	public double[][] Matrix;
	public double Factor = 1;
	public double Offset = 0;

	public ConvolutionMatrix(int size)
	{
		Matrix = new double[size][size];
	}

	/**
	 * Copies the rows of config into Matrix. config needs at least size rows of at least size
	 * values each, and any extra values are ignored.
	 */
	public void applyConfig(double[][] config)
	{
		for (int y = 0; y < Matrix.length; y++)
		{
			System.arraycopy(config[y], 0, Matrix[y], 0, Matrix.length);
		}
	}

	public static Bitmap computeConvolution(Bitmap src, ConvolutionMatrix matrix)
	{
		int width = src.getWidth();
		int height = src.getHeight();
		int size = matrix.Matrix.length;
		int[] pixels = new int[width * height];
		int[] result = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);

		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				double red = 0, green = 0, blue = 0;
				for (int j = 0; j < size; j++)
				{
					// Clamps the row. With size 3 at y = 0, j = 0 reads row max(-1, 0) = 0, which
					// repeats the top edge. An even size covers offsets -size/2 to size/2 - 1.
					int py = Math.min(Math.max(y + j - size / 2, 0), height - 1);
					for (int i = 0; i < size; i++)
					{
						int px = Math.min(Math.max(x + i - size / 2, 0), width - 1);
						int pixel = pixels[py * width + px];
						red += Color.red(pixel) * matrix.Matrix[j][i];
						green += Color.green(pixel) * matrix.Matrix[j][i];
						blue += Color.blue(pixel) * matrix.Matrix[j][i];
					}
				}
				result[y * width + x] = Color.argb(Color.alpha(pixels[y * width + x]),
						channel(red, matrix), channel(green, matrix), channel(blue, matrix));
			}
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		output.setPixels(result, 0, width, 0, 0, width, height);
		return output;
	}

	private static int channel(double sum, ConvolutionMatrix matrix)
	{
		// Truncates toward zero before clamping. A sum of 600 with Factor 2 and Offset 10 gives
		// 310, which is clamped to 255.
		return Math.min(Math.max((int) (sum / matrix.Factor + matrix.Offset), 0), 255);
	}
}
