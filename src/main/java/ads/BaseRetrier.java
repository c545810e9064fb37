/*
 * Base for retriers that carry a name, a log tag, a retry limit and a log sink, and that prefix
 * each log line with a timestamp. The no-argument constructor fixes the name "installReferrer", a
 * limit of 100 and a no-op sink, then logs its own creation.
 */
package ads;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseRetrier {
    public final LogSink logSink;
    public final String logTag;
    public final int maxRetries;
    public final String name;
    /**
     * Starts at zero; nothing shown here changes it.
     */
    public int retryCount;

    public interface LogSink {
    }

    public static final class NoopLogSink implements LogSink {
    }

    public BaseRetrier() {
        NoopLogSink noopLogSink = new NoopLogSink();
        this.retryCount = 0;
        this.name = "installReferrer";
        this.logTag = "TR@CK_Attribution";
        this.logSink = noopLogSink;
        this.maxRetries = 100;
        log("Retrier 'installReferrer' created");
    }

    public final void log(String message) {
        String prefix = "[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US).format(new Date()) + "] ";
        Log.d(this.logTag, prefix + "(" + this.name + ") " + message);
    }
}
