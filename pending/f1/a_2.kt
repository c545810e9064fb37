package f1

import android.util.Log
import androidx.annotation.RestrictTo
import com.facebook.internal.CoroutineScope
import com.facebook.internal.p_2
import org.json.JSONObject
import v0.r
import java.util.concurrent.CopyOnWriteArraySet

/**
 * A class that maintains the restriction rules for events
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object a_2 {
    @JvmField
    val c: String? = a_2::class.java.canonicalName
    @JvmField
    val d = ArrayList<a_3?>()

    // Keep track of the events
    @JvmField
    val e: MutableSet<String> = CopyOnWriteArraySet()
    @JvmField
    var b = false

    /**
     * Returns the value for paramKey from the first rule whose name equals eventName, or null when
     * nothing matches or the lookup fails.
     */
    fun a(eventName: String?, paramKey: String?): String? {
        if (m1.a_2.b(this)) {
            return null
        }
        try {
            try {
                // Iterate over a copy, so b() clearing d does not alter the list being looped.
                val currentRules = d.toList()
                for (rule in currentRules) {
                    if (rule == null || eventName != rule.a) {
                        continue
                    }
                    for (key in rule.b.keys) {
                        if (paramKey == key) {
                            return rule.b[key]
                        }
                    }
                }
            } catch (e: Exception) {
                Log.w(c, "getMatchedRuleType failed", e)
            }
            return null
        } catch (e: Throwable) {
            m1.a_2.a(this, e)
            return null
        }
    }

    fun b() {
        if (m1.a_2.b(this)) {
            return
        }
        try {
            val appId = r.b()
            val settings = p_2.f(appId, false)
            if (settings == null) {
                return
            }
            val jsonString = settings.m
            // Missing or empty settings leave the previous rules in place.
            if (jsonString == null || jsonString.isEmpty()) {
                return
            }
            val response = JSONObject(jsonString)
            // Both collections are rebuilt from scratch; a later parse error is swallowed, leaving
            // only the rules added so far.
            d.clear()
            e.clear()
            var keys: Iterator<*> = response.keys()
            while (keys.hasNext()) {
                val ruleKey = keys.next() as String
                val ruleJSON = response.getJSONObject(ruleKey)
                if (ruleJSON == null) {
                    continue
                }
                val restrictiveParams = ruleJSON.optJSONObject("restrictive_param")
                val rule = a_3(ruleKey, HashMap())
                // Only events with restrictive_param become rules; process_event_name membership
                // is recorded separately.
                if (restrictiveParams != null) {
                    rule.b = CoroutineScope.h(restrictiveParams)
                    d.add(rule)
                }
                if (ruleJSON.has("process_event_name")) {
                    e.add(ruleKey)
                }
            }
        } catch (e: Exception) {
            // swallow
        } catch (e: Throwable) {
            m1.a_2.a(this, e)
        }
    }

    class a_3(
        @JvmField val a: String,
        @JvmField var b: Map<String, String>
    )
}
