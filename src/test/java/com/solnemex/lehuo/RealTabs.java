package com.solnemex.lehuo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shadows for a TabActivity's tabs; a test names them all in @Config(shadows = ...). Robolectric's
 * own shadows give a bare TabHost without a tab widget and never start a tab's activity; these let
 * the framework's TabActivity, ActivityGroup and TabHost run, and stand in for
 * LocalActivityManager (whose real one launches through ActivityThread, which Robolectric does
 * not provide): a tab's activity is built once by Robolectric, with the tab host as its parent,
 * and its window's view is what the tab shows; the tabs are destroyed with the manager.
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

	@Implements(LocalActivityManager.class)
	public static class Local {
		@RealObject
		private LocalActivityManager real;
		private final Map<String, Activity> activities = new HashMap<>();
		private final Map<String, ActivityController<? extends Activity>> tabs = new HashMap<>();
		private String currentId;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			if (!activities.containsKey(id)) {
				ActivityController<? extends Activity> tab = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				shadowOf(tab.get()).setParent(ReflectionHelpers.getField(real, "mParent"));
				activities.put(id, tab.create().start().postCreate(null).resume().get());
				tabs.put(id, tab);
			}
			currentId = id;
			return activities.get(id).getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return activities.get(currentId);
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return activities.get(id);
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> tab : tabs.values()) {
				tab.pause().stop().destroy();
			}
		}
	}
}
