/*
 * Shows the bundled gallery photos as a grid of square thumbnails and lets the user open, share or
 * set one as wallpaper. PhotoIndexAdapter lists the names from one string array and loads each
 * thumbnail through the AppSettings cache. A tap starts the content activity with the adapter
 * position. A long press opens a context menu whose item id is also that position, and the same
 * position indexes a second array of asset files. For wallpaper, the asset is copied to public
 * Pictures storage, registered with MediaStore and offered through an "attach data" chooser, with
 * a direct WallpaperManager fallback. The wallpaperPending flag ties the direct path to
 * WallpaperSetReceiver's success toast.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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

public class Photogallery_1606400586_35bc4009c7 extends AndromoActivity implements OnPhotoClickListener {
	/**
	 * Static so the static nested ThumbnailHolder can read it; it starts false, and while false
	 * neither the wallpaper menu item nor the wallpaper actions run.
	 */
	private static boolean wallpaperEnabled;
	private static boolean shareEnabled = true;

	private static AndromoActivity.ActivityHelper settingsHelper = new AndromoActivity.ActivityHelper();

	public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

		/**
		 * Holds one thumbnail view, forwards taps to the listener, and builds the long-press menu
		 * only when wallpaper or share is on.
		 */
		static public final class ThumbnailHolder extends RecyclerView.ViewHolder implements
				View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			private OnPhotoClickListener listener;

			public ThumbnailHolder(View itemView, int thumbSize, OnPhotoClickListener listener) {
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				if(wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if(thumbnail != null) {
					// Forces a square thumbSize by thumbSize cell, so all grid cells match the
					// width worked out in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}
	
			@Override
			public final void onClick(View view) {
				if (listener != null) {
					// Passes the adapter position rather than a stored index, so the value stays
					// right after items move.
					listener.onPhotoClick(getAdapterPosition());
				}
			}
	
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				int pos = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// group 1: set as wallpaper, group 3: share
				if(wallpaperEnabled) {
					menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
				}
				if(shareEnabled) {
					menu.add(3, pos, 0, R.string.photo_context_menu_share);
				}
			}
		}
		
		private final LayoutInflater inflater;
		
		private AppSettings imageCache = null;
		/**
		 * Names from the index array; its length sets the item count, and each position must also
		 * be valid in the photo_files array read by getPhotoAsset.
		 */
		String[] photoFiles;
		int photoIndexFilesRes = R.array.Photogallery_1606400586_35bc4009c7_photo_index_files;
		Resources resources;
		private int thumbSize;
		
		private OnPhotoClickListener clickListener;
		public PhotoIndexAdapter(Context context, int thumbSize, OnPhotoClickListener listener) {
			super();
			this.inflater = LayoutInflater.from(context);
			this.imageCache = AppSettings.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = resources.getStringArray(photoIndexFilesRes);
			this.thumbSize = thumbSize;
			this.clickListener = listener;
		}
		@Override
		public int getItemCount() {
			return this.photoFiles.length;
		}
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {	 
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
			if(thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
				// Builds the asset path under the gallery folder, the same prefix getPhotoAsset
				// uses for the full photo.
				String fileEntry = "Photogallery_1606400586_35bc4009c7/gallery_0/" + this.photoFiles[position];
				
				ImageLoadTask imageTask = new ImageLoadTask(thumbnailHolder.thumbnail, fileEntry);
				// The tag marks the view as waiting for this entry; it is cleared when the cache
				// already holds the bitmap and the drawable is set at once.
				thumbnailHolder.thumbnail.setTag(fileEntry);
	
				BitmapDrawable bitmapDrawable = imageCache.loadBitmap(fileEntry, imageTask);
				if (bitmapDrawable != null) {
					thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View itemView = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.index_grid_entry, viewGroup, false);
			return new ThumbnailHolder(itemView, thumbSize, clickListener);
		}
	}

	int columnCount = -1;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoIndexAdapter adapter;

	/**
	 * Adapter position saved when a wallpaper request starts, so onRequestPermissionsResult can
	 * finish it after the permission dialog returns.
	 */
	private int lastSelected = -1; 

	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	private int thumbnailSize = 0;
	private int spanCount = 0;

	private int layoutType = 1;
	int pendingRequestCode;
	private int pendingPhotoIndex;

	/**
	 * Copies the photo asset into a gallery folder in public Pictures storage and returns a file
	 * URI for the copy. A wallpaper copy is named "wallpaper" plus the extension; otherwise the
	 * asset's own file name is used. A media-scanner broadcast then makes the copy show up in
	 * gallery apps. The URI is returned even when the copy fails with IOException.
	 */
	private Uri copyAssetToPictures(int photoIndex, boolean wallpaper) {
		String photoAsset = getPhotoAsset(photoIndex);
		if(photoAsset != "") {
			String path = "";
			String extension = "";
			String name = "";
			Uri uri = Uri.parse(photoAsset);
			if(uri != null) {
				String filename = uri.getLastPathSegment();
				int pos = filename.lastIndexOf(".");
				extension = filename.substring(pos);
				if(wallpaper) {
					if(filename != null && !"".equals(filename)) {
						name = "wallpaper";
					}
					else {
						name = "wallpaper";
						extension = ".jpg";
					}
				}
				else {
					if(filename != null && !"".equals(filename)) {
						name = filename;
					}
					else {
						name = "image";
						extension = ".jpg";
					}
				}
	
				// From FROYO on, the public Pictures directory comes from the platform; older
				// versions build the same folder by hand under external storage.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					File targetPath = new File(Environment.
							getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
							File.separator + "African Dresses Styles");
					if(!targetPath.exists()) {
						targetPath.mkdirs();
					}
					path = targetPath.getAbsolutePath();
				}
				else {
					File targetPath = new File(Environment.getExternalStorageDirectory() + 
							File.separator + "Pictures" + File.separator + 
							"African Dresses Styles");
					if(!targetPath.exists()) {
						targetPath.mkdirs();
					}
					path = targetPath.getAbsolutePath();
				}
	
				String newFileUri = null;
				if(path != null) {
					// Picks a name not yet on disk, so earlier copies are never overwritten.
					newFileUri = uniqueFileUri(path, name, extension);
				}
				File newFile = null;
				Uri newUri = null;
				if(newFileUri != null) {
					newUri = Uri.parse(newFileUri);
					if(newUri != null) {
						newFile = new File(newUri.getPath());
					}
				}
				
				if(newFile != null) {
					try {
						AssetFileDescriptor fd = getResources().getAssets().openFd(photoAsset);
						copyAssetToFile(fd, newFile);
		
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri);
						sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return newUri;
			}
		}
		return null;
	}

	/**
	 * Looks up the MediaStore row whose _data column equals the file path and returns its content
	 * URI. If there is no row, it inserts one holding only the path, but only when the file
	 * exists; otherwise it returns null. The cursor is closed in finally on every return path.
	 */
	private static Uri findOrInsertMediaUri(Context context, File mediaFile) {
		String path = mediaFile.getAbsolutePath();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(
					Media.EXTERNAL_CONTENT_URI,
					new String[] { Media._ID }, "_data=? ",
					new String[] { path }, null);
			if (c != null && c.moveToFirst()) {
				int id = c.getInt(c.getColumnIndex(Media._ID));
				return Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI,
						String.valueOf(id));
			}
			else {
				if (mediaFile.exists()) {
					ContentValues cv = new ContentValues();
					cv.put(Media.DATA, path);
					return context.getContentResolver().insert(
							Media.EXTERNAL_CONTENT_URI, cv);
				}
				return null;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private static String uniqueFileUri(String path, String title, String extension) {
		String newFileName = title + extension;
		File newFile = new File(path, newFileName);
		int count = 0;
		while (newFile.exists()) {
			++count;
			newFileName = title + count + extension;
			newFile = new File(path, newFileName);
		}
		return "file://" + path + File.separator + newFileName;
	}
	
	/**
	 * Streams the asset to the file in 8 KB chunks and closes both streams. An IOException is
	 * printed and then rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor fd, File file) throws IOException
	{
		InputStream asset = null;
		OutputStream output = null;
		byte tmp[] = new byte[8192];
		int len;
		try {
			asset = new BufferedInputStream(fd.createInputStream());
		    output = new BufferedOutputStream(new FileOutputStream(file));
		    while ((len = asset.read(tmp)) != -1) {
		        output.write(tmp, 0, len);
		    }
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
		    try {
		    	if(asset != null) {
			    	asset.close();
		    	}
		    	if(output != null) {
				    output.close();
		    	}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	private String getPhotoAsset(int photoIndex) {
		String photoAsset = "";
		// Indexed by adapter position, so this array must line up entry for entry with the index
		// array the adapter shows.
		String[] assetFiles = getResources().getStringArray(R.array.Photogallery_1606400586_35bc4009c7_photo_files);

  	    if(assetFiles[photoIndex] != "") {
  	    	photoAsset = "Photogallery_1606400586_35bc4009c7/gallery_0/" + assetFiles[photoIndex];
		}
		return photoAsset;
	}

	private void setWallpaperFromAsset(int photoIndex) {
		if (wallpaperEnabled) {
			// On GINGERBREAD and later, or when WallpaperCompat asks for the chooser, the user
			// picks the handler; otherwise the asset stream goes straight to WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.useChooser()) {
				attachWallpaperIntent(photoIndex);
			} else {
				String photoAsset = getPhotoAsset(photoIndex);
				if (photoAsset != "") {
					InputStream stream = null;
					try {
						// Set before setStream so the WALLPAPER_CHANGED broadcast that follows
						// shows the success toast; reset on failure so a later change from
						// elsewhere shows nothing.
						wallpaperPending = true;
						stream = getResources().getAssets().open(photoAsset);
						WallpaperManager.getInstance(this).setStream(stream);
					}
					catch(IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, getString(R.string.failed_to_set_wallpaper), Toast.LENGTH_LONG).show();
					}
					finally {
						closeQuietly(stream);
					}
				}
			}
		}
	}

	private void attachWallpaperIntent(int photoIndex) {
		if (wallpaperEnabled) {
			String photoAsset = getPhotoAsset(photoIndex);
			if (photoAsset != "") {
				Uri uri = copyAssetToPictures(photoIndex, wallpaperEnabled);
				File wallpaperFile = new File(uri.getPath());
				// The chooser gets a MediaStore content URI rather than the file URI; if no row
				// can be found or made, nothing is started.
				Uri mediaUri = findOrInsertMediaUri(this, wallpaperFile);
				if (mediaUri != null) {
					String mimeType = "image/*";
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, mimeType);
					intent.putExtra("mimeType", mimeType);
					// Lets whichever app the user picks read and write the shared image.
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
							| Intent.FLAG_GRANT_READ_URI_PERMISSION);

					String chooserTitle = getString(R.string.set_as_chooser_title);
					Intent chooser = Intent.createChooser(intent, chooserTitle);
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						// With no app to handle "attach data", WallpaperCompat's fallback runs if
						// it has one; otherwise the asset is set directly, as on older versions.
						if(WallpaperCompat.hasFallback()) {
							WallpaperCompat.runFallback(this);
						}
						else {
							// no "set as" handler: set the wallpaper directly
							try {
								if (photoAsset != "") {
									InputStream stream = null;
									try {
										wallpaperPending = true;
										stream = getResources().getAssets().open(photoAsset);
										WallpaperManager.getInstance(this).setStream(stream);
									}
									catch(IOException ioe) {
										wallpaperPending = false;
										Toast.makeText(this, getString(R.string.failed_to_set_wallpaper), Toast.LENGTH_LONG).show();
									}
									finally {
										closeQuietly(stream);
									}
								}
							} catch (NullPointerException e1) {
								// ignored
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void onPhotoClick(int position) {
		try {
			// Resolved by name at run time; if the class is missing, the tap does nothing.
			final Class<?> clazz = Class.forName("com.ixlerel.dev728180.app880657.Photogallery_1606400586_35bc4009c7_Content");
			Intent intent = new Intent(Photogallery_1606400586_35bc4009c7.this, clazz);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The content activity reads this extra to open the tapped photo.
			intent.putExtra("index_position", position);
			Navigator.launch(Photogallery_1606400586_35bc4009c7.this, intent);
		} catch (ClassNotFoundException ignored) {
		}
	}

	@Override
	protected final boolean isDrawerEnabled() {
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Photogallery_1606400586_35bc4009c7_activity_title);
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	protected final boolean shouldShowAd() {
		// Ad display depends on the shared settings helper.
		return settingsHelper.isEnabled(this, "none");
	}

	@Override
	public final void loadAds() {
		super.loadAds();

		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.load(this, contentAdLayout);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private static void closeQuietly(Closeable closeable) {
		try {
			if(closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position given in onCreateContextMenu. NO_POSITION means the
		// holder had no position when the menu opened, so it goes to super.
		int index = item.getItemId();
		if(index == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		switch(item.getGroupId()) {
			case 1:
				// set as wallpaper, asking for storage permission first
				if(wallpaperEnabled) {
					// This code must match the case in onRequestPermissionsResult that resumes the
					// wallpaper action.
					pendingRequestCode = 2;
					pendingPhotoIndex = index;
					if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

							String message = getString(R.string.file_save_permission_request);
							// Used for both dialog buttons, but only the OK button goes on to
							// request the permission, so Cancel just closes the dialog.
							DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Photogallery_1606400586_35bc4009c7.this,
												new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
												pendingRequestCode);
									}
								}
							};

							new android.support.v7.app.AlertDialog.Builder(this)
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, positiveListener)
									.setNegativeButton(android.R.string.cancel, positiveListener)
									.create()
									.show();
						} else {
							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									pendingRequestCode);
						}
					} else {
						// Permission is already held, so the wallpaper is set straight away with
						// no dialog.
						setWallpaperFromAsset(pendingPhotoIndex);
					}
				}
				return true;
			case 2:
				return true;
			case 3:
				// share
				if(shareEnabled) {
					String fileAsset;
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg");
					fileAsset = getPhotoAsset(index);
					if(fileAsset != "") {
						// The stream is a content URI on the app's FileAssetProvider followed by
						// the asset path, so the receiving app reads the photo from the bundled
						// assets without a copy.
						intent.putExtra(Intent.EXTRA_STREAM, 
							Uri.parse("content://com.ixlerel.dev728180.app880657.provider.FileAssetProvider/" + fileAsset));
						intent = Intent.createChooser(intent, getString(R.string.share_using));
					}
					else {
						intent = null;
					}
					if (intent != null) {
						startActivity(intent);
					}
				}
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so it lives as long as the activity.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		// columnCount is computed once per instance; -1 marks it unset.
		if(columnCount == -1) {
			this.columnCount = ColumnCalculator.calculate(this);
		}

		setupLayout();

		recyclerView = findViewById(R.id.recycler);
		if(recyclerView != null) {
			WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Thumbnails start at a third of the shorter screen side and are then stretched so
			// whole columns fill the width. For example, on a 1000 by 1920 display: min(333, 640)
			// is 333, and 1000 / 333 gives 3 columns. Since 3 is less than 3.003, the count goes
			// up to 4, and the thumbnail becomes 1000 / 4 = 250. On a 1080-wide screen, 360
			// divides evenly, giving 3 columns of 360.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / thumbnailSize;
			if(spanCount < (double) display.getWidth() / thumbnailSize) {
				spanCount += 1;
			}
			thumbnailSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);
			switch(layoutType) {
				case 0: // list
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1: // grid
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoIndexAdapter(this, thumbnailSize, this);
			if(layoutType == 1) {
				// Spacing is added only in grid mode; the list layout has no decoration.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}

		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.load(this, contentAdLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// An empty result array means the request was cancelled, so the wallpaper is not
				// set.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaperFromAsset(pendingPhotoIndex);
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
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

	final class WallpaperSetReceiver extends BroadcastReceiver {
		private WallpaperSetReceiver() {}

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only a change started by this activity's direct path shows the toast, and clearing
			// the flag limits it to one toast per attempt.
			if(wallpaperPending) {
				Toast.makeText(context,
						context.getString(R.string.wallpaper_set_successfully), 
						Toast.LENGTH_LONG).show();

				wallpaperPending = false;
			}
		}
	}
}
