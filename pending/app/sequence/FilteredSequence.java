package app.sequence;

import app.sequence.g_2;
import app.sequence.p_2;
import app.sequence.r;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public final class FilteredSequence<T> implements g_2<T> {
   public final g_2<T> sequence;
   public final boolean sendWhen;
   public final Function1<T, Boolean> predicate;

   public FilteredSequence(r sequence, p_2 predicate) {
      super();
      this.sequence = sequence;
      // Always false, so an item is kept only when the predicate returns false for it.
      this.sendWhen = false;
      this.predicate = (Function1<T, Boolean>) predicate;
   }

   @Override
   public Iterator<T> iterator() {
      return (Iterator)(new FilteredIterator(this));
   }
}
