/*
 * Builds the login form as a single "data" entry holding the JSON text, URL-encoded in UTF-8.
 * Because ReqTask writes values unencoded, the JSON's quotes, braces and non-ASCII characters must
 * be escaped here.
 */
package com._65.sdk.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ParamsUtil {
	/** The login request's form: data = the URL-encoded JSON of account and token. */
	public static Map<String, String> loginMap(String data) {
		Map<String, String> map = new HashMap<>();
		map.put("data", URLEncoder.encode(data, StandardCharsets.UTF_8));
		return map;
	}
}
