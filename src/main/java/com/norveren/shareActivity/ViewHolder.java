package com.norveren.shareActivity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * class for maintaining view for each item of the share grid
 */
public class ViewHolder
{
	/**
	 * LOGIN and LOGOUT are the values for LOGIN_STATUS, which starts as LOGOUT.
	 */
	public static final int LOGIN = 1;
	public static final int LOGOUT = 0;
	public static int LOGIN_STATUS = LOGOUT;

	ImageView icon;
	TextView title;
	LinearLayout itemLayout;
}
