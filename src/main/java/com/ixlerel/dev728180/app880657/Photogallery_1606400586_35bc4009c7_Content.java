/*
 * Shows a swipeable gallery of bundled asset images, one PhotoViewerFragment per entry of the
 * photo file array, with caption toggling, sharing and setting as wallpaper. The adapter keeps
 * weak references to the fragments it hands out, so caption changes and scroll callbacks can reach
 * pages that are still alive. The shared captionsVisible flag survives recreation under
 * "CaptionState". Sharing copies the asset into private storage and offers a FileProvider URI.
 * Setting a wallpaper passes a storage-permission check first, then either streams the asset to
 * WallpaperManager or copies it to public Pictures and offers an attach-data chooser.
 */
package com.ixlerel.dev728180.app880657;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity for displaying photos in "African Dresses Styles" category.
 */
public class Photogallery_1606400586_35bc4009c7_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Reacts to wallpaper-changed broadcasts, but shows the success toast only while
	 * wallpaperPending is set. Clearing the flag keeps wallpaper changes made elsewhere silent.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	/**
	 * Static, so every instance of this activity shares one helper.
	 */
	private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();

	int pendingIndex = -1;
	/**
	 * When true, onCreate jumps to the page given by the launching intent's "index_position"
	 * extra.
	 */
	private boolean restoreSavedIndex = true;
	private boolean wallpaperEnabled = false;
	private boolean shareEnabled = true;

	/**
	 * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
	 * because unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared on IOException or by
	 * the receiver, so the toast follows only this activity's own change.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Also decides whether the captions item stays in the options menu.
	 */
	private boolean captionsDefault = true;
	private boolean captionsVisible = captionsDefault;

	/**
	 * Always set to 2 before a request. onRequestPermissionsResult matches the literal 2, so the
	 * two values must agree.
	 */
	private int permissionRequestCode;
	/**
	 * Null until onCreate. It must be assigned before the adapter is attached, because getItem
	 * passes it to every new fragment.
	 */
	private AppSettings settings = null;

	@Override
	protected final boolean shouldShowAd() {
		return helper.isEnabled(this, "none");
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Photogallery_1606400586_35bc4009c7_activity_title);
	}

	@Override
	protected final String getSubtitle() {
		return "Photo";
	}

	@Override
	protected final int getThemeStyle() {
		int t = super.getThemeStyle();

		// Unpinned detail styles are replaced by their pinned variants
		if (t == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			t = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (t == R.style.DetailOverrides_UnpinnedNoImage) {
			t = R.style.DetailOverrides_PinnedNoImage;
		}

		return t;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean isDetailActivity() {
		return true;
	}

	@Override
	public final void loadAds() {
		super.loadAds();

		final LinearLayout bannerLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, bannerLayout, AdConfig.AdPlacement.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		// Restore caption visibility
		if (state != null) {
			// The key defaults to visible when it is absent. It is read before the superclass
			// restores views, which may rebuild fragments.
			captionsVisible = state.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe, the current page and the page to its right both get the current caption
		// state without animation, so the incoming page never shows a stale layout.
		// refreshFragment ignores position + 1 past the last page.
		refreshFragment(position, captionsVisible, false);
		refreshFragment(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageSelected(int position) {
		// Drops the pager's scroll listener once a page settles, then syncs that page's captions.
		pager.scrollListener = null;
		refreshFragment(position, captionsVisible, false);
	}

	/**
	 * FragmentStatePagerAdapter destroys off-screen fragments. The map of weak references lets the
	 * activity reach fragments still alive without keeping them from garbage collection, and an
	 * entry whose get() returns null means no live fragment.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Re-reads the resource array on each call, so the page count always equals the number
			// of photo files.
			return getResources().getStringArray(R.array.Photogallery_1606400586_35bc4009c7_photo_files).length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Clear reference to any fragment that is destroyed
			WeakReference<Fragment> ref = fragments.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns the fragment already held for this position, or calls getItem
			// to make one. refreshFragment relies on this to fetch a page without creating
			// duplicates. The cast assumes every page is a PhotoViewerFragment.
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				PhotoViewerFragment f = (PhotoViewerFragment) obj;
				// Clear any existing reference
				WeakReference<Fragment> ref = fragments.get(position);
				if (ref != null) {
					ref.clear();
				}
				// Add a reference to the current fragment
				fragments.put(position, new WeakReference<Fragment>(f));
			}
			return obj;
		}

		@Override
		public Fragment getItem(int position) {
			final Resources res = getResources();
			if (res != null) {
				// The three arrays are indexed in parallel. A title or caption array shorter than
				// the files array throws ArrayIndexOutOfBoundsException for the extra positions.
				final String[] photoFilesArray = res.getStringArray(R.array.Photogallery_1606400586_35bc4009c7_photo_files);
				final String[] photoTitleArray = res.getStringArray(R.array.Photogallery_1606400586_35bc4009c7_photo_titles);
				final String[] photoCaptionArray = res.getStringArray(R.array.Photogallery_1606400586_35bc4009c7_photo_captions);
				if (photoFilesArray != null && photoTitleArray != null && photoCaptionArray != null) {
					// The path is relative to the assets root: for example, file "a.jpg" becomes
					// Photogallery_1606400586_35bc4009c7/gallery_0/a.jpg.
					final String filePath = "Photogallery_1606400586_35bc4009c7" + File.separator + "gallery_0" + File.separator + photoFilesArray[position];
					final String title = photoTitleArray[position];
					final String caption = photoCaptionArray[position];
					// A fragment built here takes the caption state current at creation, which is
					// how destroyed pages pick up a toggle made while they were off-screen.
					return PhotoViewerFragment.newInstance(filePath, title, caption, captionsVisible, settings);
				}
			}
			return null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity();
		// A fresh start uses captionsDefault. A recreation restores the saved flag, falling back
		// to visible when the key is absent.
		captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;

		// Must come before setAdapter below, because getItem reads settings.
		settings = AppSettings.getInstance(this);

		// Register for wallpaper changes
		final IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = findViewById(R.id.pager);

		// Convert a dip margin to actual size
		final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(margin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		// Check if last state has to be restored
		if (restoreSavedIndex) {
			Bundle b = getIntent().getExtras();
			int position = -1;
			if (b != null) {
				// -1 marks the extra as absent, and in that case the pager stays on page 0. A
				// present value is applied without smooth scrolling.
				position = b.getInt("index_position", -1);
			}
			if (position != -1) {
				pager.setCurrentItem(position, false);
			}
		}

		final LinearLayout bannerLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, bannerLayout, AdConfig.AdPlacement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Actions are told apart by group id, not item id: group 1 is wallpaper and group 3 is
		// share. Every item here gets id 0.
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int index = pager.getCurrentItem();
		if (index != -1) {
			// Group 2 is consumed without any action. Unknown groups go to the superclass.
			switch (item.getGroupId()) {
			case 1: // wallpaper
				if (wallpaperEnabled) {
					checkStoragePermission();
				}
				return true;
			case 2:
				return true;
			case 3: // share
				if (shareEnabled) {
					final Intent intent = createShareChooser(index);
					if (intent != null) {
						startActivity(intent);
					}
				}
				return true;
			default:
				return super.onContextItemSelected(item);
			}

		}
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.captions:
			// Only the current page animates. Other live fragments, reached through the adapter's
			// weak references, switch without animation. Destroyed pages get the new flag when
			// getItem rebuilds them.
			captionsVisible = !captionsVisible;
			final int index = pager.getCurrentItem();
			refreshFragment(index, captionsVisible, true);
			// Refresh any other visible fragments
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				Fragment fragment = null;
				WeakReference<Fragment> ref = pagerAdapter.fragments.get(i);
				if (ref != null) {
					fragment = ref.get();
				}
				PhotoViewerFragment f = (PhotoViewerFragment) fragment;
				if (i != index && f != null) {
					f.setCaptionsVisible(captionsVisible, false);
				}
			}
			return true;
		case R.id.set_as_wallpaper:
			// The wallpaper request goes through the permission check, which calls setWallpaperAt
			// once write access is granted.
			checkStoragePermission();
			return true;
		case R.id.share:
			final Intent shareChooser = createShareChooser(pager.getCurrentItem());
			if (shareChooser != null) {
				startActivity(shareChooser);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!captionsDefault) {
				// Items that are turned off are removed from the inflated menu, so their cases in
				// onOptionsItemSelected cannot be reached.
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			// The share item is added in code with the R.id.share id, so the same
			// onOptionsItemSelected case handles it.
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// Saves captions visible state - will be used if activity is
		// recreated during config change
		if (state != null) {
			state.putBoolean("CaptionState", captionsVisible);
		}
	}

	/**
	 * Indices outside 0 to count-1 are ignored, for example position + 1 on the last page.
	 * instantiateItem returns the existing fragment, or a newly created one, for the index.
	 */
	private void refreshFragment(int index, boolean captions, boolean animate) {
		if (index >= 0 && index < pagerAdapter.getCount()) {
			PhotoViewerFragment f = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
			if (f != null) {
				f.setCaptionsVisible(captions, animate);
			}
		}
	}

	private Uri saveToPictures(int position, boolean wallpaper) {
		Uri uri = null;
		final String fileAssetPath = getAssetPath(position);
		if (fileAssetPath != EMPTY_ASSET_PATH) {
			Uri sourceUri = Uri.parse(fileAssetPath);
			if (sourceUri != null) {
				String fileName = sourceUri.getLastPathSegment();
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));

				// A wallpaper copy is named "wallpaper" but keeps the original extension,
				// e.g. "dress.png" is saved as "wallpaper.png".
				if (wallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						fileExtension = ".jpg";
					}
				}

				File targetPath;
				// API 8 and above has a public-directory lookup; older versions build the same
				// Pictures path from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					targetPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "African Dresses Styles");
				} else {
					targetPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "African Dresses Styles");
				}

				// Ensure target directory exists
				if (!targetPath.exists()) {
					targetPath.mkdirs();
				}
				String targetPathStr = targetPath.getAbsolutePath();

				if (targetPathStr != null) {
					targetPathStr = uniqueFileUri(targetPathStr, fileName, fileExtension);
				}

				File file = null;
				if (targetPathStr != null) {
					uri = Uri.parse(targetPathStr);
					if (uri != null) {
						file = new File(uri.getPath());
					}
				}
				if (file != null) {
					// Try to save wallpaper
					try {
						final AssetFileDescriptor afd = getResources().getAssets().openFd(fileAssetPath);
						copyAsset(afd, file);
						// The scan broadcast lets gallery apps see the new copy.
						final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						sendBroadcast(mediaScanIntent);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}

			}
		}
		return uri;
	}

	/**
	 * Below API 9, when WallpaperCompat reports no set-as chooser, the asset is streamed straight
	 * to WallpaperManager. Otherwise the work goes to attachAsWallpaper. wallpaperPending is
	 * raised before the stream call so the receiver shows the toast, and it is lowered again on
	 * IOException.
	 */
	private void setWallpaperAt(int position) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsSetAsChooser()) {
				final String path = getAssetPath(position);
				if (path != EMPTY_ASSET_PATH) {
					InputStream is = null;
					try {
						wallpaperPending = true;
						is = getResources().getAssets().open(path);
						WallpaperManager.getInstance(this).setStream(is);
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					} finally {
						closeQuietly(is);
					}
				}
				return;
			}
			attachAsWallpaper(position);
		}
	}
	
	/**
	 * Saves a copy named "wallpaper" plus the asset's extension, made unique (for example
	 * wallpaper1.png), then turns it into a MediaStore content URI and offers an
	 * ACTION_ATTACH_DATA chooser. If no activity can handle the chooser, it opens the wallpaper
	 * picker or sets the wallpaper directly.
	 */
	private void attachAsWallpaper(int position) {
		if (wallpaperEnabled) {
			final String fileAssetPath = getAssetPath(position);
			if (fileAssetPath != EMPTY_ASSET_PATH) {

				final Uri sourceUri = saveToPictures(position, wallpaperEnabled);

				final Uri uri = findOrInsertMediaUri(this, new File(sourceUri.getPath()));
				if (uri != null) {
					
					final Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
					setAs.setDataAndType(uri, "image/*");
					setAs.putExtra("mimeType", "image/*");
					// These flags let the chosen app open the content URI.
					setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					final String setAsTitle = getString(R.string.set_as_chooser_title);

					final Intent chooser = Intent.createChooser(setAs, setAsTitle);
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						// When WallpaperCompat reports the chooser as broken, the system picker is
						// opened instead of setting the image directly.
						if (WallpaperCompat.isChooserBroken()) {
							WallpaperCompat.openWallpaperPicker(this);
						} else {
							// No chooser available - set the wallpaper directly
							InputStream is = null;
							try {
								if (fileAssetPath != EMPTY_ASSET_PATH) {
									try {
										wallpaperPending = true;
										is = getResources().getAssets().open(fileAssetPath);
										WallpaperManager.getInstance(this).setStream(is);
									} catch (IOException e1) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									} finally {
										closeQuietly(is);
									}
								}
							} catch (NullPointerException e2) {
								return;
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Copies in 8 KB chunks, and both streams are closed in finally. An IOException from close is
	 * rethrown and, by Java's rules, replaces any exception already thrown by the copy.
	 */
	private static void copyAsset(AssetFileDescriptor afd, File outFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			final byte[] buffer = new byte[8192];
			int read;

			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));

			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * When write access is already granted, the wallpaper is set at once. Otherwise the permission
	 * is requested, after a confirm dialog when the system asks for a rationale. The flow then
	 * continues in onRequestPermissionsResult.
	 */
	private void checkStoragePermission() {
		this.permissionRequestCode = 2;
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The OK and Cancel buttons share this listener, so only the positive
						// button leads to the request.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1606400586_35bc4009c7_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
						}
					}
				});
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
			}
		} else {
			setWallpaperAt(pager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 2) {
			// An empty result array, as when the request is interrupted, does nothing.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaperAt(pager.getCurrentItem());
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * The same listener serves both buttons, so it must check which button was pressed.
	 */
	private void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {
		android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(this);
		alertBuilder.setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener);
		alertBuilder.create().show();
	}

	/**
	 * Copies the asset into the app's files directory under a timestamp name such as
	 * 1234567890123.png and attaches it as a FileProvider URI. The authority is the package name
	 * plus ".provider". It returns null when sharing is off, when the position has no asset, or on
	 * any exception.
	 */
	private Intent createShareIntent(int position) {
		Intent shareIntent = null;
		if (shareEnabled) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			String path = getAssetPath(position);
			if (path != EMPTY_ASSET_PATH) {
				String fileExtension = path.substring(path.lastIndexOf("."));
				String tempFileName = System.currentTimeMillis() + fileExtension;
				File tempFile = new File(getFilesDir(), tempFileName);
				InputStream stream = null;
				FileOutputStream fileOutputStream = null;
				try {
					stream = getAssets().open(path);
					int size;
					byte[] buffer = new byte[1024];
					fileOutputStream = new FileOutputStream(tempFile);

					// A read returning -1 at end of stream stops the loop.
					while ((size = stream.read(buffer, 0, buffer.length)) > 0) {
						fileOutputStream.write(buffer, 0, size);
					}

					fileOutputStream.close();
					stream.close();
					Uri photoUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", tempFile);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
				} catch (Exception e) {
					closeQuietly(stream);
					closeQuietly(fileOutputStream);
					return null;
				}
			} else {
				return null;
			}
		}
		return shareIntent;
	}

	/**
	 * A null from createShareIntent passes through, so callers skip startActivity.
	 */
	private Intent createShareChooser(int position) {
		Intent sendIntent = null;
		if (shareEnabled) {
			sendIntent = createShareIntent(position);
			if (sendIntent != null) {
				sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
			}
		}
		return sendIntent;
	}

	/**
	 * Sentinel that getAssetPath returns when an index has no asset. Callers compare against this
	 * constant.
	 */
	private static final String EMPTY_ASSET_PATH = "";

	/**
	 * For index 0 with file "a.jpg", the result is
	 * Photogallery_1606400586_35bc4009c7/gallery_0/a.jpg. Out-of-range indices return
	 * EMPTY_ASSET_PATH.
	 */
	private String getAssetPath(final int index) {
		String path = EMPTY_ASSET_PATH;
		String[] photoFileNames = getResources().getStringArray(R.array.Photogallery_1606400586_35bc4009c7_photo_files);
		if (index >= 0 && index < photoFileNames.length) {
			if (photoFileNames[index] != "") {
				path = "Photogallery_1606400586_35bc4009c7" + "/" + "gallery_0" + "/" + photoFileNames[index];
			}
		}
		return path;
	}

	/**
	 * Looks for an image row whose DATA column equals the file's absolute path and builds a
	 * content URI from its _ID. If no row is found but the file exists, it inserts a new row. It
	 * returns null when neither applies, and closes the cursor on every path.
	 */
	private static Uri findOrInsertMediaUri(Context context, File targetFile) {

		Uri mediaUri = null;
		final String filePath = targetFile.getAbsolutePath();
		final String[] projection = new String[] { MediaStore.Images.Media._ID };
		final Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
		if (c != null && c.moveToFirst()) {
			int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
			mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (targetFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if (c != null) {
			c.close();
		}
		return mediaUri;
	}

	private static String uniqueFileUri(String targetPath, String baseFileName, String fileExtension) {
		String fileName = baseFileName + fileExtension;
		File file = new File(targetPath, fileName);	
		int i = 0;
		while (file.exists()) {
			i++;
			fileName = baseFileName + i + fileExtension;
			file = new File(targetPath, fileName);
		}
		return "file://" + targetPath + File.separator + fileName;
	}

	/**
	 * Ignores null, and only prints an IOException from close.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
