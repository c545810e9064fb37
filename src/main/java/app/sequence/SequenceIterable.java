/*
 * Lets a Kotlin sequence be used where a Java Iterable is expected, such as a for-each loop, by
 * forwarding iterator to the sequence.
 */
package app.sequence;

import kotlin.jvm.internal.markers.KMappedMarker;

import kotlin.sequences.Sequence;



import java.util.Iterator;

public final class SequenceIterable implements Iterable<Object>, KMappedMarker {
   public final Sequence $this_asIterable;

   public SequenceIterable(Sequence sequence) {
      this.$this_asIterable = sequence;
   }

   @Override
   public Iterator<Object> iterator() {
      return this.$this_asIterable.iterator();
   }
}
