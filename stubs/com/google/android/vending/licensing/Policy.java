/* Stand-in for Google Play's licensing library, which no registry serves: only what TemasActivity calls. */
package com.google.android.vending.licensing;

public interface Policy {
	/**
	 * The real interface also declares LICENSED and the policy methods.
	 */
	int NOT_LICENSED = 0;
	int RETRY = 1;
}
