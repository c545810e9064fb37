/*
 * Stateless helpers that map integer codes to other codes or to names, build strings through
 * StringBuilder chains, and parse QR error-correction letters. None of them share state.
 */
package app.aitasks

import android.os.Bundle
import com.applovin.mediation.MaxAdFormat
import kotlin.jvm.internal.Intrinsics

/**
 * Reorders codes: 1 and 3 stay the same, 2 becomes 0 and 4 becomes 2. Any other value, including
 * 0, throws NullPointerException instead of returning a default.
 */
fun mapResultCode(code: Int): Int = when (code) {
    1 -> 1
    2 -> 0
    3 -> 3
    4 -> 2
    else -> throw NullPointerException()
}

/**
 * Appends to the caller's builder, so earlier contents appear in the result and the builder stays
 * changed afterwards.
 */
fun appendIntAndString(builder: StringBuilder, value: Int, suffix: String): String =
    builder.append(value).append(suffix).toString()

fun appendThreeStrings(builder: StringBuilder, first: String, second: String, third: String): String =
    builder.append(first).append(second).append(third).toString()

/**
 * Only the first count elements of args reach the format. copyOf pads with nulls when count
 * exceeds args.size, so count 3 with two args prints the third %s as "null".
 */
fun formatString(args: Array<Any?>, count: Int, format: String, expression: String): String =
    String.format(format, *args.copyOf(count))

fun buildFiveParts(prefix: String, first: Int, middle: String, second: Int, suffix: String): StringBuilder =
    StringBuilder(prefix).append(first).append(middle).append(second).append(suffix)

fun buildStringWithLong(prefix: String, value: Long, suffix: String): StringBuilder =
    StringBuilder(prefix).append(value).append(suffix)

fun buildTwoStrings(prefix: String, first: String, second: String): StringBuilder =
    StringBuilder(prefix).append(first).append(second)

fun listOfPair(key: String, value: Int?): List<Pair<String, Int?>> =
    listOf(Pair(key, value))

fun doNothing() {
}

/** Throws Kotlin's parameter-is-null exception for [paramName] when [flag] is 0. */
fun checkNotNullMessage(flag: Int, paramName: String) {
    if (flag == 0) {
        Intrinsics.checkNotNullParameter(null, paramName)
    }
}

fun appendAdFormatLabel(format: MaxAdFormat, builder: StringBuilder, suffix: String) {
    builder.append(format.label).append(suffix)
}

/**
 * Unlisted values map to the four-letter text "null", not to a Kotlin null.
 */
fun toAuthStatusName(status: Int): String = when (status) {
    1 -> "OK"
    2 -> "BAD_CONFIG"
    3 -> "AUTH_ERROR"
    else -> "null"
}

fun toLayerTypeName(type: Int): String = when (type) {
    1 -> "PRE_COMP"
    2 -> "SOLID"
    3 -> "IMAGE"
    4 -> "NULL"
    5 -> "SHAPE"
    6 -> "TEXT"
    7 -> "UNKNOWN"
    else -> "null"
}

/**
 * Matching is case-sensitive, so "l" also throws IllegalArgumentException. Its message names the
 * zxing enum the letters correspond to.
 */
fun parseErrorCorrectionLevel(name: String?): Int {
    if (name == null) {
        throw NullPointerException("Name is null")
    }
    return when (name) {
        "L" -> 1
        "M" -> 2
        "Q" -> 3
        "H" -> 4
        else -> throw IllegalArgumentException("No enum constant com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.$name")
    }
}
