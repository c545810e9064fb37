package app.sequence;

import app.sequence.c_2;
import app.sequence.g_2;

import java.util.Iterator;

import analytics.n_2;

/**
 * Shared empty sequence. a(int) returns this same instance for any argument.
 */
public final class EmptySequence implements g_2, c_2 {
   public static final EmptySequence EMPTY = new EmptySequence();

   @Override
   public Iterator iterator() {
      return (Iterator)n_2.c;
   }

   @Override
   public g_2 a(int n) {
      return EMPTY;
   }
}
