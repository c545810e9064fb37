/*
 * Wraps a sequence so its iterators yield only the items the predicate rejects, since sendWhen is
 * fixed to false; each iterator call asks the source for a new iterator.
 */
package app.sequence;

import kotlin.sequences.Sequence;
import kotlin.jvm.functions.Function1;


import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public final class FilteredSequence<T> implements Sequence<T> {
   public final Sequence<T> sequence;
   public final boolean sendWhen;
   public final Function1<T, Boolean> predicate;

   public FilteredSequence(Sequence sequence, Function1 predicate) {
      super();
      this.sequence = sequence;
      this.sendWhen = false;
      this.predicate = (Function1<T, Boolean>) predicate;
   }

   @Override
   public Iterator<T> iterator() {
      return (Iterator)(new FilteredIterator(this));
   }
}
