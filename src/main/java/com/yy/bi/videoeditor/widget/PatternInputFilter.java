/*
 * Rejects a text edit unless the text it would produce fully matches the regex, or the match
 * attempt reached the end of the text, meaning more typing could still complete a match.
 */
package com.yy.bi.videoeditor.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 根据正则表达式过滤内容
 */

public class PatternInputFilter implements InputFilter {

    private Pattern pattern;

    public PatternInputFilter(Pattern pattern) {
        if (pattern != null) {
            this.pattern = pattern;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Prospective text is the part before dstart, the inserted slice, and the part after dend;
        // returning "" drops the edit, null keeps it.
        String input = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length()).toString();
        Matcher matcher = pattern.matcher(input);
        if (!matcher.matches() && !matcher.hitEnd()) {
            return "";
        }
        return null;
    }

}
