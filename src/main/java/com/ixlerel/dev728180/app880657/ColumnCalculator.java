/*
 * Derives the thumbnail grid's column count from the display size alone.
 */
package com.ixlerel.dev728180.app880657;

import android.content.Context;
import android.util.DisplayMetrics;

final class ColumnCalculator {
	/**
	 * The number of thumbnail columns: thumbnails start at a third of the shorter screen side,
	 * and the count is rounded up so the columns fill the width.
	 */
	static int calculate(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int thumbnailSize = Math.min(metrics.widthPixels, metrics.heightPixels) / 3;
		// Ceiling division: a 1080x1920 screen gives 360-pixel thumbnails and (1080+359)/360 = 3
		// columns.
		return (metrics.widthPixels + thumbnailSize - 1) / thumbnailSize;
	}
}
