/*
 * Fixed answers about wallpaper support plus the fallback action; since each flag is a constant,
 * callers always take the same branch.
 */
package com.ixlerel.dev728180.app880657;

import android.content.Context;
import android.content.Intent;

/**
 * What this release offers for setting a wallpaper: the "set as" chooser works, and where no app
 * answers it, the system's wallpaper picker is the fallback.
 */
final class WallpaperCompat {
	static boolean useChooser() {
		return true;
	}

	static boolean supportsSetAsChooser() {
		return true;
	}

	static boolean isChooserBroken() {
		return false;
	}

	static boolean hasFallback() {
		return true;
	}

	static void runFallback(Context context) {
		openWallpaperPicker(context);
	}

	static void openWallpaperPicker(Context context) {
		Intent picker = Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), context.getString(R.string.set_as_chooser_title));
		// Needed because the context may not be an activity, and starting one from a non-activity
		// context without this flag throws.
		picker.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(picker);
	}
}
