// Stand-in for the game's back end (a game's server, not rebuilt here): tests start it on a free port of
// 127.0.0.1 and reach it only through the URLs in SDKParams. It reads form bodies and answers JSON.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {
	private final HttpServer server;
	private final Map<String, String> uids = new HashMap<>();
	/** The last form each path received, values as sent. */
	public final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();

	public GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] keyValue = pair.split("=", 2);
			form.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
		}
		received.put(path, form);
		JSONObject answer = new JSONObject();
		try {
			answer.put("code", "1");
			if (path.endsWith("/login.php")) {
				JSONObject data = new JSONObject(URLDecoder.decode(form.getOrDefault("data", "{}"), "UTF-8"));
				String account = data.optString("account");
				if (!account.isEmpty() && !data.optString("token").isEmpty()) {
					answer.put("code", "0").put("s_uid", uid(account)).put("uid", account);
				}
			} else if (path.endsWith("/role.php")) {
				answer.put("code", "0");
			} else if (path.endsWith("/check_pay.php") && !form.getOrDefault("s_uid", "").isEmpty()) {
				answer.put("code", "0");
			} else if (path.matches(".*/api/m3387/[^/]+/create_order\\.php") && !form.getOrDefault("orderId", "").isEmpty()
					&& Integer.parseInt(form.getOrDefault("price", "0")) > 0) {
				answer.put("code", "0");
			}
		} catch (Exception e) {
			// A malformed form keeps code "1".
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/** The same id for an account each time. */
	private synchronized String uid(String account) {
		return uids.computeIfAbsent(account, a -> String.valueOf(10000 + uids.size()));
	}
}
