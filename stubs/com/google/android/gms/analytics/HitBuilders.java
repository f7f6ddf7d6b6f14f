package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for analytics hit builders: a screen view hit is an empty map.
 */
public class HitBuilders {

	public static class ScreenViewBuilder {
		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}
}
