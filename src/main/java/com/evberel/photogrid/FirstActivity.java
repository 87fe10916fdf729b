package com.evberel.photogrid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher: grid, film strip or single-image editor, each opening ShowImageFolder with the
 * "type" that GalleryActivity reads (0 grid, 1 film strip, 3 single-image editor).
 */
public class FirstActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstlayout);
		findViewById(R.id.grid).setOnClickListener(this);
		findViewById(R.id.film).setOnClickListener(this);
		findViewById(R.id.single).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, ShowImageFolder.class);
		switch (v.getId()) {
		case R.id.grid:
			intent.putExtra("type", 0);
			break;
		case R.id.film:
			intent.putExtra("type", 1);
			break;
		case R.id.single:
			intent.putExtra("type", 3);
			break;
		}
		startActivity(intent);
	}
}
