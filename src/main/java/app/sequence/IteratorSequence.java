/*
 * Exposes one existing iterator as a sequence; every iterator call returns that same instance, so
 * only one pass over it is possible.
 */
package app.sequence;

import kotlin.sequences.Sequence;

import java.util.Iterator;

public final class IteratorSequence implements Sequence<Object> {
   public final Iterator iterator;

   public IteratorSequence(Iterator iterator) {
      super();
      this.iterator = iterator;
   }

   @Override
   public Iterator<Object> iterator() {
      return this.iterator;
   }
}
