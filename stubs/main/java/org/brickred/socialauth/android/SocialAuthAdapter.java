/*
 * Stand-in for SocialAuth's adapter to the social networks, which no server can be reached for
 * here. Sign-in succeeds at once; an upload writes the picture and its message into a folder of
 * the app's files named after the provider and reports status 200, or an error when there is no
 * picture or the write fails.
 */
package org.brickred.socialauth.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SocialAuthAdapter {

	public enum Provider {
		FACEBOOK, TWITTER, FOURSQUARE, FLICKR;

		@Override
		public String toString() {
			return name().toLowerCase();
		}
	}

	private final DialogListener listener;
	private Context context;
	private Provider provider;

	public SocialAuthAdapter(DialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignored in this stub; SocialAuth records the callback URL that the provider's sign-in
	 * returns to.
	 */
	public void addCallBack(Provider provider, String callBack) {
	}

	public void authorize(Context context, Provider provider) {
		this.context = context;
		this.provider = provider;
		Bundle values = new Bundle();
		values.putString("provider", provider.toString());
		listener.onComplete(values);
	}

	public void uploadImageAsync(final String message, final String fileName,
			final Bitmap bitmap, int quality, final SocialAuthListener<Integer> listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (bitmap == null) {
					listener.onError(new SocialAuthError("No picture to upload", null));
					return;
				}
				File folder = new File(context.getFilesDir(), provider.toString());
				try {
					folder.mkdirs();
					try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
						// quality is ignored in this stub, which always writes a lossless PNG,
						// whereas SocialAuth compresses the upload at that quality.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					}
					try (OutputStream out = new FileOutputStream(new File(folder, fileName + ".txt"))) {
						out.write(message.getBytes("UTF-8"));
					}
					listener.onExecute(provider.toString(), 200);
				} catch (IOException e) {
					listener.onError(new SocialAuthError("Upload failed", e));
				}
			}
		});
	}
}
