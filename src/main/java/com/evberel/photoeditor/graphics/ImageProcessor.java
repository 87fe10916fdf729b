/*
 * Holds the bitmap being edited in a lazily created singleton that several activities share.
 * runCommand tells the listener it has started, then runs the command on a new thread against the
 * bitmap held at call time. When the command ends it posts back to the main looper, which stores
 * the result and announces it.
 */
package com.evberel.photoeditor.graphics;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.evberel.photoeditor.graphics.commands.ImageProcessingCommand;

/**
 * The one instance holding the bitmap being edited. A command runs on it away from the UI thread;
 * the listener hears of the start at once and of the end, with the new bitmap, on the UI thread.
 */
public class ImageProcessor
{
	private static ImageProcessor instance = null;
	private Bitmap bitmap;

	public static ImageProcessor getInstance()
	{
		if (instance == null)
			instance = new ImageProcessor();
		return instance;
	}

	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public void runCommand(final ImageProcessingCommand command,
			final ImageProcessorListener listener)
	{
		listener.onProcessStart();
		// Captured now, so a second command started before the first ends works on the same
		// source. Whichever finishes last replaces the other.
		final Bitmap source = bitmap;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			public void run()
			{
				final Bitmap processed = command.process(source);
				handler.post(new Runnable()
				{
					public void run()
					{
						bitmap = processed;
						listener.onProcessEnd(processed);
					}
				});
			}
		}).start();
	}
}
