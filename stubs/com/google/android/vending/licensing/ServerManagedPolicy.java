/* Stand-in for Google Play's licensing library, which no registry serves: only what TemasActivity calls. */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
	/**
	 * Empty here, while the real policy keeps server responses in preferences.
	 */
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
