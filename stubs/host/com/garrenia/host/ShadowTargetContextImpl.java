package com.garrenia.host;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host fix for Robolectric, test host only: its ContextImpl shadow rejects every service Intent
 * without a component or package, whatever the app's target SDK, while the framework rejects them
 * only from target 21 (LOLLIPOP) on and logs a warning below it. The app (target 19) starts its
 * services by action, as Communication.sendService does; this keeps the framework's rule.
 */
@Implements(className = "android.app.ContextImpl")
public class ShadowTargetContextImpl extends ShadowContextImpl {

	@Override
	@Implementation
	protected void validateServiceIntent(Intent service) {
		if (service.getComponent() == null && service.getPackage() == null
				&& RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.LOLLIPOP) {
			Log.w("ContextImpl", "Implicit intents with startService are not safe: " + service);
			return;
		}
		super.validateServiceIntent(service);
	}
}
