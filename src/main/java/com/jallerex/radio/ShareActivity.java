/*
 * Builds a plain-text send intent whose text names the app and links its store page by package
 * name, then shows it through the system chooser titled with the app name. The activity finishes
 * right after starting the chooser, so it never shows a screen of its own and the caller's screen
 * stays beneath the chooser.
 */
package com.jallerex.radio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.welrevan.radioislam.R;

/**
 * The action bar's share action: offers a line inviting to the app, then closes.
 */
public class ShareActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, "Dengarkan radio Islam dengan aplikasi "
				+ getString(R.string.app_name)
				+ ": https://play.google.com/store/apps/details?id=" + getPackageName());
		startActivity(Intent.createChooser(share, getString(R.string.app_name)));
		finish();
	}
}
