package ua;

import org.joda.convert.ToString;

public abstract class a_2 extends b {

    /**
     * Builds an xa.a_2 from the format string, then applies its b() to this instance.
     */
    public final String a(String format) {
        return xa.a_2.a(format).b(this);
    }

    @ToString
    @Override
    public final String toString() {
        return super.toString();
    }
}
