package es.pririra.TM2ESO;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host configuration, not app code: Robolectric's own shadows of TabActivity, TabHost and
 * TabSpec keep real tabs from being created. These empty shadows (listed in
 * robolectric.properties) restore the framework classes, and the last one lets
 * LocalActivityManager start a tab's activity without the system context Robolectric lacks.
 */
public class RealTabShadows {

	/**
	 * With no methods of their own, these shadows let every call run the real framework code.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/**
	 * isInAndroidSdk is false because this class is not in the public SDK. Returning false treats
	 * every intent as an ordinary one.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
