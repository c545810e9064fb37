/*
 * Argument-free callback that AnalyticsCallbacks.dispatch invokes on each registered listener.
 */
package app.analytics;

public
interface AnalyticsCallback {
	void onEvent();
}
