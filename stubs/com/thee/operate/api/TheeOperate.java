// Stand-in for the channel SDK (sign-in and billing): not the real one, just what the adapter calls.
// Each call is logged under the tag "TheeOperate", as the channel would see it.
package com.thee.operate.api;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class TheeOperate {
	private static final String TAG = "TheeOperate";
	private static TheeOptions options;
	private static TheeUserListener userListener;
	private static TheeUser user;
	/** The billing stand-in answers unpaid; only a test may set this. */
	private static boolean paid;

	public interface OnQuitGameListener {
		void onQuitGame(boolean exitOrNot);
	}

	public static void init(Activity activity, TheeOptions theeOptions, TheeListener listener) {
		if (TextUtils.isEmpty(theeOptions.gameId)) {
			listener.onResult(false, -1, "game id is empty");
			return;
		}
		options = theeOptions;
		activity.setRequestedOrientation(theeOptions.orientation == 0
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		listener.onResult(true, 0, "init ok");
	}

	public static void setUserListener(TheeUserListener listener) {
		userListener = listener;
	}

	public static boolean isLogin() {
		return user != null;
	}

	public static void login(Activity activity, TheeDataListener<TheeUser> listener) {
		if (options == null) {
			listener.onResult(false, -2, "not initialised", null);
			return;
		}
		user = new TheeUser("thee" + UUID.randomUUID(), UUID.randomUUID().toString());
		listener.onResult(true, 0, "login ok", user);
	}

	public static TheeUser getUser() {
		return user;
	}

	public static void logout() {
		user = null;
		if (userListener != null) {
			userListener.onLogout();
		}
	}

	public static void recharge(Activity activity, TheeOrder order, TheeListener listener) {
		Log.i(TAG, "recharge " + order);
		if (paid) {
			listener.onResult(true, 0, "paid");
		} else {
			listener.onResult(false, -3, "not paid");
		}
	}

	public static void sendRoleInfo(TheeRoleInfo roleInfo, TheeListener listener) {
		Log.i(TAG, "sendRoleInfo " + roleInfo);
		listener.onResult(true, 0, "role received");
	}

	public static void shouldQuitGame(Activity activity, OnQuitGameListener listener) {
		listener.onQuitGame(true);
	}

	public static void destroy(Activity activity) {
		Log.i(TAG, "destroy");
		options = null;
		user = null;
	}

	public static void onGameStart(Activity activity) {
		Log.i(TAG, "onGameStart " + activity.getClass().getSimpleName());
	}
}
