/*
 * Formats only when arguments are given and returns the receiver unchanged if formatting throws.
 */
@file:JvmName("StringFormatter")

package tv.athena.util.format

/**
 * replace `%s`
 */
fun String.format(vararg params: Any?): String {
    return try {
        if (params.isNotEmpty()) String.format(this, *params) else this
    } catch (e: Exception) {
        this
    }
}
