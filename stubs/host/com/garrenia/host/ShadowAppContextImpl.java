package com.garrenia.host;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Stand-in for the device's rule on service intents, as android.app.ContextImpl applies it: an
 * implicit Intent (an action, no component) may start or stop a service when the app targets an
 * SDK below 21, as this app does (targetSdkVersion 19; Communication.sendService starts
 * CommunicationService by its action). Robolectric's ShadowContextImpl refuses every implicit
 * service Intent; this keeps its refusal for apps targeting 21 or more. Registered with shadows=
 * in robolectric.properties. Test host only, never shipped.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ShadowAppContextImpl extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(Intent service) {
		Application app = RuntimeEnvironment.getApplication();
		if (app != null && app.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		super.validateServiceIntent(service);
	}
}
