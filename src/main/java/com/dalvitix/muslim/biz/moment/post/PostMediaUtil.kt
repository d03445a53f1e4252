/*
 * Formats millisecond durations as clock text and builds VideoBase and Music objects from JSON
 * text. formatDurationText wraps formatDuration in a string resource. The two parse methods read
 * fixed keys with opt getters, so a missing key gives an empty string or zero rather than an
 * exception.
 */
package com.dalvitix.muslim.biz.moment.post

import com.duowan.basesdk.wup.MS.Music
import com.duowan.basesdk.wup.MS.VideoBase
import com.dalvitix.muslim.R
import com.yy.commonutil.resources.ResourceUtil
import org.json.JSONObject

class PostMediaUtil {

    companion object Helper {

        /**
         * Passes the clock string as the format argument of the music_duration resource, so the
         * final wording comes from that resource.
         */
        fun formatDurationText(duration: Long): CharSequence {
            val formatDuration = formatDuration(duration);
            val timeStr = ResourceUtil.getString(R.string.music_duration, formatDuration);
            return timeStr;
        }

        /**
         * Integer division drops the leftover milliseconds, so 59999 gives "00:59". For 3725000:
         * 3725 s, hour 1, minute 2, second 5, giving "01:02:05". The hour part appears only when
         * it is nonzero, so 125000 gives "02:05". Hours above 9 are not padded or capped.
         */
        fun formatDuration(duration: Long): String {
            val totalDuration = duration / 1000
            val hour = totalDuration / (60 * 60)
            val minute = (totalDuration % (60 * 60)) / 60
            val second = totalDuration % 60
            val stringBuilder = StringBuilder("")
            if (hour > 9) {
                stringBuilder.append(hour.toString() + ":")
            } else if (hour > 0) {
                stringBuilder.append("0" + hour + ":")
            }
            if (minute > 9) {
                stringBuilder.append(minute.toString() + ":")
            } else {
                stringBuilder.append("0" + minute + ":")
            }
            if (second > 9) {
                stringBuilder.append(second.toString())
            } else {
                stringBuilder.append("0" + second)
            }
            return stringBuilder.toString()
        }

        /**
         * The argument is parsed as JSON text, not read as a file, and malformed text throws
         * JSONException.
         */
        fun parseVideo(path: String?): VideoBase {
            val json = JSONObject(path)
            val url = json.optString("video")
            val duration = json.optInt("duration")
            val width = json.optInt("width")
            val height = json.optInt("height")
            val md5 = json.optString("md5")
            val coverPath = json.optString("custom_cover")
            val size = json.optLong("size")

            val videoBase = VideoBase()
            videoBase.sVideoUrl = url
            videoBase.iDuration = duration
            videoBase.iWidth = width
            videoBase.iHeight = height
            videoBase.sMD5 = md5
            videoBase.sCoverUrl = coverPath
            videoBase.lSize = size
            return videoBase
        }

        fun parseMusic(path: String?): Music {
            val json = JSONObject(path)
            val audio = json.optString("audio")
            val duration = json.optInt("duration")
            val md5 = json.optString("md5")
            // Here size is read as an Int into iSize, while parseVideo reads a Long into lSize.
            val size = json.optInt("size")
            val music = Music()
            music.iDuration = duration
            music.sMusicUrl = audio
            music.sMD5 = md5
            music.iSize = size
            return music
        }
    }
}
