/*
 * Lets the user post the stored final image with a typed message to an authorized provider. The
 * constructor sets the layout, then initialise looks up the views and loads the bitmap from
 * SaveFinalImageBitmap, then addListener wires the post button. A click closes this dialog, shows
 * a progress dialog and starts an async upload; UploadImageListener closes the progress dialog and
 * toasts the outcome.
 */
package com.norveren.shareActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evberel.photogrid.R;
import com.evberel.photogrid.grid.SaveFinalImageBitmap;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class ShareDialogContent extends Dialog
{
	private Context context;
	private SocialAuthAdapter mAdapter;
	private String messageValue;
	private Button postButton;
	private EditText editBox;
	private ImageView imageView;
	private Bitmap bitmapToShare;

	private ProgressDialog mDialog;

	public ShareDialogContent(Context context, SocialAuthAdapter adapter)
	{
		super(context);
		this.context = context;
		this.mAdapter = adapter;
		// Created once here, shown on post and dismissed in either UploadImageListener callback.
		mDialog = new ProgressDialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setMessage("Please wait...");
		this.setTitle("Update Your Status");
		this.setContentView(R.layout.sharedialog_content);
		// initialise must run before addListener, since addListener uses postButton, which
		// initialise assigns.
		initialise();
		addListener();
	}

	private void addListener()
	{
		postButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// This dialog closes first, so only the progress dialog stays up while the upload
				// runs.
				dismiss();
				messageValue = editBox.getText().toString();
				mDialog.show();

				String appurl = "http://play.google.com/store/apps/details?id="
						+ context.getPackageName();

				try
				{
					// The posted text is the message, a space, then the app's store link built
					// above; a failure thrown while starting the upload is only printed and leaves
					// the progress dialog showing.
					mAdapter.uploadImageAsync(messageValue + " " + appurl,
							"icon.png", bitmapToShare, 0, new UploadImageListener());
				} catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});
	}

	private void initialise()
	{

		imageView = (ImageView) findViewById(R.id.sharedialog_imageView);
		// The bitmap is read once at construction, so later changes to the singleton don't reach
		// this dialog.
		bitmapToShare = SaveFinalImageBitmap.getInstance().getSecondBitmap();

		imageView.setImageBitmap(bitmapToShare);

		editBox = (EditText) findViewById(R.id.sharedialog_edit_text);

		postButton = (Button) findViewById(R.id.sharedialog_post_button);

	}

	private final class UploadImageListener implements
			SocialAuthListener<Integer>
	{


		@Override
		public void onError(SocialAuthError error)
		{
			mDialog.dismiss();
			Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onExecute(String provider, Integer status)
		{
			mDialog.dismiss();
			// HTTP 200, 201 and 204 count as success; any other status is reported as not updated.
			if (status == 200 || status == 201 || status == 204)
			{
				Toast.makeText(context, "Status Updated on " + provider,
						Toast.LENGTH_SHORT).show();
			} else
			{
				Toast.makeText(context, "Status not Updated on " + provider,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
