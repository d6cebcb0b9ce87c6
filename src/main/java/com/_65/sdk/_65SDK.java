/*
 * Lazily created singleton that stores the game activity and listener from init. It routes every
 * adapter result to that one listener, reads the stored back-end uid, and relays onCreate to a
 * registered activity callback. init must come first, because the result methods call the listener
 * directly and getUid reads through the stored activity.
 */
package com._65.sdk;

import android.app.Activity;
import android.os.Bundle;

import com._65.sdk.utils.SharedPreferencesHelper;

/** The singleton the channel adapter reports to: it hands each result to the game's listener. */
public class _65SDK {
	private static _65SDK instance;
	private Activity context;
	private ISDKListener listener;
	private IActivityCallback activityCallback;

	public static _65SDK getInstance() {
		if (instance == null) {
			instance = new _65SDK();
		}
		return instance;
	}

	/**
	 * A later call replaces both the activity and the listener, so earlier listeners stop getting
	 * results.
	 */
	public void init(Activity context, ISDKListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public Activity getContext() {
		return context;
	}

	/**
	 * All five result methods pass the code through unchanged: only the number tells the game
	 * which operation it belongs to.
	 */
	public void onInitResult(int code, String msg) {
		listener.onResult(code, msg);
	}

	public void onLoginResult(int code, String msg) {
		listener.onResult(code, msg);
	}

	public void onPayResult(int code, String msg) {
		listener.onResult(code, msg);
	}

	public void onLogoutResult(int code, String msg) {
		listener.onResult(code, msg);
	}

	public void onSwitchAccount(int code, String msg) {
		listener.onResult(code, msg);
	}

	/**
	 * Returns "" until a login answer has stored an s_uid.
	 */
	public String getUid() {
		return SharedPreferencesHelper.getInstance().getUserUId(context);
	}

	public void setActivityCallback(IActivityCallback callback) {
		this.activityCallback = callback;
	}

	/**
	 * Does nothing until an adapter has set a callback, so an early onCreate is dropped rather
	 * than queued.
	 */
	public void onCreate(Bundle savedInstanceState, Activity activity) {
		if (activityCallback != null) {
			activityCallback.onCreate(savedInstanceState, activity);
		}
	}
}
