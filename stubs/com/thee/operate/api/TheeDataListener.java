// Stand-in for the channel SDK (sign-in and billing): not the real one, just what the adapter calls.
package com.thee.operate.api;

public interface TheeDataListener<T> {
	void onResult(boolean isSuccess, int stateCode, String msg, T data);
}
