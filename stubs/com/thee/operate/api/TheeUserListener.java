// Stand-in for the channel SDK (sign-in and billing): not the real one, just what the adapter calls.
package com.thee.operate.api;

public interface TheeUserListener {
	void onLogout();
}
