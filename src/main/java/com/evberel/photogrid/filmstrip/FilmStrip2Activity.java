/*
 * Shows two photos picked in GalleryActivity in a ViewFlipper whose children 0 and 1 each have
 * their own pair of image views, with buttons to flip, save, share, email and rate. onCreate
 * decodes both photos once into img1 and img2, and the change handler copies them into the views
 * of whichever child it flips to. Save and email both go through saveandforward, which renders the
 * displayed child's root view to a timestamped JPEG and records its name in filename. Because
 * filename persists, the first successful save is reused by every later save or email press on
 * this screen.
 */
package com.evberel.photogrid.filmstrip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norveren.shareActivity.MediaShareDialog;
import com.evberel.photogrid.GalleryActivity;
import com.evberel.photogrid.R;
import com.evberel.photogrid.grid.SaveFinalImageBitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FilmStrip2Activity extends Activity {
	/**
	 * Base name, without extension, of the JPEG written by saveandforward; null until a save
	 * succeeds and reset to null when one fails, so it doubles as the "already saved" flag for
	 * save and email.
	 */
	String filename;
	Gallery gallery;
	ArrayList<String> mSelectedPath;
	Bitmap img1,img2;

	/**
	 * onCreate creates this folder with mkdirs before any save, and share() rebuilds the
	 * attachment path from it plus filename.
	 */
	private static File APP_FILE_PATH = new File("/sdcard/Photo_Grid/");
	ViewFlipper vf;
	private ProgressDialog m_ProgressDialog = null;
	/**
	 * Run on a background thread by the save button; it only waits, then hands the dismissal back
	 * to the UI thread.
	 */
	private Runnable savingPause;
	int w,h;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filmstrip2);

		adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);

		Display mDisplay = this.getWindowManager().getDefaultDisplay();
		w=mDisplay.getWidth();
		h=mDisplay.getHeight();

		 savingPause = new Runnable(){
	             public void run() {
	                 waitThenDismiss();
	             }
	         };
		APP_FILE_PATH.mkdirs();
		vf=(ViewFlipper)findViewById(R.id.view_flipper);
		final ImageView iv1 = (ImageView)findViewById(R.id.imageView1);
		final ImageView iv2 = (ImageView)findViewById(R.id.imageView2);
		final ImageView iv3 = (ImageView)findViewById(R.id.imageView3);
		final ImageView iv4 = (ImageView)findViewById(R.id.imageView4);
		ImageButton share = (ImageButton)findViewById(R.id.share);
		ImageButton save = (ImageButton)findViewById(R.id.save);
		final ImageButton change = (ImageButton)findViewById(R.id.change);
		mSelectedPath = GalleryActivity.selectedImagePath;
    	// Needs at least two entries in GalleryActivity.selectedImagePath, or get throws and the
    	// screen never opens. Both photos are downsampled through decodeFile.
    	img1 = decodeFile(mSelectedPath.get(0));
		img2 = decodeFile(mSelectedPath.get(1));

		change.setImageResource(R.drawable.change);
		iv1.setImageBitmap(img1);
		iv2.setImageBitmap(img2);

		// Each branch swaps the button icon, advances the flipper and reloads the bitmaps into the
		// views of the child about to show; at any child index other than 0 or 1 a press does
		// nothing.
		change.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ImageButton view = (ImageButton)v;
				if(vf.getDisplayedChild()==0){
					view.setImageResource(R.drawable.change2);
					vf.showNext();
					iv3.setImageBitmap(img1);
					iv4.setImageBitmap(img2);
				}
				else if(vf.getDisplayedChild()==1){
					view.setImageResource(R.drawable.change);
					vf.showNext();
					iv1.setImageBitmap(img1);
					iv2.setImageBitmap(img2);
				}
			}

		});

		save.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try {
					if(filename==null)
                        saveandforward();
                    // A failed save leaves filename unset and shows its message, not the dialog.
                    if(filename==null)
                        return;
                    // The save above already ran on the UI thread, so by the time the dialog
                    // appears the file is written; this thread only decides how long the dialog
                    // stays.
                    Thread thread =  new Thread(null, savingPause, "MagentoBackground");
	                thread.start();
	                // The dialog is assigned after the thread starts. The 3000 ms sleep in
	                // waitThenDismiss covers the gap before dismissProgress reads m_ProgressDialog.
	                m_ProgressDialog = ProgressDialog.show(FilmStrip2Activity.this,
	                     "Please wait...", "Saving...", true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		share.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The displayed child is captured from its drawing cache and handed to the
				// SaveFinalImageBitmap singleton before the dialog opens; no file is written and
				// filename is not touched.
				View share = vf.getCurrentView();
	        	share.setDrawingCacheEnabled(true);
	        	SaveFinalImageBitmap.getInstance().setSecondBitmap(share.getDrawingCache());
	        	MediaShareDialog dialog = new MediaShareDialog(FilmStrip2Activity.this);
	            dialog.show();
			}
		});

		findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				share();
		    }
		});

		findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
	        
	        public void onClick(View v) {
	            Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.evberel.photogrid"));
	            startActivity(i);
	        }
		});
	}

	/**
	 * Saves the current layout first if nothing has been saved yet, then attaches that JPEG as a
	 * file Uri. If the save fails, saveandforward has already shown its toast and no chooser is
	 * started.
	 */
	protected void share() {
		Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("image/jpg");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        email.putExtra(Intent.EXTRA_SUBJECT, "See this cool Android Application");
        email.putExtra(
                        Intent.EXTRA_TEXT,
                        "Hi,\n I found this really cool app on google play store 'Photo Grid'."
                        + "You can Collage your multiple photos and post them to Facebook,twitter. "
                        + "Download this app for free at: https://play.google.com/store/apps/details?id=com.evberel.photogrid");
                	 if(filename==null)
                         saveandforward();
                	 if(filename==null)
                         return;
		          
                     Uri uri = Uri.fromFile(new File(APP_FILE_PATH,filename+".jpg")); 
                      email.putExtra(Intent.EXTRA_STREAM, uri);
                      startActivity(Intent.createChooser(email, "Share Via"));
        
	}

	private void saveandforward() {
		try {
	    	View view=null;
	    	int layout_no=vf.getDisplayedChild();
	        // Only children 0 to 5 map to a root view. Any other index leaves view null, and the
	        // catch below ends the save with filename unset.
	        switch(layout_no)
	        {
		        case 0:
		        	view=findViewById(R.id.one);
			        break;
		        case 1:
		        	view=findViewById(R.id.two);
			        break;
		        case 2:
		        	view=findViewById(R.id.three);
			        break;
		        case 3:
		        	view=findViewById(R.id.four);
			        break;
		        case 4:
		        	view=findViewById(R.id.five);
			        break;
		        case 5:
		        	view=findViewById(R.id.six);
			        break;
	        }
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			// The drawing cache holds the root view as currently drawn, so the JPEG has the view's
			// on-screen size.
			Bitmap bitmp = view.getDrawingCache();
	    	Calendar cal = Calendar.getInstance();
	 	    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	 	    // The name is set before the file is written, which is why the catch below must clear
	 	    // it again when writing fails.
	 	    filename = sdf.format(cal.getTime());
	 	    File file = new File(APP_FILE_PATH,filename+".jpg");
	 	    // Quality 100 is JPEG's highest setting; try-with-resources closes the stream even if
	 	    // compress throws.
	 	    try (FileOutputStream out = new FileOutputStream(file)) {
				bitmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
	 	    }
	 	    // Asks the media scanner to add the new JPEG, so it shows up in gallery apps.
	 	    MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
	 	} catch (Exception e) {
	 		e.printStackTrace();
	 		// Callers test filename right after this call, so clearing it makes them skip the
	 		// dialog or the email.
	 		filename=null;
	 		Toast.makeText(getApplicationContext(), "Photo not saved", Toast.LENGTH_SHORT).show();
	 	}
	}

	// Keeps the progress dialog up for a moment, then dismisses it on the UI thread.
	private void waitThenDismiss() {
        try {
        	Thread.sleep(3000);
        } catch (Exception e) {

        }
        // An interrupted sleep is ignored, so the dismissal is still posted, only sooner.
        runOnUiThread(dismissProgress);
    }
    

	private Runnable dismissProgress = new Runnable() {
        public void run() {
                m_ProgressDialog.dismiss();
        }
    };
    
	/**
	 * Decodes a photo at reduced size in two passes: a bounds-only pass reads width and height,
	 * then scale doubles while both halved dimensions stay at least 70 pixels, and the real decode
	 * uses that power-of-two inSampleSize. For 1000x800, scale goes 1, 2, 4, 8 and stops since
	 * 1000/8/2 is 62, giving about 125x100. Any Throwable, including running out of memory, is
	 * printed and null returned; an unreadable path leaves bounds too small to loop, and the
	 * second decode returns null.
	 */
	public Bitmap decodeFile(String filePath) {
		Bitmap b=null;
		try
		{
		//Decode image size only
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath,o);
        int IMAGE_MAX_SIZE=70;
        //Find the correct scale value. It should be the power of 2.
        int scale=1;
        while(o.outWidth/scale/2>= IMAGE_MAX_SIZE && o.outHeight/scale/2>=IMAGE_MAX_SIZE)
            scale*=2;

        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize=scale;
        b=BitmapFactory.decodeFile(filePath, o2);
		}
		 catch (Throwable e) {
			e.printStackTrace();
		 } 
	    return b;
	}
}
