/*
 * Shows a grid of social providers and, once one is authorized, opens the post dialog. The
 * constructor builds a SocialAuthAdapter around its own ResponseListener and hands it to the grid
 * adapter, so a tap there leads to authorization whose completion is received here. On completion
 * a ShareDialogContent is opened with the same adapter.
 */
package com.norveren.shareActivity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.Toast;

import com.evberel.photogrid.R;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;

public class MediaShareDialog extends Dialog
{

	/**
	 * Static and reassigned by each constructor, so the latest dialog's adapter is the one every
	 * instance uses.
	 */
	private static SocialAuthAdapter mAdapter;
	Context ctx;
	private String providerName;
	public static int pos;

	public MediaShareDialog(Context context)
	{
		super(context);
		ctx = context;
		this.setTitle("Select To Share ");
		this.setContentView(R.layout.sharedialog_grid);
		// The adapter must exist before the grid adapter is built, since each cell's click handler
		// calls it.
		mAdapter = new SocialAuthAdapter(new ResponseListener());
		// adding controls to context
		GridView grid1 = (GridView) findViewById(R.id.gridView1);
		grid1.setAdapter(new CustumShareAdapter(context, mAdapter));
	}

	private final class ResponseListener implements DialogListener
	{

		@Override
		public void onBack()
		{
		}

		public void onCancel()
		{
		}

		/**
		 * The completion bundle's "provider" entry names the connected service for the toast; the
		 * same adapter is then passed on so the post dialog can use the login.
		 */
		public void onComplete(Bundle valueBundle)
		{
			providerName = valueBundle.getString("provider");
			Toast.makeText(ctx, providerName + " connected", Toast.LENGTH_SHORT)
					.show();
			ShareDialogContent shc = new ShareDialogContent(ctx, mAdapter);
			shc.show();
		}

		@Override
		public void onError(SocialAuthError socialError)
		{
			socialError.printStackTrace();
		}

	}
}
