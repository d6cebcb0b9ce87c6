/*
 * Connects the game-facing _65SDK calls to the TheeOperate channel library and reports each
 * outcome back through _65SDK with numeric codes. initSDK builds the library options, registers a
 * logout listener and an activity callback, and reports init success or failure. login takes an
 * account and token from the existing channel session or from a fresh channel login, and posts
 * them as JSON to loginUrl through a ReqTask. submitExtraData caches server and role fields that
 * pay uses when PayParams leaves them empty. pay sends two chained requests, check_pay and then
 * create_order, and calls TheeOperate.recharge only when both reply with code "0".
 */
package com._65.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com._65.sdk.utils.AsynTaskDelegate;
import com._65.sdk.utils.AsynTaskDelegateBase;
import com._65.sdk.utils.OtherUtil;
import com._65.sdk.utils.ParamsUtil;
import com._65.sdk.utils.ReqTask;
import com._65.sdk.utils.SharedPreferencesHelper;
import com.thee.operate.api.TheeDataListener;
import com.thee.operate.api.TheeListener;
import com.thee.operate.api.TheeOperate;
import com.thee.operate.api.TheeOptions;
import com.thee.operate.api.TheeOrder;
import com.thee.operate.api.TheeRoleInfo;
import com.thee.operate.api.TheeUser;
import com.thee.operate.api.TheeUserListener;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance comes from getInstance; the fields at the end hold channel config from
 * parseSDKParams and the last role data from submitExtraData.
 */
public class m3387SDK extends _65SDKAdapter2 {
	private final String TAG = getClass().getSimpleName();

	/**
	 * Both branches build the same JSON with account and token and send it through
	 * ParamsUtil.loginMap to loginUrl; only the source of the TheeUser differs. If a JSONException
	 * occurs, its trace is printed and the request still goes out with whatever keys were already
	 * added.
	 */
	@Override
	public void login(final Activity context) {
		Log.e(TAG, "click login");
		if (!TheeOperate.isLogin()) {
			Log.e(TAG, "click no login");
			// On failure the game gets code 5 from onLoginResult; on success this method reports
			// nothing itself and leaves the outcome to the ReqTask and its AsynTaskDelegateBase.
			TheeOperate.login(context, new TheeDataListener<TheeUser>() {
				@Override
				public void onResult(boolean isSuccess, int stateCode, String msg, TheeUser data) {
					if (isSuccess) {
						Log.e(TAG, "login success no account");
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("account", data.getAccount());
							jsonObject.put("token", data.getToken());
						} catch (JSONException e) {
							e.printStackTrace();
						}

						ReqTask m3387LoginTask = new ReqTask(new AsynTaskDelegateBase(), ParamsUtil.loginMap(jsonObject.toString()), loginUrl);
						m3387LoginTask.execute();
						return;
					} else {
						Log.e(TAG, "login failed code=" + stateCode + "msg=" + msg);
						_65SDK.getInstance().onLoginResult(5, "login failed");
					}
				}
			});
		} else {
			Log.e(TAG, "click is login");
			// An existing channel session is reused, so no channel login UI is shown on this path.
			TheeUser user = TheeOperate.getUser();

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("account", user.getAccount());
				jsonObject.put("token", user.getToken());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ReqTask m3387LoginTask = new ReqTask(new AsynTaskDelegateBase(), ParamsUtil.loginMap(jsonObject.toString()), this.loginUrl);
			m3387LoginTask.execute();
		}
	}

	// 支付
	@Override
	public void pay(final Activity context, final PayParams params) {
		// Each Tmp value prefers the PayParams field and otherwise uses what submitExtraData
		// cached. For example, an empty serverId with mServerID "12" gives "12". These values feed
		// only the TheeOrder built after both server checks pass.
		String serverIdTmp;
		if (!TextUtils.isEmpty(params.getServerId())) {
			serverIdTmp = params.getServerId();
		} else {
			serverIdTmp = mServerID;
		}

		String serverNameTmp;
		if (!TextUtils.isEmpty(params.getServerName())) {
			serverNameTmp = params.getServerName();
		} else {
			serverNameTmp = mServerName;
		}

		String roleNameTmp;
		if (!TextUtils.isEmpty(params.getRoleName())) {
			roleNameTmp = params.getRoleName();
		} else {
			roleNameTmp = mRoleName;
		}

		String roleIdTmp;
		if (!TextUtils.isEmpty(params.getRoleId())) {
			roleIdTmp = params.getRoleId();
		} else {
			roleIdTmp = mRoleID;
		}

		String roleLevelTmp;
		// A role level of 0 counts as unset, so it is replaced by mRoleLevel, which stays null
		// until submitExtraData has run.
		if (params.getRoleLevel() != 0) {
			roleLevelTmp = params.getRoleLevel() + "";
		} else {
			roleLevelTmp = mRoleLevel;
		}

		String orderIdTmp;
		if (!TextUtils.isEmpty(params.getOrderID())) {
			orderIdTmp = params.getOrderID();
		} else {
			// Without an order id, the extension string becomes the channel order id.
			orderIdTmp = params.getExtension();
		}

		String productNameTmp;
		if (!TextUtils.isEmpty(params.getProductName())) {
			productNameTmp = params.getProductName();
		} else if (!TextUtils.isEmpty(params.getProductDesc())) {
			productNameTmp = params.getProductDesc();
		} else {
			productNameTmp = "钻石";
		}

		// The same map is passed to both check_pay and create_order, so both requests carry
		// identical parameters.
		Map<String, String> infoMap = new HashMap<>();
		infoMap.put("ctype", ctype);
		infoMap.put("gid", gid);
		infoMap.put("orderId", params.getOrderID());// 商户订单id
		// The other value joins the channel user id and the extension with a double underscore.
		// For example, "u1" and "x" give "u1__x".
		infoMap.put("other",
				SharedPreferencesHelper.getInstance().getUserChannelId(context) + "__" + params.getExtension());
		infoMap.put("productID", params.getProductId());
		infoMap.put("price", params.getPrice() + "");
		infoMap.put("s_uid", SharedPreferencesHelper.getInstance().getUserUId(mActivity));
		infoMap.put("uid", SharedPreferencesHelper.getInstance().getUserChannelId(mActivity));

		// The name and description keys both take one source, chosen in the same order as
		// productNameTmp. Any exception inside this try skips every put that follows it in the
		// block.
		try {
			if (!TextUtils.isEmpty(params.getProductName())) {
				infoMap.put("productName", URLEncoder.encode(params.getProductName(), "utf-8"));// 商品名
				infoMap.put("productDesc", URLEncoder.encode(params.getProductName(), "utf-8"));
			} else if (!TextUtils.isEmpty(params.getProductDesc())) {
				infoMap.put("productName", URLEncoder.encode(params.getProductDesc(), "utf-8"));// 商品名
				infoMap.put("productDesc", URLEncoder.encode(params.getProductDesc(), "utf-8"));
			} else {
				infoMap.put("productName", URLEncoder.encode("钻石", "utf-8"));// 商品名
				infoMap.put("productDesc", URLEncoder.encode("钻石", "utf-8"));
			}

			if (!TextUtils.isEmpty(params.getServerId())) {
				infoMap.put("serverid", params.getServerId());// 区服id
			} else {
				// Appending "" turns a null cached id into the text "null".
				infoMap.put("serverid", mServerID + "");
			}

			if (!TextUtils.isEmpty(params.getServerName())) {
				// Server and role names are URL-encoded as UTF-8 only when OtherUtil.isChinese
				// returns true; otherwise they are sent unchanged.
				if (OtherUtil.isChinese(params.getServerName())) {
					infoMap.put("servername", URLEncoder.encode(params.getServerName(), "utf-8"));
				} else {
					infoMap.put("servername", params.getServerName());
				}
			} else {
				if (OtherUtil.isChinese(mServerName)) {
					infoMap.put("servername", URLEncoder.encode(mServerName, "utf-8"));
				} else {
					infoMap.put("servername", mServerName + "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(params.getRoleId())) {
			infoMap.put("roleid", params.getRoleId());// 角色id
		} else {
			infoMap.put("roleid", mRoleID + "");
		}

		try {
			if (!TextUtils.isEmpty(params.getRoleName())) {
				if (OtherUtil.isChinese(params.getRoleName())) {
					infoMap.put("rolename", URLEncoder.encode(params.getRoleName(), "utf-8"));
				} else {
					infoMap.put("rolename", params.getRoleName());
				}
			} else {
				if (OtherUtil.isChinese(mRoleName)) {
					infoMap.put("rolename", URLEncoder.encode(mRoleName, "utf-8"));
				} else {
					infoMap.put("rolename", mRoleName + "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// First stage: any check_pay code other than "0" shows a toast and stops, and a reply that
		// cannot be parsed stops after its trace is printed. Only after this check passes is
		// create_order requested.
		AsynTaskDelegate checkPayDelegate = new AsynTaskDelegate() {
			@Override
			public void execute(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.optString("code");
					if (!"0".equals(code)) {
						Toast.makeText(context, "当前已经禁止支付,请联系客服", Toast.LENGTH_LONG).show();
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				try {
					AsynTaskDelegate delegate = new AsynTaskDelegate() {
						@Override
						public void execute(String ret) {
							try {
								JSONObject jsonObject = new JSONObject(ret);
								String code = jsonObject.optString("code");
								if (TextUtils.equals("0", code)) {
									// The order uses the Tmp fallbacks, and the result reaches the
									// game through onPayResult with 10 for success or 11 for
									// failure.
									TheeOperate.recharge(context, new TheeOrder(params.getPrice(), orderIdTmp, productNameTmp)
													.serverId(serverIdTmp)
													.serverName(serverNameTmp)
													.roleId(roleIdTmp)
													.roleName(roleNameTmp)
													.roleLevel(roleLevelTmp),
											new TheeListener() {
												@Override
												public void onResult(boolean isSuccess, int stateCode, String msg) {
													if (isSuccess) {
														Log.e(TAG, "PAY success");
														_65SDK.getInstance().onPayResult(10, "mi sdk pay success!");
													} else {
														Log.e(TAG, "PAY faild= code=" + stateCode + "message=" + msg);
														_65SDK.getInstance().onPayResult(11, "mi sdk pay failed!");
													}
												}
											});
								} else {
									// No onPayResult is sent on this path; the player only sees
									// the toast.
									Toast.makeText(mActivity, "创建订单失败,请重新下单", Toast.LENGTH_LONG).show();
								}
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					};
					// For example, hostUrl "H/" and cver "2" give
					// "H/api/m3387/2/create_order.php".
					ReqTask createOrderTask = new ReqTask(delegate, infoMap, hostUrl + "api/m3387/" + cver + "/create_order.php");
					createOrderTask.execute();
				} catch (Exception e) {
				}

			}
		};
		// The check request is the only one sent directly from pay; create_order is sent only from
		// inside its delegate.
		String checkPayUrl = hostUrl + "/check_pay.php";
		ReqTask checkPayTask = new ReqTask(checkPayDelegate, infoMap, checkPayUrl);
		checkPayTask.execute();

	}


	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static m3387SDK getInstance(){
		if (instance==null){
			instance=new m3387SDK();
		}
		return instance;
	}

	@Override
	public void logout(Activity activity) {
		Log.e(TAG, "click logout");
		// No result is reported here; game-side logout callbacks come only from the
		// TheeUserListener registered in initSDK.
		TheeOperate.logout();
	}

	@Override
	public void exit() {
		Log.e(TAG, "exit");
		// Only a true answer destroys the channel SDK, finishes context and then kills the
		// process; a false answer leaves the game running.
		TheeOperate.shouldQuitGame(context, new TheeOperate.OnQuitGameListener() {
			@Override
			public void onQuitGame(boolean exitOrNot) {
				if(exitOrNot){
					TheeOperate.destroy(context);
					context.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});
	}

	@Override
	public void switchLogin() {
		// Switching account is not started here; the switch callback is sent from the logout
		// listener in initSDK.
		Log.e(TAG, "click switch");
	}

	@Override
	public void submitExtraData(UserExtraData data) {
		// Role fields are cached first so that later pay calls can fall back on them, and are then
		// reported to the channel.
		subRoleMsg(data);
		mRoleID=data.getRoleID();
		mRoleName=data.getRoleName();
		mServerName=data.getServerName();
		
		// A nonzero numeric id is used first, then the string id, then the hash of the server
		// name. For example, "S1" gives the text of "S1".hashCode(). With no ids and a null server
		// name, this throws NullPointerException outside the try.
		if (data.getServerID() != 0) {
			mServerID = data.getServerID() + "";
		} else if (!TextUtils.isEmpty(data.getServerIDStr())) {
			mServerID = data.getServerIDStr();
		} else {
			mServerID = mServerName.hashCode() + "";
		}
		mRoleLevel=data.getRoleLevel();
		try {
			TheeRoleInfo ri = new TheeRoleInfo();
			ri.setServerId(mServerID);
			ri.setServerName(mServerName);
			ri.setRoleId(mRoleID);
			ri.setRoleName(mRoleName);
			ri.setRoleLevel(mRoleLevel);

			// Fields that UserExtraData does not supply are sent as placeholders: single spaces,
			// and "0.00" for the recharge amount.
			ri.setRoleCE(" ");
			ri.setRoleStage(" ");
			ri.setRoleRechargeAmount("0.00");
			ri.setRoleGuild(" ");

			TheeOperate.sendRoleInfo(ri, new TheeListener() {
				@Override
				public void onResult(boolean isSuccess, int stateCode, String msg) {
					// Success is judged by stateCode 0 rather than isSuccess; either way only a
					// log line is written.
					if (stateCode == 0) {
						Log.e(TAG, "submitExtraData=sucess");
					} else {
						Log.e(TAG, "submitExtraData failed=code=" + stateCode + "=message=" + msg);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The channel float window is not controlled by this adapter; both show and hide do nothing.
	 */
	@Override
	public void showSdkFloatWindow() {

	}

	@Override
	public void hideSdkFloatWindow() {

	}

	/**
	 * Returns the uid held by _65SDK, not the channel account.
	 */
	public String get65Uid() {
		return _65SDK.getInstance().getUid();

	}

	@Override
	protected void parseSDKParams(SDKParams params) {
		// A missing key leaves the matching field unchanged, so hostUrl stays null when activeUrl
		// is absent.
		if (params.contains("AppKey")) {
			appKey = params.getString("AppKey");
		}
		if (params.contains("AppID")) {
			appID = params.getString("AppID");
		}
		if (params.contains("activeUrl")) {
			String activeUrl = params.getString("activeUrl");
			// Keeps everything up to and including the last slash. For example, "H/a/active.php"
			// gives "H/a/". With no slash, lastIndexOf returns -1 and hostUrl becomes empty.
			hostUrl = activeUrl.substring(0, activeUrl.lastIndexOf("/") + 1);
		}
	}

	@Override
	protected void initSDK(Activity activity) {
		mActivity=activity;
		// Landscape maps to 0 and portrait to 1; the initial value is always overwritten.
		int orientation = 1;
		if (isLandscape) {
			orientation = 0;
		} else {
			orientation = 1;
		}
		TheeOptions option = new TheeOptions.Builder(activity)
				.setGameId(appID)
				.setOrientation(orientation)
				.compatNotch(false)
				// 设置刘海屏的适配策略
				.build();
		// The init result is reported as code 1 for success and 2 for failure.
		TheeOperate.init(activity, option, new TheeListener() {
			@Override
			public void onResult(boolean isSuccess, int stateCode, String msg) {
				if (isSuccess) {
					Log.e(TAG, "initSdk=onInitSuccess");
					_65SDK.getInstance().onInitResult(1, "init success");
				} else {
					Log.e(TAG, "initSdk=failed code=" + stateCode + "message=" + msg);
					_65SDK.getInstance().onInitResult(2, "init failed");
				}
			}
		});
		TheeOperate.setUserListener(new TheeUserListener() {
			@Override
			public void onLogout() {

				Log.e(TAG, "onLogout onLogout");
				// gids 587 and 911 only report the logout; others also destroy the SDK and switch account
				if (!(TextUtils.equals("587", gid) || TextUtils.equals("911", gid))){
					TheeOperate.destroy(context);
					Handler handler = new Handler(Looper.getMainLooper());
					// After destroy, the main thread waits one second, then sends logout code 8
					// followed by switch-account code 35.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Log.e(TAG, "onLogout onLogout no 587");
							_65SDK.getInstance().onLogoutResult(8, "onLogout success");
							_65SDK.getInstance().onSwitchAccount(35, "onLogout success");
						}
					},1000);
				}else {
					Log.e(TAG, "onLogout onLogout 587");
					_65SDK.getInstance().onLogoutResult(8, "onLogout success");
				}
			}
		});

		// Only onCreate does any work, forwarding to TheeOperate.onGameStart; all other lifecycle
		// hooks are empty.
		_65SDK.getInstance().setActivityCallback(new IActivityCallback() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {

			}

			@Override
			public void onCreate(Bundle savedInstanceState, Activity activity) {
				TheeOperate.onGameStart(activity);
			}

			@Override
			public void onStart(Activity activity) {

			}

			@Override
			public void onPause(Activity activity) {

			}

			@Override
			public void onResume(Activity activity) {

			}

			@Override
			public void onNewIntent(Intent intent, Activity activity) {

			}

			@Override
			public void onStop(Activity activity) {

			}

			@Override
			public void onDestroy(Activity activity) {

			}

			@Override
			public void onRestart(Activity activity) {

			}

			@Override
			public void onBackPressed(Activity activity) {
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig, Activity activity) {

			}
		});

	}

	/**
	 * appID is set by parseSDKParams and passed as the game id in initSDK.
	 */
	private String appID;
	private String appKey;
	/**
	 * hostUrl is the base for both pay request URLs and is assigned only in parseSDKParams.
	 */
	private String hostUrl;
	/**
	 * mActivity is set in initSDK and used in pay for the create-order toast and the user id
	 * lookups.
	 */
	private Activity mActivity;
	/**
	 * Anti-addiction events are only logged.
	 */
	@Override
	public void onAntiAddiction() {
		Log.e(TAG, "onAntiAddiction");
	}

	private static m3387SDK instance;
	private String extra_param;
	/**
	 * These hold the last values from submitExtraData and are read by pay as fallbacks; each is
	 * null until that method runs.
	 */
	private String mServerID;
	private String mRoleID;
	private String mRoleLevel;
	private String mRoleName;
	private String mServerName;

}
