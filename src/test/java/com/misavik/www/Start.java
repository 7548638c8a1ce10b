/*
 * Points the media provider at the folder from the images property and builds whatever activity
 * the package manager names as the launcher. It then waits for the grid to fill, prints the bar
 * texts, the cell count and the first paths, and saves a drawing of the window as
 * target/start.png. Nothing is asserted, so the run is something to look at rather than a check.
 */
package com.misavik.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import mediastore.MediaStoreStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the launcher's activity over the pictures under -Dimages=DIR.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Robolectric.setupContentProvider(MediaStoreStub.class, "media").folder = new File(System.getProperty("images"));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.misavik.www");
		// The launcher class is looked up by name, so the run follows whichever activity the
		// manifest marks as main.
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		GridView grid = activity.findViewById(R.id.gridview);
		// At least 50 rounds of 20 ms (1 s), and up to 200 rounds (4 s) while the grid still holds
		// only the camera cell.
		for (int i = 0; i < 50 || grid.getCount() < 2 && i < 200; i++) { // the images, then their thumbnails
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String first = "";
		// Position 0 is the camera cell, so items 1 to 3 are the first paths; fewer are printed
		// when the grid is shorter.
		for (int i = 1; i < Math.min(grid.getCount(), 4); i++) {
			first += " " + grid.getItemAtPosition(i);
		}
		System.out.println("title: " + ((TextView) activity.findViewById(R.id.topbar_title)).getText() + ", folder button: "
				+ ((TextView) activity.findViewById(R.id.topbar_left)).getText() + ", cells: " + grid.getCount() + ", first:" + first);
		View window = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		File png = new File("target/start.png").getAbsoluteFile();
		screen.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
		System.out.println("screen: " + png);
	}
}
