/* Stand-in for Google Play's licensing library, which no registry serves: only what TemasActivity calls. */
package com.google.android.vending.licensing;

public class AESObfuscator {
	/**
	 * The stub ignores its arguments, while the real one derives a key from them.
	 */
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
