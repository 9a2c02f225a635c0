/* Stand-in for the framework's ad settings helper (com.game.core.ads). */
package com.game.core.ads;

import com.badlogic.gdx.math.MathUtils;

public final class AdHelper {

	public static int parseInt(String value, int defaultValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	public static boolean parseBoolean(String value, boolean defaultValue) {
		if ("true".equalsIgnoreCase(value)) {
			return true;
		}
		if ("false".equalsIgnoreCase(value)) {
			return false;
		}
		return defaultValue;
	}

	/** One address of the comma-separated config, at random or the first, or null when it has none. */
	public static String selectAd(String config, boolean random) {
		if (config == null || config.trim().isEmpty()) {
			return null;
		}
		String[] addresses = config.trim().split("\\s*,\\s*");
		return addresses[random ? MathUtils.random(addresses.length - 1) : 0];
	}

	public static boolean canShow(String address, AdType type) {
		return address != null && !address.isEmpty();
	}
}
