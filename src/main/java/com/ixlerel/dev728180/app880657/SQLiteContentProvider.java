/*
 * Abstract content provider base that holds a per-thread transaction flag.
 */
package com.ixlerel.dev728180.app880657;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
	private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<>();
}
