/*
 * Walks external storage at startup and lists each folder that directly contains a non-empty .png
 * or .jpg file, showing that file as a downscaled preview. Tapping a folder opens GalleryActivity
 * with the folder name and the "type" extra passed through. returnList and firstFile are parallel
 * lists filled by fill, where index i holds a folder name and its preview file. The adapter and
 * the click handler read both by list position.
 */
package com.evberel.photogrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class ShowImageFolder extends Activity {

	// Banner ad
	private AdView adView;

	File currentDir;
	String folderName = "";
	int type;
	ArrayList<String> returnList = new ArrayList<String>();
	ArrayList<String> firstFile = new ArrayList<String>();

	int fuctionCall = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image_folder);

		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		Bundle b1 = getIntent().getExtras();
		type = b1.getInt("type");

		// The whole tree is walked here, before the list is built.
		currentDir = Environment.getExternalStorageDirectory();
		fill(currentDir);

		ListView mylist = (ListView) findViewById(R.id.mylist);

		mylist.setAdapter(new MyAdapter(ShowImageFolder.this,
				R.layout.imgfoldername, returnList));

		mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent intent = new Intent(getApplicationContext(),
						GalleryActivity.class);

				// Only the folder name is sent; GalleryActivity matches it as a path segment.
				intent.putExtra("foldername", returnList.get(position));
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
	}

	// Walks the folder tree, skipping hidden and cache folders, and records
	// each folder's first non-empty png/jpg image
	private void fill(File mFile) {
		// listFiles returns null for an unreadable folder. The for-each then throws, the catch
		// swallows it, and the scan goes on in the parent folder.
		File[] subFiles = mFile.listFiles();

		String lookupFile = null;
		String fileExt = null;
		boolean recorded = false;

		// The catch wraps the whole loop, so an exception also stops the remaining entries of this
		// folder.
		try {
			for (File ff : subFiles) {

				String cacheName = "cache";
				if (ff.isDirectory()) {
					String filename = ff.getName();

					// Skips names starting with a dot and any name containing "cache" in any case,
					// such as ".thumbnails" or "MyCache".
					if (filename.indexOf(".") == 0
							|| filename.toLowerCase().contains(
									cacheName.toLowerCase())) {
						continue;
					}
					fill(ff);
				} else if (!recorded) {

					lookupFile = ff.toString();
					// Text after the last dot: "a.b.JPG" gives "JPG". A name with no dot gives the
					// whole name, because lastIndexOf returns -1.
					fileExt = lookupFile
							.substring(lookupFile.lastIndexOf(".") + 1);
					long fileSize = ff.length();

					if ((fileExt.equalsIgnoreCase("png")
							|| fileExt.equalsIgnoreCase("PNG")
							|| fileExt.equalsIgnoreCase("jpg") || fileExt
								.equalsIgnoreCase("JPG")) && fileSize != 0) {

						// Only the folder name is stored, not its path. One image is recorded per
						// folder; subfolders listed after it are still walked.
						returnList.add(ff.getParentFile().getName());
						firstFile.add(ff.getAbsolutePath());
						recorded = true;
					}

				}

			}
		} catch (Exception e) {
		}

	}

	public Bitmap decodeFile(String f) {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			BitmapFactory.decodeFile(f, o);

			int scale = 1;
			// Doubles the scale while half the scaled size is still at least 60 on both sides. For
			// 1000x800: 1 to 2 to 4 to 8, then stops at 62x50, giving an inSampleSize of 8 and
			// about 125x100.
			while (o.outWidth / scale / 2 >= 60
					&& o.outHeight / scale / 2 >= 60) {
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			b = BitmapFactory.decodeFile(f, o2);

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return b;
	}

	public class MyAdapter extends ArrayAdapter<String> {
		public MyAdapter(Context context, int textViewResourceId,
				ArrayList<String> objects) {
			super(context, textViewResourceId, objects);

		}

		/**
		 * The preview is decoded from disk on each bind, and position indexes both parallel lists.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.imgfoldername, parent, false);
			}

			TextView textfilePath = (TextView) row.findViewById(R.id.title);
			ImageView frtImg = (ImageView) row.findViewById(R.id.img);

			frtImg.setImageBitmap(decodeFile(firstFile.get(position)));
			textfilePath.setText(returnList.get(position));

			return row;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		returnList.clear();
		// Clears both lists so a new instance starts its scan from empty lists.
		firstFile.clear();
	}
}
