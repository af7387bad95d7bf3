/*
 * Stand-in for Google Play's licensing library and its licence server, which no registry serves.
 * It stands for a server that never licenses this copy: every check is refused.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		// This calls back at once on the caller's thread, unlike the real checker, which answers
		// later.
		callback.dontAllow(Policy.NOT_LICENSED);
	}

	public void onDestroy() {
	}
}
