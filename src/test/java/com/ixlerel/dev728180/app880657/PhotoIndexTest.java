/*
 * Robolectric tests of the photo index activity. Each test builds the activity fresh with
 * AsyncTask work parked on a paused executor, so the test chooses when decodes run; idling the
 * main looper then delivers their results to the views. The static share and read helpers are also
 * used by PhotoViewerTest.
 */
package com.ixlerel.dev728180.app880657;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
	/**
	 * Asset folder prefix; joined with a file name, it gives the asset path that the cache is
	 * keyed by.
	 */
	static final String GALLERY = "Photogallery_1606400586_35bc4009c7/gallery_0/";

	private final PausedExecutorService loader = new PausedExecutorService();
	private Photogallery_1606400586_35bc4009c7 activity;
	private String[] files;

	@Before
	public void launch() {
		// Installed before the activity is built, since binding the first thumbnails already
		// queues their loads.
		ShadowPausedAsyncTask.overrideExecutor(loader);
		// The singleton is static, so photos cached by an earlier test could otherwise make the
		// thumbnails hits.
		AppSettings.getInstance(RuntimeEnvironment.getApplication()).cache.evictAll();
		activity = Robolectric.buildActivity(Photogallery_1606400586_35bc4009c7.class).setup().get();
		files = activity.getResources().getStringArray(R.array.Photogallery_1606400586_35bc4009c7_photo_index_files);
	}

	private ImageView thumbnail(int position) {
		// A position that is not laid out gives a null holder, and reading its thumbnail then
		// throws.
		return ((Photogallery_1606400586_35bc4009c7.PhotoIndexAdapter.ThumbnailHolder) activity.recyclerView.findViewHolderForAdapterPosition(position)).thumbnail;
	}

	static byte[] read(InputStream in) throws Exception {
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}

	@Test
	public void gridShowsEveryThumbnailOnceLoaded() {
		assertEquals(files.length, activity.recyclerView.getChildCount());
		// Nothing has run yet, so the miss leaves the first thumbnail empty.
		assertNull(thumbnail(0).getDrawable());
		loader.runAll();
		// runAll only decodes and caches; the results reach the views when the main looper runs
		// the posted onPostExecute.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < files.length; i++) {
			assertSame(AppSettings.getInstance(activity).cache.get(GALLERY + files[i]), thumbnail(i).getDrawable());
		}
	}

	@Test
	public void tapOpensViewerAtThatPhoto() {
		activity.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Photogallery_1606400586_35bc4009c7_Content.class.getName(), started.getComponent().getClassName());
		// The -1 default would show that the extra is missing.
		assertEquals(2, started.getIntExtra("index_position", -1));
	}

	@Test
	public void reboundViewKeepsItsPhotoWhenTheStaleLoadEnds() {
		// The first two loads end (photo 1 is cached) before thumbnail 0 is rebound to photo 1
		loader.runNext();
		loader.runNext();
		RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForAdapterPosition(0);
		// Rebinding position 0's holder to photo 1 hits the cache; idling then delivers the stale
		// load of photo 0, which must not replace it.
		activity.adapter.onBindViewHolder(holder, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(AppSettings.getInstance(activity).cache.get(GALLERY + files[1]), thumbnail(0).getDrawable());
	}

	/** Long-presses the view, picks the context menu's Share and returns the shared stream's URI. */
	static Uri shareByLongPress(Activity activity, View view) {
		assertTrue(view.performLongClick());
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		return sharedStream(activity);
	}

	static Uri sharedStream(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the share intent as EXTRA_INTENT, and that intent's EXTRA_STREAM is
		// the shared URI.
		return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void shareStartsChooserWithAssetUri() throws Exception {
		Uri stream = shareByLongPress(activity, activity.recyclerView.findViewHolderForAdapterPosition(1).itemView);
		assertEquals("content://com.ixlerel.dev728180.app880657.provider.FileAssetProvider/" + GALLERY + files[1], stream.toString());
		// The stream opened through the resolver must hold exactly the asset's bytes.
		assertArrayEquals(read(activity.getAssets().open(GALLERY + files[1])), read(activity.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void contextItemWithoutPositionGoesToSuper() {
		RoboMenuItem item = new RoboMenuItem(-1);
		item.setGroupId(3);
		// A menu item with no position info is not handled here: false comes back and nothing
		// starts.
		assertFalse(activity.onContextItemSelected(item));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
