/*
 * Builds a send intent for one JPEG file with a fixed subject and promotional body text, and opens
 * the system app picker so the user chooses which app sends it.
 */
package com.evberel.photoeditor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class SendMailUtil {
	public static void sendIntent(String imgName, Context c) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("image/jpeg");
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		sendIntent.putExtra(Intent.EXTRA_SUBJECT,
				"See this cool Android Application");
		sendIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Hi,\n I found this really useful app on google play store 'Photo Grid'."
								+ "You can Collage your multiple photos and post them to Facebook,"
								+ "twitter etc. Download this app for free at: https://play.google.com/store/apps/details?id=com.evberel.photogrid");
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgName)));
		// createChooser makes the picker appear every time instead of reusing a default app for
		// this action.
		c.startActivity(Intent.createChooser(sendIntent, "Share Via:"));
	}
}
