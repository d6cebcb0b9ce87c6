/*
 * Read-only view over the game's settings map, kept by reference rather than copied, so later
 * changes to that map show through; a missing key gives null from getString.
 */
package com._65.sdk;

import java.util.Map;

/** The channel's settings as the game hands them in (keys are listed in the README). */
public class SDKParams {
	private final Map<String, String> params;

	public SDKParams(Map<String, String> params) {
		this.params = params;
	}

	public boolean contains(String key) {
		return params.containsKey(key);
	}

	public String getString(String key) {
		return params.get(key);
	}
}
