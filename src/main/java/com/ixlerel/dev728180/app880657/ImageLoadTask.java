/*
 * Background half of loading a photo: AppSettings.loadBitmap starts it on a miss, doInBackground
 * decodes the asset and stores it in the shared cache, and onPostExecute on the UI thread gives it
 * to the view. The caller must tag the view with the asset path before the task starts.
 */
package com.ixlerel.dev728180.app880657;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset off the UI thread and caches it in AppSettings. The view gets it only
 * while its tag still names the asset, so a view rebound to another photo keeps that one.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	private final ImageView imageView;
	private final Context context;
	private final String assetPath;

	public ImageLoadTask(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.context = imageView.getContext().getApplicationContext();
		this.assetPath = assetPath;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		try (InputStream stream = context.getAssets().open(assetPath)) {
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			// Undecodable data gives null: nothing is cached and the view is left as it is.
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
			// Cached before the tag check below, so even a result the view rejects is a hit next
			// time.
			AppSettings.getInstance(context).cache.put(assetPath, drawable);
			return drawable;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		if (drawable != null && assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
