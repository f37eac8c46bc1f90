/*
 * Starts the intent from the given activity, adding nothing to it.
 */
package com.ixlerel.dev728180.app880657;

import android.app.Activity;
import android.content.Intent;

final class Navigator {
	static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
