/*
 * Feeds the share dialog's grid one cell per provider, Facebook and Twitter, each with an icon and
 * a name with its first letter capitalized. Cells are recycled through a ViewHolder kept as the
 * view's tag. Tapping a cell stores its position in MediaShareDialog.pos and asks the shared
 * SocialAuthAdapter to authorize that provider; the outcome goes to the listener that adapter was
 * built with.
 */
package com.norveren.shareActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberel.photogrid.R;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;

@SuppressLint("DefaultLocale")
public class CustumShareAdapter extends BaseAdapter
{

	private final LayoutInflater mInflater;
	private final Context ctx;
	SocialAuthAdapter mAdapter;
	/**
	 * providers and images are parallel arrays: index i of each describes the same cell, so both
	 * must keep the same length and order.
	 */
	private final Provider[] providers = { Provider.FACEBOOK,
			Provider.TWITTER };
	private final int[] images = { R.drawable.facebook, R.drawable.twitter };

	public CustumShareAdapter(Context context, SocialAuthAdapter adapter)
	{
		this.ctx = context;
		mInflater = LayoutInflater.from(ctx);
		this.mAdapter = adapter;
	}

	public int getCount()
	{
		return providers.length;
	}

	public Object getItem(int position)
	{
		// The item is just its position; no separate data object exists.
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("DefaultLocale")
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Only a fresh view is inflated and looked up; a recycled one reuses the holder stored in
		// its tag, avoiding repeated findViewById calls.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.sharedialog_grid_item,
					null);

			holder = new ViewHolder();

			holder.icon = (ImageView) convertView
					.findViewById(R.id.sharedialog_grid_item_thumbnail);

			holder.title = (TextView) convertView
					.findViewById(R.id.sharedialog_grid_item_title);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.shareDialog_grid_layout);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		String textCase = providers[position].toString();

		// Only the first character is upper-cased and the rest kept as is; a provider string of
		// "facebook" would show as "Facebook".
		textCase = String.valueOf(textCase.charAt(0)).toUpperCase()
				+ textCase.substring(1, textCase.length());

		holder.title.setText(textCase);
		holder.icon.setImageResource(images[position]);
		// A new listener is attached on every bind, replacing the one from the view's previous
		// position.
		holder.itemLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Static, so the last tapped position is visible to MediaShareDialog and any other
				// reader without an instance.
				MediaShareDialog.pos = position;
				if (providers[position].equals(Provider.FOURSQUARE))
				{
					mAdapter.addCallBack(Provider.FOURSQUARE,
							"http://play.google.com/store/apps/details?id="
									+ ctx.getPackageName());
				} else if (providers[position].equals(Provider.FLICKR))
				{
					mAdapter.addCallBack(Provider.FLICKR,
							"http://play.google.com/store/apps/details?id="
									+ ctx.getPackageName());
				}
				// Starts the provider's login; success or failure comes back through the
				// DialogListener given to the SocialAuthAdapter constructor.
				mAdapter.authorize(ctx, providers[position]);
			}
		});
		return convertView;
	}
}
