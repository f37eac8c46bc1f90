/*
 * Stand-in for the app's ad service, which is not rebuilt here. There is no ad SDK behind it,
 * so the ad container stays hidden.
 */
package com.ixlerel.dev728180.app880657;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

final class AdLoader {
	static void load(Activity activity, LinearLayout adLayout) {
		loadBanner(activity, adLayout, AdConfig.AdPlacement.CONTENT);
	}

	static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig.AdPlacement placement) {
		if (adLayout != null) {
			adLayout.setVisibility(View.GONE);
		}
	}
}
