package ua;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import ta.e_2;
import ta.g_2;

import va.p_2;

public abstract class c_2 extends a_2 implements Serializable {

    /** Serialization version */
    private static final long serialVersionUID = -6728882245981L;

    /**
     * Volatile so a thread reading this field sees the latest assignment.
     */
    public volatile ta.a_2 d;

    public volatile long c;

    /**
     * Constructs an instance set to the current system millisecond time.
     */
    public c_2() {
        this(System.currentTimeMillis(), p_2.P(g_2.e()));
    }

    public c_2(long instant, ta.a_2 chronology) {
        AtomicReference<Map<String, g_2>> zones = e_2.a;
        this.d = chronology;
        this.c = instant;
        // At Long.MIN_VALUE or Long.MAX_VALUE the chronology is replaced by its H() result, so
        // chronology must then be non-null.
        if (this.c == Long.MIN_VALUE || this.c == Long.MAX_VALUE) {
            this.d = this.d.H();
        }
    }

    @Override
    public final long E() {
        return c;
    }

    @Override
    public final ta.a_2 F() {
        return d;
    }
}
