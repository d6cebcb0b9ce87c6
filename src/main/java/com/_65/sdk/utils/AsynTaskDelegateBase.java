/*
 * Parses the login answer handed over by ReqTask. On code "0" it stores s_uid and uid through
 * SharedPreferencesHelper, using _65SDK's activity, and reports 4. Any other answer reports 5.
 */
package com._65.sdk.utils;

import android.content.Context;
import android.util.Log;

import com._65.sdk._65SDK;

import org.json.JSONObject;

/** Reads the back end's login answer: stores the uids and reports 4, else reports 5. */
public class AsynTaskDelegateBase implements AsynTaskDelegate {
	private final String TAG = getClass().getSimpleName();

	@Override
	public void execute(String result) {
		try {
			// An empty answer from a failed ReqTask is not valid JSON, so it throws and ends in
			// the failure report below.
			JSONObject jsonObject = new JSONObject(result);
			// optString turns a numeric 0 into "0", so the code may arrive as either a string or a
			// number.
			if ("0".equals(jsonObject.optString("code"))) {
				Context context = _65SDK.getInstance().getContext();
				// A missing field is stored as "", because optString defaults to empty text.
				SharedPreferencesHelper.getInstance().setUserUId(context, jsonObject.optString("s_uid"));
				SharedPreferencesHelper.getInstance().setUserChannelId(context, jsonObject.optString("uid"));
				_65SDK.getInstance().onLoginResult(4, "login success");
				return;
			}
		} catch (Exception e) {
			// After logging, control falls through to report 5; a valid answer whose code is not
			// "0" reaches the same line without passing through here.
			Log.e(TAG, "login answer=" + result);
		}
		_65SDK.getInstance().onLoginResult(5, "login failed");
	}
}
