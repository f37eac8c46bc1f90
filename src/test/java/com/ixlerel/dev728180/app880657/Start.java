/*
 * Runs the launcher activity resolved through the package manager with AsyncTask work held on a
 * paused executor, releases all loads at once, then reports and renders the result; nothing is
 * asserted, so only the order of steps matters.
 */
package com.ixlerel.dev728180.app880657;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start, run as the README says: launches the MAIN/LAUNCHER activity, lets the
 * thumbnails load, prints what shows and writes the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		PausedExecutorService loader = new PausedExecutorService();
		// Set before the activity is built, so thumbnail loads queue instead of running during
		// setup.
		ShadowPausedAsyncTask.overrideExecutor(loader);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Resolved by name at run time, so a change of launcher activity in the manifest needs no
		// change here.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// Cast to AppCompatActivity for getSupportActionBar; a launcher of another kind would
		// throw here.
		AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		loader.runAll();
		shadowOf(Looper.getMainLooper()).idle();

		RecyclerView grid = activity.findViewById(R.id.recycler);
		int shown = 0;
		// Only attached children are counted, so thumbnails outside the window never enter the
		// count.
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
				shown++;
			}
		}
		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		System.out.println("Thumbnails shown: " + shown);

		View window = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		// Needs the native graphics mode set above for the canvas to receive real pixels.
		window.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality argument 100 is ignored; the target directory must
			// already exist.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
