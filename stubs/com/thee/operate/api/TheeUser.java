// Stand-in for the channel SDK (sign-in and billing): not the real one, just what the adapter calls.
package com.thee.operate.api;

public class TheeUser {
	private final String account;
	private final String token;

	TheeUser(String account, String token) {
		this.account = account;
		this.token = token;
	}

	public String getAccount() {
		return account;
	}

	public String getToken() {
		return token;
	}
}
