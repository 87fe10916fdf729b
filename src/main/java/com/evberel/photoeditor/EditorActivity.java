/*
 * Runs image commands on one photo of a grid and hands the result back to that grid. onCreate puts
 * the bitmap from getSourceBitmap into the ImageProcessor singleton and shows it. Each tap in the
 * command gallery runs the matching command on whatever bitmap ImageProcessor holds at that
 * moment, so effects stack. This activity hears back through onProcessStart and onProcessEnd,
 * which toggle the progress bar and show the new bitmap. Subclasses change the layout, the source
 * and what ok does through getLayout, getSourceBitmap and apply.
 */
package com.evberel.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evberel.photoeditor.graphics.ImageProcessor;
import com.evberel.photoeditor.graphics.ImageProcessorListener;
import com.evberel.photoeditor.graphics.commands.EmbossCommand;
import com.evberel.photoeditor.graphics.commands.EmptyCommand;
import com.evberel.photoeditor.graphics.commands.GaussianBlurCommand;
import com.evberel.photoeditor.graphics.commands.ImageProcessingCommand;
import com.evberel.photoeditor.graphics.commands.MirrorCommand;
import com.evberel.photoeditor.graphics.commands.RotateCommand;
import com.evberel.photogrid.R;
import com.evberel.photogrid.grid.Grid2Activity;
import com.evberel.photogrid.grid.Grid3Activity;
import com.evberel.photogrid.grid.Grid4Activity;
import com.evberel.photogrid.grid.Grid5Activity;
import com.evberel.photogrid.grid.Grid6Activity;
import com.evberel.photogrid.grid.Grid7Activity;
import com.evberel.photogrid.grid.SaveBitmap;

/**
 * Edits the photo selected in a grid (SaveBitmap's slot for getImageViewNumber) through
 * ImageProcessor. Each command picked runs on the bitmap as it stands; ok returns to the grid that
 * getactivityNumber names with filterClicked = 1, cancel leaves the grid as it was.
 */
public class EditorActivity extends Activity implements ImageProcessorListener
{
	/**
	 * Indexed by grid size minus 2, as apply does it: a grid of 2 opens Grid2Activity at index 0,
	 * and a grid of 7 opens Grid7Activity at index 5.
	 */
	private static final Class<?>[] GRIDS = { Grid2Activity.class, Grid3Activity.class,
			Grid4Activity.class, Grid5Activity.class, Grid6Activity.class, Grid7Activity.class };

	/**
	 * Labels for the gallery. A tap at position i runs commands[i], so the two arrays must keep
	 * the same length and order.
	 */
	private final String[] commandNames = { "None", "Emboss", "Blur", "Rotate Left",
			"Rotate Right", "Mirror Horizontal", "Mirror Vertical" };
	/**
	 * One instance per entry, reused on every tap. The two rotations differ only in their angle of
	 * -90 or 90, and the two mirrors only in their flag.
	 */
	private final ImageProcessingCommand[] commands = { new EmptyCommand(),
			new EmbossCommand(), new GaussianBlurCommand(), new RotateCommand(-90),
			new RotateCommand(90), new MirrorCommand(MirrorCommand.FLIP_HORIZONTAL),
			new MirrorCommand(MirrorCommand.FLIP_VERTICAL) };

	private ImageView imageView;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getLayout());
		imageView = (ImageView) findViewById(R.id.image_view);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Must happen before the gallery is wired, since every command reads ImageProcessor's
		// bitmap and not the one the view shows.
		ImageProcessor.getInstance().setBitmap(getSourceBitmap());
		imageView.setImageBitmap(ImageProcessor.getInstance().getBitmap());

		Gallery filters = (Gallery) findViewById(R.id.filter_gallery);
		filters.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_gallery_item, commandNames));
		filters.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Works on the bitmap left by the previous command, so picking Rotate Left twice
				// turns the photo by -180 in total. None runs EmptyCommand.
				ImageProcessor.getInstance().runCommand(commands[position], EditorActivity.this);
			}
		});
		findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				apply();
			}
		});
		findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	/**
	 * Overridden by SingleImageEditorActivity. Any layout returned must hold image_view,
	 * progressBar, filter_gallery, ok_button and cancel_button.
	 */
	protected int getLayout()
	{
		return R.layout.editor;
	}

	protected Bitmap getSourceBitmap()
	{
		// Reads the slot that ImageViewTouch last stored, out of the bitmaps the grid saved just
		// before it opened the editor.
		return SaveBitmap.getInstance().getBitmap(SaveBitmap.getInstance().getImageViewNumber());
	}

	/**
	 * Reopens the grid in place of the one below, which reads the edited bitmap from
	 * ImageProcessor.
	 */
	protected void apply()
	{
		// getactivityNumber is the grid size stored before the editor opened, and it must be 2 to
		// 7. With 4 the index is 2, which gives Grid4Activity.
		Intent intent = new Intent(this, GRIDS[SaveBitmap.getInstance().getactivityNumber() - 2]);
		intent.putExtra("filterClicked", 1);
		// With CLEAR_TOP, the existing grid of that class and everything above it are finished. A
		// fresh grid is then created and reads filterClicked in onCreate.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onProcessStart()
	{
		// Called on the caller's thread before the command starts; for a gallery tap that is the
		// UI thread.
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onProcessEnd(Bitmap processedBitmap)
	{
		// Arrives on the main thread through ImageProcessor's handler, so the views can be changed
		// directly.
		progressBar.setVisibility(View.GONE);
		imageView.setImageBitmap(processedBitmap);
	}
}
