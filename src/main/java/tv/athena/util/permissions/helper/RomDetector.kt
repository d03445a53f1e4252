/*
 * Holds lowercased names of device makers and the MIUI version property key, so code can compare
 * them against Build.MANUFACTURER and tell vendor ROMs apart.
 */
package tv.athena.util.permissions.helper

import android.os.Build

internal object RomDetector {

    //华为
    private const val HUAWEI = "huawei"

    //小米
    private const val XIAOMI = "xiaomi"

    //OPPO
    private const val OPPO = "oppo"

    //VIVO
    private const val VIVO = "vivo"

    //魅族
    private const val MEIZU = "meizu"

    //manufacturer
    private val MANUFACTURER = Build.MANUFACTURER.toLowerCase()

    private const val MIUI_VERSION_PROPERTY = "ro.miui.ui.version.name"


}
