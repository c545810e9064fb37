/*
 * Lazily walks the wrapped sequence's iterator and hands out only the items whose predicate result
 * equals the owner's sendWhen flag. nextState is -1 when the next item is not yet known, 1 when
 * nextItem holds one and 0 once the source is exhausted. hasNext and next both compute on demand,
 * and next resets the state so each item is returned once.
 */
package app.sequence;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;

public final class FilteredIterator implements Iterator, KMappedMarker {
   public final Iterator iterator;
   public Object nextItem;
   public int nextState;
   public final FilteredSequence this$0;

   public FilteredIterator(FilteredSequence $receiver) {
      super();
      this.this$0 = $receiver;
      this.iterator = this.this$0.sequence.iterator();
      this.nextState = -1;
   }

   public final void computeNext() {
      Iterator source = this.iterator;

      while(true) {
         if (source.hasNext()) {
            Object item = source.next();
            // With sendWhen false, as FilteredSequence sets it, items for which the predicate
            // returns true are skipped.
            if (((Boolean)((Function1)this.this$0.predicate).invoke(item)).booleanValue() != this.this$0.sendWhen) {
               continue;
            }

            this.nextItem = item;
            this.nextState = 1;
            return;
         }

         this.nextState = 0;
         return;
      }
   }

   public boolean hasNext() {
      if (this.nextState == -1) {
         this.computeNext();
      }

      return this.nextState == 1;
   }

   public Object next() {
      if (this.nextState == -1) {
         this.computeNext();
      }

      if (this.nextState == 0) {
         throw new NoSuchElementException();
      } else {
         Object item = this.nextItem;
         this.nextItem = null;
         this.nextState = -1;
         return item;
      }
   }

   public void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
