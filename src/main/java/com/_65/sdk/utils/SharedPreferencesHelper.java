/*
 * Lazily made singleton over the private preferences file "_65sdk". It stores the back-end uid
 * under "s_uid" and the channel account under "uid", looking the file up again from the given
 * context on each call.
 */
package com._65.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The uids the back end gave at login, kept in one preferences file; "" when unset. */
public class SharedPreferencesHelper {
	private static SharedPreferencesHelper instance;

	public static SharedPreferencesHelper getInstance() {
		if (instance == null) {
			instance = new SharedPreferencesHelper();
		}
		return instance;
	}

	private SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("_65sdk", Context.MODE_PRIVATE);
	}

	public String getUserUId(Context context) {
		// Gives "" when no login answer has stored a uid, which is what callers and the test
		// compare against.
		return preferences(context).getString("s_uid", "");
	}

	public void setUserUId(Context context, String uid) {
		// apply() writes to disk in the background, but the in-memory value is visible to the next
		// get straight away.
		preferences(context).edit().putString("s_uid", uid).apply();
	}

	public String getUserChannelId(Context context) {
		return preferences(context).getString("uid", "");
	}

	public void setUserChannelId(Context context, String channelId) {
		preferences(context).edit().putString("uid", channelId).apply();
	}
}
