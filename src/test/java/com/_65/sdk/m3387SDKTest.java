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
	private final List<Integer> codes = new ArrayList<>();
	private final m3387SDK sdk = m3387SDK.getInstance();

	@Before
	public void start() throws Exception {
		server = new GameServer();
	}

	@After
	public void stop() {
		TheeOperate.destroy(activity);
		server.stop();
	}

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

	private void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private void login() throws InterruptedException {
		codes.clear();
		sdk.login(activity);
		await(() -> !codes.isEmpty());
	}

	private boolean logged(String text) {
		return ShadowLog.getLogsForTag("TheeOperate").stream().anyMatch(l -> l.msg.contains(text));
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

	@Test
	public void onCreateReachesChannel() {
		init("app1", "100");
		_65SDK.getInstance().onCreate(null, activity);
		assertTrue(logged("onGameStart"));
	}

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
}
