/*
 * The only channel from the SDK to the game: every result code and message arrives here.
 */
package com._65.sdk;

/** How the adapter's results reach the game: the codes are listed in the README. */
public interface ISDKListener {
	void onResult(int code, String msg);
}
