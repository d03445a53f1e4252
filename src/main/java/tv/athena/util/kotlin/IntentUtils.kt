/*
 * Holds a no-op Intent receiver lambda, usable as an empty configuration block.
 */
package tv.athena.util.kotlin

import android.content.Intent

val IntentUtilsAction: Intent.() -> Unit ={}
