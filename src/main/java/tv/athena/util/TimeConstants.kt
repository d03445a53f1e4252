/*
 * toSeconds(2) gives 2 * 60 * 60 = 7200, returned as a Long.
 */
package tv.athena.util

object TimeConstants {
    /** Intervals given in hours. */
    object Interval {
        fun toSeconds(hours: Int): Long = hours * 60 * 60L
    }
}
