/*
 * Base activity: onCreate sets the theme, runs the platform setup, lets the subclass build its
 * content view, then loads ads if the subclass asks for them. setupLayout is reached through
 * initActivity rather than from onCreate, and copies the title, subtitle and detail flag into the
 * support action bar. isDetailActivity drives both the theme and the Up button, so overriding it
 * changes both together.
 */
package com.ixlerel.dev728180.app880657;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities: applies the theme, sets the content view, sets up the action bar
 * and loads ads when they are enabled.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	public static class ActivityHelper {
		/**
		 * Ads are enabled for any ad network but "none".
		 */
		public boolean isEnabled(Context context, String adNetwork) {
			// With the constant first, a null network name counts as enabled instead of throwing.
			return !"none".equals(adNetwork);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the window and its decor are built with this theme.
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
		initContentView();
		if (shouldShowAd()) {
			loadAds();
		}
	}

	/**
	 * Sets the action bar's title and subtitle; a detail activity gets Up, which leads to the
	 * parent activity named in the manifest.
	 */
	protected void setupLayout() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(getActivityTitle());
			actionBar.setSubtitle(getSubtitle());
			actionBar.setDisplayHomeAsUpEnabled(isDetailActivity());
		}
	}

	protected void initActivity() {
		setupLayout();
	}

	protected boolean isDrawerEnabled() {
		return false;
	}

	public abstract String[] getActivityClasses();

	protected String getActivityType() {
		return null;
	}

	protected abstract String getActivityTitle();

	protected abstract void initContentView();

	protected abstract boolean shouldShowAd();

	public void loadAds() {
	}

	protected String getSubtitle() {
		return null;
	}

	protected int getThemeStyle() {
		return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
	}

	protected boolean isDetailActivity() {
		return false;
	}
}
