package com.yy.mobile.richtext.media;

import android.text.TextUtils;
import android.util.Pair;

import com.yy.mobile.richtext.RichTextFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared parsing for bracket-tagged media markers in rich text. buildBracketPattern builds a regex
 * for a prefix, bracket-free content and a suffix. parseMediaInfos walks a matcher over the text
 * and uses extractContentAndState to turn each match into a MediaInfo holding its range, content,
 * state and running index. isUrl tells remote content from local paths, and MediaInfo carries one
 * marker's data from parsing to the span code.
 */
public abstract class MediaFilter extends RichTextFilter {

    /**
     * URL的正则表达式
     */
    public static final Pattern URL_PATTERN = Pattern
            .compile(
                    "\\(?(http://|https://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|.]",
                    Pattern.CASE_INSENSITIVE);

    /**
     * 转义括号
     */
    protected static String escapeBrackets(String origin) {
        // Escaping turns the literal brackets into regex literals, so "[dyimg]" becomes \[dyimg\].
        return origin.replace("[", "\\[").replace("]", "\\]");
    }

    protected static Pattern buildBracketPattern(String prefix, String suffix) {
        // The content must be one or more characters with no brackets, so markers never nest or
        // run into each other.
        String regix = escapeBrackets(prefix) + "[^\\[\\]]+"
                + escapeBrackets(suffix);
        return Pattern.compile(regix);
    }

    protected static String extractContent(String origin, int start, int end,
                                           String prefix, String suffix) {
        String temp = origin.substring(start, end);
        // Strips the marker by length alone, so "[dyimg]a.jpg[/dyimg]" yields "a.jpg".
        return temp.substring(prefix.length(), temp.length() - suffix.length());
    }

    protected static Pair<String, Integer> extractContentAndState(String origin,
                                                                  int start, int end, String prefix, String suffix) {
        String content = extractContent(origin, start, end, prefix, suffix);
        // "a.jpg;state=-1" splits into "a.jpg" and state -1. With no suffix the state stays 101,
        // text after a second ";state=" is ignored, and a non-numeric state throws
        // NumberFormatException to the caller.
        String[] paris = content.split(";state=");
        int state = 101;
        for (String string : paris) {
        }
        if (paris.length > 1)
            state = Integer.parseInt(paris[1]);
        return new Pair<String, Integer>(paris[0], state);
    }

    protected static List<MediaInfo> parseMediaInfos(String origin,
                                                     Matcher matcher, String prefix, String suffix) {
        List<MediaInfo> infos = new ArrayList<MediaInfo>();
        int i = 0;
        // The matcher must be built over origin, since its match offsets are used to cut origin;
        // indexes count from 0 in match order.
        while (matcher.find()) {
            Pair<String, Integer> paires = extractContentAndState(origin,
                    matcher.start(), matcher.end(), prefix, suffix);
            MediaInfo info = new MediaInfo(matcher.start(), matcher.end(),
                    paires.first, paires.second);
            info.index = i++;
            infos.add(info);
        }
        return infos;
    }

    public static boolean isUrl(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        // 判断是否是http链接
        String regex = "^\\(?(http://|https://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|.]$";
        // Unlike URL_PATTERN, which finds URLs inside text, this needs the whole string to be one
        // URL, optionally opened by "(".
        return Pattern.matches(regex, address);
    }

    public static class MediaInfo implements Serializable {
        public MediaInfo(int start, int end, String content, int progress) {
            this.start = start;
            this.end = end;
            this.content = content;
            this.progress = progress;
        }

        public MediaInfo(int start, int end, String content, int progress,
                         Object tag) {
            this.start = start;
            this.end = end;
            this.content = content;
            this.progress = progress;
            this.tag = tag;
        }

        public MediaInfo(int start, int end, String content, int progress,
                         Object tag, int index) {
            this.start = start;
            this.end = end;
            this.content = content;
            this.progress = progress;
            this.tag = tag;
            this.index = index;
        }

        public int start;
        public int end;
        // 图片的本地路径 或则 语音的语音的id
        public String content;
        public int progress;
        public Object tag;
        public int index;

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;

            if (o == null || getClass() != o.getClass())
                return false;

            MediaInfo mediaInfo = (MediaInfo) o;

            // Equality needs both tags non-null, then equal tag, content and index; an info
            // without a tag equals only itself.
            if (tag == null || mediaInfo.tag == null)
                return false;

            boolean result = tag.equals(mediaInfo.tag);
            if (!result)
                return false;
            result = content.equals(mediaInfo.content);
            if (!result)
                return false;

            return index == mediaInfo.index;
        }

        @Override
        public int hashCode() {
            // Hashing on content alone matches equals, since equal infos always share content.
            return content.hashCode();
        }
    }
}
