package ua;

import org.joda.convert.ToString;

import ta.p_2;

import xa.h_2;

public abstract class b implements p_2 {

    /**
     * Orders by E() alone, so instances with equal E() compare as 0 even when F() differs and
     * equals is false. A non-p_2 argument fails the cast.
     */
    @Override
    public final int compareTo(Object instant) {
        if (this == instant) {
            return 0;
        }
        p_2 other = (p_2) instant;
        long thisMillis = this.E();
        long otherMillis = other.E();
        if (thisMillis == otherMillis) {
            return 0;
        }
        if (thisMillis < otherMillis) {
            return -1;
        }
        return 1;
    }

    /**
     * Equal only when E() matches and both F() values are equal or both null.
     */
    @Override
    public final boolean equals(Object instant) {
        if (this == instant) {
            return true;
        }
        if (!(instant instanceof p_2)) {
            return false;
        }
        p_2 other = (p_2) instant;
        if (this.E() == other.E()) {
            ta.a_2 thisChrono = this.F();
            ta.a_2 otherChrono = other.F();
            return thisChrono == otherChrono ||
                    thisChrono != null && otherChrono != null && thisChrono.equals(otherChrono);
        }
        return false;
    }

    /**
     * Folds the 64-bit E() into 32 bits by XOR of its high and low halves, then adds F()'s hash.
     */
    @Override
    public final int hashCode() {
        return (int) (E() ^ (E() >>> 32)) + F().hashCode();
    }

    @ToString
    @Override
    public String toString() {
        return h_2.E.b(this);
    }

}
