/*
 * Raw Comparator ordering TimedEntry objects by ascending timestamp; arguments of other types fail
 * at the casts.
 */
package app.capture;

import java.util.Comparator;

public final class TimestampComparator implements Comparator {
    @Override
    public final int compare(final Object e1, final Object e2) {
        final TimedEntry entry1 = (TimedEntry) e1;
        final TimedEntry entry2 = (TimedEntry) e2;
        final long t1 = entry1.timestamp;
        final long t2 = entry2.timestamp;
        // Long.compare avoids the overflow that subtracting two longs and narrowing to int could
        // cause.
        return Long.compare(t1, t2);
    }
}
