package keyframes

import unnamed.GradientColor
import unnamed.Keyframe

/**
 * Keyframes must be non-empty, because the init block reads keyframes[0]. Every gradient needs as
 * many colors as the first keyframe's start value.
 */
class GradientColorKeyframeAnimation(keyframes: MutableList<Keyframe<GradientColor>>) :
    BaseKeyframeAnimation<GradientColor, GradientColor>(keyframes) {
    val gradientColors: GradientColor

    init {
        var size = 0
        val startGradientColor = keyframes[0].startValue
        if (startGradientColor != null) {
            size = startGradientColor.colors.size
        }
        // A single buffer is sized once and reused by every getValue call, so each returned
        // GradientColor is overwritten by the next call.
        this.gradientColors = GradientColor(FloatArray(size), IntArray(size))
    }

    override fun getValue(
        keyframe: Keyframe<GradientColor>, keyframeProgress: Float
    ): GradientColor {
        val startValue = keyframe.startValue!!
        val endValue = keyframe.endValue!!
        val startColors = startValue.colors
        val endColors = endValue.colors
        // Only the color counts are compared. Positions are read at the same indices, so they must
        // be at least that long too.
        if (startColors.size != endColors.size) {
            throw IllegalArgumentException(
                "Cannot interpolate between gradients. Lengths vary (" + startColors.size + " vs " + endColors.size + ")"
            )
        }
        for (i in startColors.indices) {
            val startPosition = startValue.positions[i]
            val endPosition = endValue.positions[i]
            // With positions 0.2 and 0.6 at progress 0.5, this gives 0.4.
            this.gradientColors.positions[i] = startPosition + keyframeProgress * (endPosition - startPosition)
            this.gradientColors.colors[i] = kotlin.jvm.internal.k.g(keyframeProgress, startColors[i], endColors[i])
        }
        return this.gradientColors
    }
}
