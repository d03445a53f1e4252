package com.yy.mobile.richtext;

import android.content.Context;
import android.text.Spannable;

import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.LogFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析加群链接
 */
public class ChannelFilter extends SpanFilter {

    /**
     * Only the scheme letters match in any case, because the inline (?i) flag is scoped to its own
     * group; the rest of the link must match exactly.
     */
    private static final Pattern CHANNEL_PATTERN = Pattern
            .compile("(((?i)yy)://qun-\\[gaid=([0-9]+)&action=add])");
    private static final Pattern NUMBER_PATTERN = Pattern.compile("[0-9]+");

    public ChannelFilter(int spanColor) {
        super(spanColor);
    }

    public static class ChannelInfo {
        public int start;
        public int end;
        public long groupId;

        public ChannelInfo(int start, int end, long groupId) {
            this.start = start;
            this.end = end;
            this.groupId = groupId;
        }

        @Override
        public String toString() {
            return "[start = "
                    + start + "; end = " + end + "; groupId = "
                    + groupId + "]";
        }
    }

    public class ChannelSpan extends Span {
        public final long groupId;

        public ChannelSpan(long groupId) {
            this.groupId = groupId;
        }
    }

    public static List<ChannelInfo> parseChannels(String content) {
        List<ChannelInfo> infos = new ArrayList<ChannelInfo>();
        Matcher matcher = CHANNEL_PATTERN.matcher(content);
        ChannelInfo channelInfo;
        while (matcher.find()) {
            String str = content.substring(matcher.start(), matcher.end());
            Matcher numberMatcher = NUMBER_PATTERN.matcher(str);
            try {
				if(numberMatcher.find()){
					// The first digit run inside the match is always the gaid value, since the
					// fixed text before it holds no digits.
					channelInfo = new ChannelInfo(matcher.start(), matcher.end(), Long.parseLong(str.substring(numberMatcher.start(), numberMatcher.end())));
					infos.add(channelInfo);
				}
            }catch(NumberFormatException e){
				LogFacade.logThrowable("hjinw", "parse Channel sid or subSid error :%s", e);
            }
        }
        return infos;
    }

    public static boolean containsChannel(CharSequence text) {
        return CHANNEL_PATTERN.matcher(text).find();
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int spanColor, Object tag) {
        // Returning early when there is no link avoids loading the drawable for plain messages.
        if (!containsChannel(spannable)) return;
        // The drawable is loaded once and reused by every later call on this filter.
        if (spanDrawable == null)
            spanDrawable = loadDrawable(context);
        addChannelSpans(spannable, spanColor);
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int spanColor) {
        parseSpannable(context, spannable, spanColor, null);
    }

    private void addChannelSpans(Spannable spannable, int spanColor) {
        // Offsets come from spannable.toString(), so they index the same characters the spans are
        // set on.
        for (ChannelInfo info : parseChannels(spannable.toString())) {
            // Both spans share one range: the TextSpan draws the replacement label and the
            // ChannelSpan keeps the id for code that reads the spans back.
            List<Object> spans = CollectionUtils.toList(
                    (Object) new TextSpan(spanDrawable,
                            "Y群" + info.groupId, spanColor),
                    new ChannelSpan(info.groupId));
            setSpans(spans, spannable, info.start, info.end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
