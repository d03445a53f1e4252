package tv.athena.util

/** Null-safe equality of two values. */
fun eq(a: Any?, b: Any?): Boolean = a == b
