/*
 * Robolectric shadows for tab hosting. The first three declare no implementations, so the real
 * TabHost, TabSpec and TabActivity code runs. Local replaces LocalActivityManager's start and
 * lookup with a map of activities built by Robolectric.
 */
package com.calderio.share;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's tabs: Robolectric's own shadows keep tab specs in a list and leave the tab widget
 * empty; these let TabHost, its tab specs and TabActivity run their real code, as a device does,
 * and start each tab's activity (which Robolectric's ActivityThread cannot embed) as the host.
 */
public final class HostTabs {
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@SuppressWarnings("deprecation")
	@Implements(TabActivity.class)
	public static class Activity extends ShadowActivityGroup {
	}

	@Implements(LocalActivityManager.class)
	public static class Local {
		private final Map<String, android.app.Activity> started = new HashMap<String, android.app.Activity>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			// A repeated id returns the activity already built for it and ignores the new intent.
			android.app.Activity activity = started.get(id);
			if (activity == null) {
				@SuppressWarnings("unchecked")
				Class<? extends android.app.Activity> type =
						(Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
				// created and resumed, but its window is not attached: the tab host shows it
				activity = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
				started.put(id, activity);
			}
			return activity.getWindow();
		}

		@Implementation
		protected android.app.Activity getActivity(String id) {
			// Returns null for an id that was never started.
			return started.get(id);
		}
	}
}
