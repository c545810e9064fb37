/*
 * Counts down a special offer once per second and writes the remaining time into the activity's
 * minutes and seconds views. The count lives in a shared Ref.IntRef, so the caller sees every
 * decrement, and the activity's timerSeconds is updated to match. When the count is zero, the last
 * display is written, onFinished runs and the loop ends.
 */
package app.ui.actions

import com.obrino.SpecialOfferActivity
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class SpecialOfferTimerCoroutine(
    private val activity: SpecialOfferActivity,
    private val secondsLeft: Ref.IntRef,
    private val onFinished: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            val seconds = secondsLeft.element
            // For example, 125 seconds gives minutes 2 and seconds2 5, which are shown as "02" and
            // "05".
            val minutes = seconds / (60)
            val seconds2 = seconds - (minutes * (60))
            val timeMinutes = if (minutes < (10)) 0.toString() + minutes else minutes.toString()
            val timeSeconds = if (seconds2 < (10)) 0.toString() + seconds2 else seconds2.toString()

            val binding = activity.binding
            binding.minutes.text = timeMinutes
            binding.seconds.text = timeSeconds

            if (secondsLeft.element == (0)) {
                onFinished()
                break
            }

            delay(1.seconds)
            // The decrement comes after the delay, so a start of 3 displays 3, 2, 1 and 0 before
            // finishing. maxOf keeps timerSeconds from going below zero.
            activity.timerSeconds = maxOf(--secondsLeft.element, 0)
        }
    }
}
