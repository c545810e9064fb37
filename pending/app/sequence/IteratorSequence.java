package app.sequence;

import app.sequence.g_2;

import java.util.Iterator;

public final class IteratorSequence implements g_2<Object> {
   public final Iterator iterator;

   public IteratorSequence(Iterator iterator) {
      super();
      this.iterator = iterator;
   }

   @Override
   public Iterator<Object> iterator() {
      // Every call returns the same iterator, so a second traversal yields nothing.
      return this.iterator;
   }
}
