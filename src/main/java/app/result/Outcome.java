/*
 * Models a result as one of three variants, success, error or empty, each carrying an extras map;
 * only the success variant holds a value, taken from a Chat.
 */
package app.result;

import app.chat.model.Chat;

import java.util.Map;

import kotlin.collections.MapsKt;

public interface Outcome<T> {
    final class SuccessOutcome<T> implements Outcome<T> {
        public final T value;
        public final Map<String, Object> extras;

        public SuccessOutcome() {
            throw null;
        }

        public SuccessOutcome(Chat value) {
            this.value = (T) value;
            // A success built from a Chat has an empty, immutable extras map.
            this.extras = MapsKt.emptyMap();
        }
    }

    final class ErrorOutcome<T> implements Outcome<T> {
        public final Map<String, Object> extras;

        public ErrorOutcome(String message, Map<String, ? extends Object> extras) {
            // The caller's map is kept by reference, so later changes to it show through here.
            this.extras = (Map<String, Object>) extras;
        }
    }

    final class EmptyOutcome<T> implements Outcome<T> {
        public final Map<String, Object> extras;

        public EmptyOutcome(String message, Map<String, ? extends Object> extras) {
            this.extras = (Map<String, Object>) extras;
        }
    }
}
