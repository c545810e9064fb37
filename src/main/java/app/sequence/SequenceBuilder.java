package app.sequence;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Receiver for code that produces a sequence lazily through yield and yieldAll.
 */
public abstract class SequenceBuilder<T> {
   public SequenceBuilder() {
   }

   /**
    * Yields a single value.
    */
   public abstract void yield(Object value, Continuation continuation);

   /**
    * Yields all values of an iterator.
    */
   public abstract Object yieldAll(Iterator<? extends T> elements, Continuation<? super Unit> continuation);
}
