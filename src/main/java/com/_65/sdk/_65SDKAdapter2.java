/*
 * Abstract base the channel adapters extend. init stores the activity, reads the common settings
 * and the current orientation, then calls the subclass's parseSDKParams and initSDK in that order.
 * The public abstract methods are the operations the game calls. subRoleMsg is a shared helper
 * that posts the reported role to roleUrl on a background task.
 */
package com._65.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import com._65.sdk.utils.AsynTaskDelegate;
import com._65.sdk.utils.ReqTask;
import com._65.sdk.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

/** Base of the channel adapters: reads the common settings, then the adapter's own, then starts it. */
public abstract class _65SDKAdapter2 {
	private final String TAG = "_65SDKAdapter2";
	protected Activity context;
	protected String loginUrl;
	protected String roleUrl;
	protected String ctype;
	protected String gid;
	protected String cver;
	/**
	 * Taken once from the activity's configuration at init and not updated on later rotations.
	 */
	protected boolean isLandscape;

	public void init(Activity activity, SDKParams params) {
		context = activity;
		// A missing key leaves its field null; nothing here checks that the URLs exist.
		loginUrl = params.getString("loginUrl");
		roleUrl = params.getString("roleUrl");
		gid = params.getString("gid");
		ctype = params.getString("ctype");
		cver = params.getString("cver");
		isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// The hooks run only after the common fields are filled, so subclasses can already use
		// context, the URLs and isLandscape.
		parseSDKParams(params);
		initSDK(activity);
	}

	/** Sends the role the game reported to roleUrl. */
	protected void subRoleMsg(UserExtraData data) {
		// Values go in raw, because ReqTask does not encode them; the test reads rolename back as
		// 龙, exactly as set.
		Map<String, String> map = new HashMap<>();
		// This is "" when no login has stored a back-end uid yet.
		map.put("s_uid", SharedPreferencesHelper.getInstance().getUserUId(context));
		map.put("serverid", data.getServerID() + "");
		map.put("roleid", data.getRoleID());
		map.put("rolename", data.getRoleName());
		map.put("rolelevel", data.getRoleLevel());
		// The answer is only logged: success and failure ("" from ReqTask) are treated the same,
		// and nothing reaches the game's listener.
		new ReqTask(new AsynTaskDelegate() {
			@Override
			public void execute(String result) {
				Log.e(TAG, "subRoleMsg=" + result);
			}
		}, map, roleUrl).execute();
	}

	public abstract void login(Activity context);

	public abstract void pay(Activity context, PayParams params);

	public abstract void logout(Activity activity);

	public abstract void exit();

	public abstract void switchLogin();

	public abstract void submitExtraData(UserExtraData data);

	public abstract void showSdkFloatWindow();

	public abstract void hideSdkFloatWindow();

	public abstract void onAntiAddiction();

	protected abstract void parseSDKParams(SDKParams params);

	protected abstract void initSDK(Activity activity);
}
