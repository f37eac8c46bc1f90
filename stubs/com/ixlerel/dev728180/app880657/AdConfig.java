/*
 * Stand-in for the ad service's settings, which is not rebuilt here: only the placement the
 * app names.
 */
package com.ixlerel.dev728180.app880657;

final class AdConfig {
	enum AdPlacement {
		CONTENT
	}
}
