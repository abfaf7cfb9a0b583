/*
 * Asks the package manager for the app's launch intent, loads the activity class it names, and
 * builds that activity with Robolectric. It then walks the window's view tree to print every
 * non-empty text, and draws the decor view into a bitmap that is written as a PNG file.
 */
package com.jallerex.radio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here: the launcher activity that the manifest names
 * opens, the texts on its screen are printed and a screenshot is saved as target/start.png.
 * It is the README's start command, not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent is resolved from the manifest's launcher entry, so the screen shown
		// follows the manifest and not a class named here.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and visible, so the decor view
		// is attached and laid out before it is read.
		View screen = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
		System.out.println("Screen " + launcher.getSimpleName() + ":");
		print(screen);
		// The bitmap takes the decor view's size, and createBitmap throws if the width or height
		// is zero.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// The NATIVE graphics mode declared on the class is what makes this draw real pixels into
		// the bitmap.
		screen.draw(new Canvas(shot));
		// FileOutputStream creates no folders, so the target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality value of 100 is ignored.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	private static void print(View view) {
		// A TextView with text is printed and not descended into. Buttons and edit fields are
		// TextViews too, so their labels print. Empty TextViews and other leaf views print
		// nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			// Children are visited depth-first in child order, so the printed texts follow the
			// view tree's order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
