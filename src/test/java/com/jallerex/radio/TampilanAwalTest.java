/*
 * Checks the first screen's buttons and action bar under Robolectric by clicking each one and
 * reading the started intent back from the activity's shadow. clickedIn is static so that
 * RadioActivityTest can tap the same kind of bar on the player screen. The share test builds
 * ShareActivity from the started intent to follow it through to the chooser.
 */
package com.jallerex.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;

import net.welrevan.radioislam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TampilanAwalTest {
	/**
	 * JUnit makes a new test instance for each test method, so every test gets a freshly set-up
	 * activity.
	 */
	private final TampilanAwal activity = Robolectric.buildActivity(TampilanAwal.class).setup().get();

	/**
	 * Returns null if the click started no activity.
	 */
	private Intent clicked(int button) {
		activity.findViewById(button).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The action bar holds the home button, the title, then the share and info actions. */
	private Intent tapAction(int index) {
		return clickedIn((ActionBar) activity.findViewById(R.id.actionbar), index);
	}

	/**
	 * The index counts the bar's children in order. The cast requires the bar to have been
	 * inflated inside an activity.
	 */
	static Intent clickedIn(ActionBar actionBar, int index) {
		actionBar.getChildAt(index).performClick();
		return shadowOf(((android.app.Activity) actionBar.getContext())).getNextStartedActivity();
	}

	@Test
	public void buttonsOpenTheirScreenOrStoreSearch() {
		assertEquals(MenuUtama.class.getName(), clicked(R.id.buttonRefresh).getComponent().getClassName());
		assertEquals(MenuUtamaNoRefresh.class.getName(), clicked(R.id.buttonList).getComponent().getClassName());
		// The store search buttons start intents whose data is the search address, and the encoded
		// space %20 must be kept as written.
		assertEquals("https://play.google.com/store/search?q=aswaja", clicked(R.id.buttonITAswaja).getDataString());
		assertEquals("https://play.google.com/store/search?q=daarul%20hijrah",
				clicked(R.id.buttonDaarulHijrah).getDataString());
	}

	@Test
	public void shareActionOpensChooserWithInvitation() {
		// Index 2 is the first action, which comes after the home button and the title.
		Intent share = tapAction(2);
		// The shadow only records the share intent, so it is run here in its own activity build to
		// see what it does.
		ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		Intent chooser = shadowOf(shareActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The invitation ends with the package name, which is net.welrevan.radioislam in this
		// build.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=net.welrevan.radioislam"));
		assertTrue(shareActivity.isFinishing());
	}

	@Test
	public void infoActionShowsAboutDialog() {
		// Index 3 is the info action. It opens a dialog and starts no activity, so the returned
		// intent is not used.
		tapAction(3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The first child of the dialog's content view is expected to be a TextView showing
		// R.string.info.
		assertEquals(activity.getString(R.string.info),
				((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
	}
}
