package qa

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import ja.d2_2
import ja.h_2
import ja.j
import ja.x0_2
import oa.t_2
import kotlin.coroutines.CoroutineContext

class a_2<R>() : h_2(), b, d2_2 {

  inner class a_3()

  @Volatile private var state: Any? = null

  companion object {

    /**
     * Bound reflectively to the field named "state", so renaming that property breaks class
     * initialisation.
     */
    @JvmField
    val c = AtomicReferenceFieldUpdater.newUpdater<a_2<*>, Any>(
      a_2::class.java,
      Any::class.java,
      "state",
    )
  }

  override fun c(cause: Throwable?) {
    while (true) {
      val currentState = c.get(this)
      // Once x0_2.i_3 is reached it is never replaced.
      if (currentState === x0_2.i_3) return
      if (c.compareAndSet(this, currentState, x0_2.j)) return
      if (c.get(this) === currentState) continue
    }
  }

  override fun a(job: t_2<*>, index: Int) {}

  override fun b(state: Any, idempotentResume: Any?): Boolean =
    when (d(state)) {
      0 -> true
      else -> false
    }

  // Adds [state] to the registered list: 1 when stored, 2 or 3 when the current state no longer accepts it.
  fun d(state: Any): Int {
    while (true) {
      val current = c.get(this)
      // A j value is waited out by spinning until another thread replaces it.
      if (current is j) continue
      if (current == x0_2.i_3 || current is a_2<*>.a_3) return 3
      if (current == x0_2.j) return 2
      if (current == x0_2.h) {
        val updatedState = listOf(state)
        if (c.compareAndSet(this, current, updatedState)) return 1
        continue
      }
      if (current is List<*>) {
        // Builds a new list so the compare-and-set still compares against the unchanged old one.
        val updatedState = current + state
        if (c.compareAndSet(this, current, updatedState)) return 1
        continue
      }
      // Any other state throws IllegalStateException.
      error("Unexpected state: $current")
    }
  }

  override val context: f_2?
    get() = null

  override fun invoke(cause: Throwable?) =
    c(cause)
}
