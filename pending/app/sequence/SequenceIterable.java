package app.sequence;

import kotlin.jvm.internal.markers.KMappedMarker;

import app.sequence.g_2;

import ha.b;

import java.util.Iterator;

public final class SequenceIterable implements Iterable<Object>, a_2 {
   public final g_2 $this_asIterable;

   public SequenceIterable(b sequence) {
      this.$this_asIterable = sequence;
   }

   /**
    * Each call delegates to the sequence, so repeated iteration behaves exactly as the sequence
    * does.
    */
   @Override
   public Iterator<Object> iterator() {
      return this.$this_asIterable.iterator();
   }
}
