/*
 * Sorts log files newest first by a timestamp parsed from each name; names with no timestamp parse
 * as 0 and so sort after dated ones.
 */
package tv.athena.klog.hide.logutil

import java.io.File
import java.util.Comparator
import java.util.regex.Pattern

class FileNameComparator : Comparator<File> {


    override fun compare(lhs: File?, rhs: File?): Int {
        var fileOneTime = 0L
        var fileTwoTime = 0L
        if (lhs != null && rhs != null) {
            // The arguments are swapped here, so a newer lhs returns -1 and comes first; a null on
            // either side leaves both at 0 and yields 0.
            fileOneTime = parseTimestamp(rhs.name)
            fileTwoTime = parseTimestamp(lhs.name)

        }
        return when {
            fileOneTime < fileTwoTime -> -1
            fileOneTime == fileTwoTime -> 0
            else -> 1
        }
    }

    /**
     * 从文件名中取出时间戳
     */
    private fun parseTimestamp(name: String): Long {
        var behindName = name
        val pattern = Pattern.compile("(19|20)\\d{2}_[0-1][0-9]_[0-9]{2}_[0-9]{2}_[0-9]{2}")
        val matcher = pattern.matcher(behindName)
        var timestamp = 0L
        // The last match wins; e.g. app_2021_03_05_10_20 becomes 202103051020.
        while (matcher.find()) {
            val matchGroup = matcher.group()
            behindName = matchGroup.replace("_", "")
            timestamp = behindName.toLong()
        }
        return timestamp
    }
}
