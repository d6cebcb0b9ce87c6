/*
 * Robolectric tests that run m3387SDK through init, login, pay, role reporting, logout and exit.
 * They collect every code the game listener receives and check both the forms GameServer recorded
 * and the lines TheeOperate logged. init must come first in each test: it builds a fresh activity
 * and points loginUrl, roleUrl and activeUrl at that test's GameServer. Back-end answers arrive
 * through AsyncTask on the paused main looper, which await keeps idling.
 */
package com._65.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import backend.GameServer;
import com.thee.operate.api.TheeOperate;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Drives the adapter as a game does, against the channel and back-end stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class m3387SDKTest {
	private GameServer server;
	private Activity activity;
	/**
	 * Every code the game listener receives, in order; tests clear it before each step they check.
	 */
	private final List<Integer> codes = new ArrayList<>();
	/**
	 * The singleton outlives each test, so init is repeated every time to rebind it to the new
	 * activity and server.
	 */
	private final m3387SDK sdk = m3387SDK.getInstance();

	@Before
	public void start() throws Exception {
		server = new GameServer();
	}

	/**
	 * destroy clears TheeOperate's static options and user, so the next test starts uninitialised
	 * and logged out.
	 */
	@After
	public void stop() {
		TheeOperate.destroy(activity);
		server.stop();
	}

	/**
	 * Builds a new activity each call, so calling init twice in one test re-initialises the SDK
	 * against a different activity.
	 */
	private void init(String appId, String gid) {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		_65SDK.getInstance().init(activity, (code, msg) -> codes.add(code));
		Map<String, String> map = new HashMap<>();
		map.put("AppID", appId);
		map.put("activeUrl", server.url() + "x/active.php");
		map.put("loginUrl", server.url() + "login.php");
		map.put("roleUrl", server.url() + "role.php");
		map.put("gid", gid);
		map.put("cver", "2");
		sdk.init(activity, new SDKParams(map));
	}

	/**
	 * Polls for up to about 5 s (500 × 10 ms). Idling the main looper lets queued onPostExecute
	 * calls run, and the final assert fails the test if the condition never held.
	 */
	private void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Waits for the first code the listener receives, whether success or failure.
	 */
	private void login() throws InterruptedException {
		codes.clear();
		sdk.login(activity);
		await(() -> !codes.isEmpty());
	}

	/**
	 * Matches a substring of any line logged under the TheeOperate tag.
	 */
	private boolean logged(String text) {
		return ShadowLog.getLogsForTag("TheeOperate").stream().anyMatch(l -> l.msg.contains(text));
	}

	private void submitRole(int serverId, String serverIdStr) {
		UserExtraData data = new UserExtraData();
		data.setRoleID("r2");
		data.setRoleName("龙");
		data.setServerName("S");
		data.setServerID(serverId);
		data.setServerIDStr(serverIdStr);
		data.setRoleLevel("9");
		sdk.submitExtraData(data);
	}

	private PayParams payParams(String orderId, int price) {
		PayParams params = new PayParams();
		params.setOrderID(orderId);
		params.setPrice(price);
		params.setExtension("ext9");
		params.setProductName("月卡");
		params.setServerId("7");
		params.setServerName("一区");
		params.setRoleId("r1");
		params.setRoleName("Ann");
		params.setRoleLevel(3);
		return params;
	}

	@Test
	public void initReportsOkAndPortrait() {
		init("app1", "100");
		assertEquals(List.of(1), codes);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void initInLandscapeAndWithoutAppId() {
		RuntimeEnvironment.setQualifiers("+land");
		init("app1", "100");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		codes.clear();
		init("", "100");
		assertEquals(List.of(2), codes);
	}

	/**
	 * Passes only if sdk.init registered an activity callback with _65SDK, since onCreate is
	 * otherwise dropped.
	 */
	@Test
	public void onCreateReachesChannel() {
		init("app1", "100");
		_65SDK.getInstance().onCreate(null, activity);
		assertTrue(logged("onGameStart"));
	}

	/**
	 * GameServer numbers accounts from 10000 in order of first login, so getting "10000" again
	 * means the second login reached the back end with the same channel account.
	 */
	@Test
	public void loginStoresBackEndUid() throws Exception {
		init("app1", "100");
		login();
		assertEquals(List.of(4), codes);
		assertEquals("10000", sdk.get65Uid());
		login();
		assertEquals(List.of(4), codes);
		assertEquals("10000", sdk.get65Uid());
	}

	/**
	 * Destroying the channel makes login fail with 5 at once, before any request is sent. The loop
	 * then repoints loginUrl: check_pay.php answers "1" because the login form has no s_uid, and
	 * none.php always answers "1". Both cases give 5 and store no uid.
	 */
	@Test
	public void loginFailures() throws Exception {
		init("app1", "100");
		TheeOperate.destroy(activity);
		codes.clear();
		sdk.login(activity);
		assertEquals(List.of(5), codes);
		assertTrue(server.received.isEmpty());
		for (String url : new String[] {"check_pay.php", "none.php"}) {
			init("app1", "100");
			sdk.loginUrl = server.url() + url;
			login();
			assertEquals(List.of(5), codes);
			assertEquals("", sdk.get65Uid());
		}
	}

	/**
	 * Code 11 follows an unpaid charge and 10 a paid one. GameServer keeps values exactly as sent,
	 * so encoded server and product names prove the adapter encoded them, while "Ann" encodes to
	 * itself. "other" joins the channel account and extension with "__".
	 */
	@Test
	public void payPostsOrderAndReportsResult() throws Exception {
		init("app1", "100");
		login();
		codes.clear();
		sdk.pay(activity, payParams("o1", 6));
		await(() -> !codes.isEmpty());
		assertEquals(List.of(11), codes);
		Map<String, String> form = server.received.get("/x/api/m3387/2/create_order.php");
		assertEquals(URLEncoder.encode("一区", "utf-8"), form.get("servername"));
		assertEquals("Ann", form.get("rolename"));
		assertEquals(URLEncoder.encode("月卡", "utf-8"), form.get("productName"));
		assertEquals(TheeOperate.getUser().getAccount() + "__ext9", form.get("other"));
		assertTrue(logged("{price=6.0, orderId=o1, productName=月卡, serverId=7, serverName=一区, roleId=r1, roleName=Ann, roleLevel=3}"));
		// The paid flag is set by reflection and reset in finally, so it does not stay set if
		// await fails.
		var paid = TheeOperate.class.getDeclaredField("paid");
		paid.setAccessible(true);
		paid.set(null, true);
		codes.clear();
		try {
			sdk.pay(activity, payParams("o1", 6));
			await(() -> !codes.isEmpty());
		} finally {
			paid.set(null, false);
		}
		assertEquals(List.of(10), codes);
	}

	/**
	 * Before login, the order request never reaches GameServer. After login, a price of 0 makes
	 * create_order answer "1", so the channel's recharge is never called.
	 */
	@Test
	public void payRefusals() throws Exception {
		init("app1", "100");
		sdk.pay(activity, payParams("o1", 6));
		await(() -> "当前已经禁止支付,请联系客服".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(server.received.containsKey("/x/api/m3387/2/create_order.php"));
		login();
		sdk.pay(activity, payParams("o1", 0));
		await(() -> "创建订单失败,请重新下单".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(logged("recharge"));
	}

	/**
	 * The PayParams holds only a price, an extension and a description. The test expects the order
	 * id to come from the extension, and the server, role and level to come from the last
	 * submitted role, using serverIDStr "s5" rather than the int.
	 */
	@Test
	public void payFallsBackToCachedRole() throws Exception {
		init("app1", "100");
		login();
		submitRole(0, "s5");
		PayParams params = new PayParams();
		params.setPrice(6);
		params.setExtension("ext9");
		params.setProductDesc("desc");
		codes.clear();
		sdk.pay(activity, params);
		await(() -> !codes.isEmpty());
		assertTrue(logged("orderId=ext9, productName=desc, serverId=s5, serverName=S, roleId=r2, roleName=龙, roleLevel=9}"));
		assertEquals(URLEncoder.encode("龙", "utf-8"), server.received.get("/x/api/m3387/2/create_order.php").get("rolename"));
	}

	/**
	 * roleUrl values arrive unencoded, as subRoleMsg and ReqTask send them. With id 0 and an empty
	 * text id, the channel gets the server name's hash: "S".hashCode() is 83.
	 */
	@Test
	public void submitExtraDataSendsRole() throws Exception {
		init("app1", "100");
		login();
		submitRole(12, "s5");
		await(() -> server.received.containsKey("/role.php"));
		Map<String, String> form = server.received.get("/role.php");
		assertEquals(List.of(sdk.get65Uid(), "12", "r2", "龙", "9"), List.of(form.get("s_uid"), form.get("serverid"),
				form.get("roleid"), form.get("rolename"), form.get("rolelevel")));
		assertTrue(logged("sendRoleInfo {serverId=12, serverName=S, roleId=r2"));
		submitRole(0, "");
		assertTrue(logged("serverId=" + "S".hashCode() + ","));
	}

	@Test
	public void logoutReportsAtOnceForGid587() throws Exception {
		init("app1", "587");
		login();
		codes.clear();
		sdk.logout(activity);
		assertEquals(List.of(8), codes);
	}

	/**
	 * With gid 100, logout reports nothing at once. After the looper advances one second, it
	 * reports 8 and then 35. A later login gives 5 because the channel was destroyed.
	 */
	@Test
	public void channelLogoutDestroysThenSwitchesAccount() throws Exception {
		init("app1", "100");
		login();
		codes.clear();
		sdk.logout(activity);
		assertTrue(codes.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(List.of(8, 35), codes);
		codes.clear();
		sdk.login(activity);
		assertEquals(List.of(5), codes);
	}

	@Test
	public void exitDestroysAndFinishes() {
		init("app1", "100");
		sdk.exit();
		assertTrue(logged("destroy"));
		assertTrue(activity.isFinishing());
	}
}
