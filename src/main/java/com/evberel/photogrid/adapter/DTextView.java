/*
 * Drags the view with the finger: the press records the offset between the view's position and the
 * raw touch point, and each move keeps that offset.
 */
package com.evberel.photogrid.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView that the user drags with a finger; it stays within its parent.
 */
public class DTextView extends TextView {
	private float dx, dy;

	public DTextView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		View parent = (View) getParent();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dx = getX() - event.getRawX();
			dy = getY() - event.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Clamps x to 0 through the parent's width minus the view's own width. With a parent
			// of 500 and a view of 100, a drag to 450 stops at 400.
			setX(Math.max(0, Math.min(event.getRawX() + dx, parent.getWidth() - getWidth())));
			setY(Math.max(0, Math.min(event.getRawY() + dy, parent.getHeight() - getHeight())));
			return true;
		}
		return super.onTouchEvent(event);
	}
}
