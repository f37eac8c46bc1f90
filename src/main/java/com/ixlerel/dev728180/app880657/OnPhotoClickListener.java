/*
 * Callback that receives the position of the photo that was tapped.
 */
package com.ixlerel.dev728180.app880657;

public interface OnPhotoClickListener {
	void onPhotoClick(int position);
}
