// Stand-in for the channel SDK (sign-in and billing): not the real one, just what the adapter calls.
package com.thee.operate.api;

import android.app.Activity;

public class TheeOptions {
	String gameId;
	int orientation;

	public static class Builder {
		private final TheeOptions options = new TheeOptions();

		public Builder(Activity activity) {
		}

		public Builder setGameId(String gameId) {
			options.gameId = gameId;
			return this;
		}

		public Builder setOrientation(int orientation) {
			options.orientation = orientation;
			return this;
		}

		public Builder compatNotch(boolean compatNotch) {
			return this;
		}

		public TheeOptions build() {
			return options;
		}
	}
}
