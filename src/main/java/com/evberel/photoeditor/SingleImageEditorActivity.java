/*
 * Reuses the whole editor for a single picked photo. Only three things change: the layout, the
 * source, which is the first selected path decoded afresh, and ok, which opens FinalActivity for
 * one image.
 */
package com.evberel.photoeditor;

import android.content.Intent;
import android.graphics.Bitmap;

import com.evberel.photogrid.GalleryActivity;
import com.evberel.photogrid.R;
import com.evberel.photogrid.grid.FinalActivity;
import com.evberel.photogrid.grid.Grid2Activity;

/**
 * The editor on the first photo picked, for the single-image choice; next opens FinalActivity on
 * the edited photo.
 */
public class SingleImageEditorActivity extends EditorActivity
{
	@Override
	protected int getLayout()
	{
		return R.layout.singleimageeditor;
	}

	@Override
	protected Bitmap getSourceBitmap()
	{
		return Grid2Activity.decodeFile(GalleryActivity.selectedImagePath.get(0));
	}

	@Override
	protected void apply()
	{
		Intent intent = new Intent(this, FinalActivity.class);
		intent.putExtra("image_count", 1);
		// Unlike the grid editor, this one is not finished and stays under FinalActivity.
		startActivity(intent);
	}
}
