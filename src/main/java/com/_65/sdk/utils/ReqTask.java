/*
 * Background HTTP POST. doInBackground joins the map into key=value pairs separated by '&', posts
 * them as a form and returns the response body. onPostExecute then hands that text to the delegate
 * on the main thread. Each task carries one URL and one map and, as an AsyncTask, runs once via
 * execute().
 */
package com._65.sdk.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** POSTs a map as a form body, values as given, and hands the answer ("" on failure) to the delegate. */
public class ReqTask extends AsyncTask<Void, Void, String> {
	private final String TAG = getClass().getSimpleName();
	private final AsynTaskDelegate delegate;
	/**
	 * Keys and values are written with their toString, so a null value is sent as the text "null".
	 */
	private final Map<?, ?> params;
	private final String url;

	public ReqTask(AsynTaskDelegate delegate, Map params, String url) {
		this.delegate = delegate;
		this.params = params;
		this.url = url;
	}

	@Override
	protected String doInBackground(Void... voids) {
		StringBuilder body = new StringBuilder();
		// Pairs follow the map's iteration order, which a HashMap leaves unspecified; the form
		// itself does not depend on order.
		for (Map.Entry<?, ?> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// Nothing is encoded here, so callers must encode values that may hold '&', '=' or
			// spaces, as ParamsUtil does. For example, {a=1, b=2} becomes "a=1&b=2" or "b=2&a=1".
			body.append(entry.getKey()).append('=').append(entry.getValue());
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			// On a 4xx or 5xx status, getInputStream throws, so an HTTP error ends in "" just like
			// a network failure.
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			// Any failure, including a null or malformed URL, becomes "", and the delegate still
			// runs with that text.
			Log.e(TAG, "request failed " + url + ": " + e);
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		delegate.execute(result);
	}
}
