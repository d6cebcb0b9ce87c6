/*
 * The single method ReqTask calls with its response text; each implementation decides how to parse
 * it.
 */
package com._65.sdk.utils;

/** Receives a ReqTask's answer on the main thread; "" when the request failed. */
public interface AsynTaskDelegate {
	void execute(String result);
}
