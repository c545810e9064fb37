package ua;

import java.io.Serializable;

import ta.o_2;
import ta.q;

public abstract class d implements q, Comparable, Serializable {

    /** Serialization version */
    private static final long serialVersionUID = 9386874258972L;

    public volatile int c;

    public d(int value) {
        this.c = value;
    }

    /**
     * Only instances of the same runtime class compare. Any other d subclass throws
     * ClassCastException, and a non-d argument fails the cast first.
     */
    @Override
    public final int compareTo(Object otherObject) {
        d other = (d) otherObject;
        if (other.getClass() == this.getClass()) {
            int otherValue = other.c;
            int thisValue = c;
            return thisValue > otherValue ? 1 : (thisValue < otherValue ? -1 : 0);
        } else {
            throw new ClassCastException(this.getClass() + " cannot be compared to " + other.getClass());
        }
    }

    @Override
    public abstract o_2 b();

    /**
     * Matches any q whose b() is the identical object and whose getValue() equals c, so instances
     * of other classes can be equal.
     */
    @Override
    public final boolean equals(Object otherObject) {
        if (this == otherObject) {
            return true;
        }
        if (!(otherObject instanceof q)) {
            return false;
        }
        q other = (q) otherObject;
        return
            (other.b() == this.b()) &&
            other.getValue() == this.c;
    }

    @Override
    public final int getValue() {
        return c;
    }

    /**
     * The result depends only on c. For example, c = 1 gives (1 + 459) * 27 + 128 = 12548.
     */
    @Override
    public final int hashCode() {
        int result = (c + 459) * 27;
        c();
        return result + (1 << 7);
    }

    public abstract void c();
}
