/*
 * Process-wide photo cache: loadBitmap reads it and starts an ImageLoadTask on a miss, and that
 * task writes the decoded photo back from its background thread.
 */
package com.ixlerel.dev728180.app880657;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Holds the decoded photos in a memory cache of an eighth of the app's memory class.
 */
public final class AppSettings {
	private static AppSettings instance;

	final LruCache<String, BitmapDrawable> cache;

	private AppSettings(Context context) {
		int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// Sized in bytes: a memory class of 64 gives 64*1024*1024/8 = 8,388,608, and sizeOf
		// charges each photo its pixel bytes.
		cache = new LruCache<String, BitmapDrawable>(memoryClass * 1024 * 1024 / 8) {
			@Override
			protected int sizeOf(String assetPath, BitmapDrawable drawable) {
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized AppSettings getInstance(Context context) {
		if (instance == null) {
			instance = new AppSettings(context);
		}
		return instance;
	}

	/**
	 * Returns the cached photo at once; on a miss starts the task, which caches it, and returns
	 * null.
	 */
	public BitmapDrawable loadBitmap(String assetPath, ImageLoadTask task) {
		BitmapDrawable drawable = cache.get(assetPath);
		if (drawable == null) {
			// An AsyncTask runs only once, so each call needs a new task.
			task.execute();
		}
		return drawable;
	}
}
