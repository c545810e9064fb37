package keyframes

import unnamed.Keyframe
import unnamed.MiscUtils

class IntegerKeyframeAnimation(keyframes: MutableList<Keyframe<kotlin.Int?>?>?) :
    BaseKeyframeAnimation<kotlin.Int?, kotlin.Int?>(keyframes) {
    override fun getValue(keyframe: Keyframe<kotlin.Int?>, keyframeProgress: Float): kotlin.Int {
        return interpolateValue(keyframe, keyframeProgress)
    }

    /**
     * Same as [getValue] but returns an unboxed value.
     */
    fun interpolateValue(keyframe: Keyframe<kotlin.Int?>, keyframeProgress: Float): Int {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw IllegalStateException("Missing values for keyframe.")
        }
        // A non-null value from the callback replaces the value computed below; a null result
        // falls through to it.
        val valueCallback = this.e_3
        if (valueCallback != null) {
            val value = valueCallback.b(
                keyframe.startFrame, keyframe.endFrame,
                keyframe.startValue, keyframe.endValue, keyframeProgress, e(),
                this.d_3
            )
            if (value != null) {
                return value
            }
        }
        val startValue = keyframe.startValue!!
        val endValue = keyframe.endValue!!
        // The progress is clamped to 0..1 first, so 1.3 is passed as 1 and -0.2 as 0.
        return kotlin.jvm.internal.k.g(MiscUtils.clamp(keyframeProgress, 0f, 1f), startValue, endValue)
    }
}
