/*
 * IOException whose message is either given directly or formatted in the default locale from a
 * pattern with one string and two float arguments.
 */
package app.capture;

import java.io.IOException;
import java.util.Locale;

public final class LocalizedIOException extends IOException {
    public LocalizedIOException(String message) {
        super(message);
    }

    public LocalizedIOException(final String textID, final String patternPlaceholder1Value, final float patternPlaceholder2Value, final float patternPlaceholder3Value) {
        super(String.format(Locale.getDefault(), textID, patternPlaceholder1Value, patternPlaceholder2Value, patternPlaceholder3Value));
    }
}
