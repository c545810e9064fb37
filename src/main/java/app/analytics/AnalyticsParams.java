/*
 * HashMap of three caller-named entries that also keeps subtype, payload and amount as fields; if
 * two keys match, the later put wins.
 */
package app.analytics;

import java.util.HashMap;

public final class AnalyticsParams extends HashMap<String, Object> {
	public final Object amount;
	public final Object label;
	public final Object payload;

	public AnalyticsParams(String key1, String subtype,
						   String key2, Object payload,
						   String key3, Number amount) {
		this.label = subtype;
		this.payload = payload;
		this.amount = amount;
		put(key1, subtype);
		put(key2, payload);
		put(key3, amount);
	}
}
