package com.applovin.exoplayer2.j

import com.applovin.exoplayer2.v
import reports.TimestampedRecord

class l(private val c: Int) : Comparator<Any> {

    override fun compare(obj1: Any, obj2: Any): Int {
        // A c of 0 defers to b.b; any other value compares timestamps.
        when (c) {
            0 -> {
                val format1 = obj1 as v
                val format2 = obj2 as v
                return b.b(format1, format2)
            }
            else -> {
                // Newest first; records without a timestamp come before the others.
                val trackSample1 = obj1 as TimestampedRecord
                val trackSample2 = obj2 as TimestampedRecord
                val time1 = trackSample1.timestamp ?: return -1
                // For example, time1 = 5 and time2 = 3 give -1, so obj1 sorts first.
                return if (trackSample2.timestamp?.let { it < time1 } == true) -1 else if (trackSample2.timestamp == time1) 0 else 1
            }
        }
    }
}
