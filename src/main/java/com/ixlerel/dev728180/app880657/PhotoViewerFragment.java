/*
 * A viewer page built from its argument Bundle: newInstance stores the path, title, caption and
 * caption visibility there. onCreateView reads them back, fills the texts, and shows the photo
 * from the shared cache or starts an ImageLoadTask for it. The hosting activity changes the
 * captions later through setCaptionsVisible.
 */
package com.ixlerel.dev728180.app880657;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption over it. A long press on
 * the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ASSET_PATH = "assetPath";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTIONS_VISIBLE = "captionsVisible";

	private AppSettings settings;
	/**
	 * Null until onCreateView runs, so setCaptionsVisible does nothing before then.
	 */
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, AppSettings settings) {
		Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		// A plain field, not an argument, so a fragment the system re-creates from its arguments
		// has null here, and onCreateView then fetches the singleton.
		fragment.settings = settings;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_page, container, false);
		((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
		((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		captionPanel.setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

		// Loaded as the index loads its thumbnails
		ImageView photo = view.findViewById(R.id.photo);
		String assetPath = args.getString(ASSET_PATH);
		// Tagged before the load so that the task's onPostExecute accepts its result.
		photo.setTag(assetPath);
		if (settings == null) {
			settings = AppSettings.getInstance(getActivity());
		}
		BitmapDrawable drawable = settings.loadBitmap(assetPath, new ImageLoadTask(photo, assetPath));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			// On a hit the task never started; clearing the tag keeps any load for this path from
			// matching the view.
			photo.setTag(null);
		}
		registerForContextMenu(photo);
		return view;
	}

	public void setCaptionsVisible(boolean visible, boolean animate) {
		if (captionPanel != null) {
			if (animate) {
				// The fade only animates; the visibility set next decides the end state either
				// way.
				captionPanel.startAnimation(AnimationUtils.loadAnimation(getActivity(), visible ? android.R.anim.fade_in : android.R.anim.fade_out));
			}
			captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
