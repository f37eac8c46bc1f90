/*
 * Robolectric tests of the photo viewer activity, opened with the very intent that a tap on the
 * index starts. Pages are reached through the pager adapter's fragment references, and AsyncTask
 * decodes wait on a paused executor until a test runs them. The tests cover the starting page, the
 * action bar and Up, swiping, captions across pages and recreation, and sharing by long press and
 * by menu.
 */
package com.ixlerel.dev728180.app880657;

import static com.ixlerel.dev728180.app880657.PhotoIndexTest.GALLERY;
import static com.ixlerel.dev728180.app880657.PhotoIndexTest.read;
import static com.ixlerel.dev728180.app880657.PhotoIndexTest.shareByLongPress;
import static com.ixlerel.dev728180.app880657.PhotoIndexTest.sharedStream;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
	private final PausedExecutorService loader = new PausedExecutorService();
	private String[] titles;
	private String[] captions;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(loader);
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		// Page i must show titles[i] and captions[i], as assertShowsPhoto checks.
		titles = resources.getStringArray(R.array.Photogallery_1606400586_35bc4009c7_photo_titles);
		captions = resources.getStringArray(R.array.Photogallery_1606400586_35bc4009c7_photo_captions);
	}

	/** Opens the viewer with the intent that a tap on the index's thumbnail starts. */
	private ActivityController<Photogallery_1606400586_35bc4009c7_Content> openFromIndex(int position) {
		Photogallery_1606400586_35bc4009c7 index = Robolectric.buildActivity(Photogallery_1606400586_35bc4009c7.class).setup().get();
		index.onPhotoClick(position);
		// Building the viewer from the index's started intent checks the extras that both sides
		// rely on, not a hand-made intent.
		return Robolectric.buildActivity(Photogallery_1606400586_35bc4009c7_Content.class, shadowOf(index).getNextStartedActivity()).setup();
	}

	private static View page(Photogallery_1606400586_35bc4009c7_Content viewer, int position) {
		// get() on the held reference yields the fragment, whose getView is null until its
		// onCreateView has run.
		return viewer.pagerAdapter.fragments.get(position).get().getView();
	}

	private void assertShowsPhoto(Photogallery_1606400586_35bc4009c7_Content viewer, int position) {
		// The pager's current item and that page's texts must all match the same position.
		assertEquals(position, viewer.pager.getCurrentItem());
		assertEquals(titles[position], ((TextView) page(viewer, position).findViewById(R.id.photo_title)).getText().toString());
		assertEquals(captions[position], ((TextView) page(viewer, position).findViewById(R.id.photo_caption)).getText().toString());
	}

	private static int captionVisibility(Photogallery_1606400586_35bc4009c7_Content viewer, int position) {
		return page(viewer, position).findViewById(R.id.caption_panel).getVisibility();
	}

	@Test
	public void opensAtTappedPhotoWithUp() {
		Photogallery_1606400586_35bc4009c7_Content viewer = openFromIndex(2).get();
		assertShowsPhoto(viewer, 2);
		ActionBar actionBar = viewer.getSupportActionBar();
		assertEquals("African Dresses Styles", actionBar.getTitle());
		assertEquals("Photo", actionBar.getSubtitle());
		// Masks out the other display options so only the Up flag is compared.
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		// Up, on the action bar's home item, leads to the parent that the manifest names
		assertEquals(Photogallery_1606400586_35bc4009c7.class.getName(), viewer.getSupportParentActivityIntent().getComponent().getClassName());
	}

	@Test
	public void opensAtFirstPhotoWithoutPosition() {
		// With no extras at all, the viewer must start on page 0.
		Photogallery_1606400586_35bc4009c7_Content viewer = Robolectric.buildActivity(Photogallery_1606400586_35bc4009c7_Content.class).setup().get();
		assertShowsPhoto(viewer, 0);
	}

	@Test
	public void swipeShowsNextPhoto() {
		Photogallery_1606400586_35bc4009c7_Content viewer = openFromIndex(1).get();
		viewer.pager.setCurrentItem(2);
		// The first idle lets the pager settle on page 2, runAll then decodes the queued photos,
		// and the second idle delivers them to the views.
		shadowOf(Looper.getMainLooper()).idle();
		loader.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertShowsPhoto(viewer, 2);
		assertNotNull(((ImageView) page(viewer, 2).findViewById(R.id.photo)).getDrawable());
	}

	@Test
	public void captionsItemHidesCaptionsAcrossPagesAndRecreation() {
		ActivityController<Photogallery_1606400586_35bc4009c7_Content> controller = openFromIndex(2);
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		assertEquals(View.GONE, captionVisibility(controller.get(), 2));
		// Page 3 is a neighbour that already exists and is hidden too, so the toggle reaches
		// existing pages and not only the current one.
		assertEquals(View.GONE, captionVisibility(controller.get(), 3));

		// After recreation the pages are new fragments, so the hidden state must survive through
		// saved state; page 1 is a neighbour created afresh.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, captionVisibility(controller.get(), 2));
		assertEquals(View.GONE, captionVisibility(controller.get(), 1));
	}

	@Test
	public void longPressAndShareItemShareCopyOfPhoto() throws Exception {
		Photogallery_1606400586_35bc4009c7_Content viewer = openFromIndex(3).get();
		// The viewer's file list is indexed like the pages and names the asset that the long press
		// must share.
		String[] files = viewer.getResources().getStringArray(R.array.Photogallery_1606400586_35bc4009c7_photo_files);
		byte[] photo = read(viewer.getAssets().open(GALLERY + files[3]));

		Uri stream = shareByLongPress(viewer, page(viewer, 3).findViewById(R.id.photo));
		// This authority differs from the index's asset provider: the viewer shares a copy, which
		// must still hold the asset's bytes.
		assertEquals("com.ixlerel.dev728180.app880657.provider", stream.getAuthority());
		assertArrayEquals(photo, read(viewer.getContentResolver().openInputStream(stream)));

		// The options menu's Share must share the same bytes as the long press.
		shadowOf(viewer).clickMenuItem(R.id.share);
		assertArrayEquals(photo, read(viewer.getContentResolver().openInputStream(sharedStream(viewer))));
	}

	@Test
	public void shareItemWithFailedCopyStartsNothing() throws Exception {
		Photogallery_1606400586_35bc4009c7_Content viewer = openFromIndex(3).get();
		// A plain file in place of the files directory makes the copy for sharing fail.
		File files = viewer.getFilesDir();
		// Both steps are asserted because, if either failed, the copy could succeed and the check
		// below would prove nothing.
		assertTrue(files.delete() && files.createNewFile());

		shadowOf(viewer).clickMenuItem(R.id.share);
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}
}
