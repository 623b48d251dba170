package com.solnemex.lehuo;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Shadows without implementations, named in robolectric.properties: they take the place of
 * Robolectric's own TabHost, TabActivity and ActivityGroup shadows (a bare TabHost without a tab
 * widget, and tab content never started), so the framework's real classes run and a TabActivity
 * starts its tabs' activities as on a device.
 */
public final class RealTabs {

	private RealTabs() {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends Group {
	}
}
