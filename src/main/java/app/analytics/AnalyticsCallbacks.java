/*
 * Static listener list; dispatch calls each callback in the order it was added.
 */
package app.analytics;

import java.util.ArrayList;

public final class AnalyticsCallbacks {
	public static final ArrayList<AnalyticsCallback> listeners = new ArrayList<>();

	public static void dispatch() {
		for (AnalyticsCallback callback : listeners) {
			callback.onEvent();
		}
	}
}
