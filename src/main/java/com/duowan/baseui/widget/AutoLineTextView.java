/*
 * A TextView that inserts spaces into its text so lines break at measured widths, and pads each
 * line by spreading extra spaces after punctuation marks. The caller's text is kept in realText,
 * while the padded displayText is what the view shows. The padded form is computed in
 * onWindowVisibilityChanged once the view has a width, and every inserted space's position is
 * recorded. The copy menu item is intercepted so those recorded spaces are removed again from the
 * copied text.
 */
package com.duowan.baseui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的TextView
 */
public class AutoLineTextView extends AppCompatTextView {

    private static final String TAG = AutoLineTextView.class.getSimpleName();

    private CharSequence realText = "";
    private CharSequence displayText = "";
    private boolean isConverted = false;
    private boolean isRealTextSet = false;

    /**
     * Positions of inserted spaces in displayText, added in ascending order within and across
     * lines; copyText walks them from the end so deletions don't shift earlier ones.
     */
    private List<Integer> insertedSpaceIndices = new ArrayList<>();

    // 是否转换标点符号
    private boolean punctuationConvert = true;
    // 一个"空格"所占的中文字符宽度，默认为8个中文字符
    private int spaceWidthChars = 8;

    private static List<Character> punctuationChars;

    static {

        punctuationChars = new ArrayList<>();
        punctuationChars.clear();

        punctuationChars.add(',');
        punctuationChars.add('.');
        punctuationChars.add('?');
        punctuationChars.add('!');
        punctuationChars.add(';');
        punctuationChars.add(')');
        punctuationChars.add(']');
        punctuationChars.add('}');
    }

    public AutoLineTextView(Context context) {
        super(context);
    }

    public AutoLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // During the superclass constructor the text bypassed this class's logic, so android:text
        // is read again here and routed through setText to be stored as realText.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        String text = a.getString(0);
        a.recycle();

        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {

        switch (id) {
            case android.R.id.copy:

                if (isFocused()) {

                    int selStart = getSelectionStart();
                    int selEnd = getSelectionEnd();

                    // Without a selection the selection indices are -1, so both ends are clamped
                    // to 0. The copy id is reported handled even when the view is not focused, in
                    // which case nothing is copied.
                    int min = Math.max(0, Math.min(selStart, selEnd));
                    int max = Math.max(0, Math.max(selStart, selEnd));
                    try {
                        // TextView's non-public methods are looked up by name. Any failure
                        // is only printed, and the copy item is still reported as handled.
                        Class superClass = TextView.class;
                        Method m = superClass.getDeclaredMethod("getTransformedText", int.class, int.class);
                        m.setAccessible(true);
                        CharSequence selectText = (CharSequence) m.invoke(this, min, max);
                        copyText(selectText.toString());
                        if (Build.VERSION.SDK_INT < 23) {
                            m = superClass.getDeclaredMethod("stopSelectionActionMode");
                        } else {
                            m = superClass.getDeclaredMethod("stopTextActionMode");
                        }
                        m.setAccessible(true);
                        m.invoke(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return true;
        }

        return super.onTextContextMenuItem(id);
    }

    private void copyText(String text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        // The selection is located by its first occurrence in displayText, so a repeated substring
        // maps to the earliest match. Example: a selection at 10..20 with spaces at 12 and 15
        // deletes sb index 5, then index 2.
        int start = displayText.toString().indexOf(text);
        int end = start + text.length();
        StringBuilder sb = new StringBuilder(text);

        for (int i = insertedSpaceIndices.size() - 1; i >= 0; i--) {
            int index = insertedSpaceIndices.get(i);
            if (index < end && index >= start) {
                sb.deleteCharAt(index - start);
            }
        }

        try {
            ClipData clip = ClipData.newPlainText(null, sb.toString());
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private String wrapLines(Paint textPaint, String text, int maxWidth) {
        if (text == null || text.length() == 0) {
            return "";
        }

        String[] lines = text.split("\\n");
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            // The offset is the line's start in the final string, because the leading '\n' is
            // appended before sb.length() is read and is removed afterwards. The first line gets
            // 0; if it becomes "abc", the next line gets 4.
            sb.append('\n').append(wrapLine(textPaint, line, maxWidth, sb.length() - 1));
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(0);
        }

        return sb.toString();
    }

    /**
     * Inserts a space at each break point, after padding the line with spaces spread after
     * punctuation. Returns the line unchanged when no more than one full-width character fits, as
     * before the first layout, while the width is still 0.
     */
    private String wrapLine(Paint textPaint, String line, int maxWidth, int offset) {
        if (line == null || line.length() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder(line);
        // Width is measured with a full-width character, and maxChars is one less than how many
        // fit. Width 300 and glyph width 30 give 9, where the search for each break begins.
        float chWidth = textPaint.measureText("中");
        float spaceWidth = textPaint.measureText(" ");
        int maxChars = (int)((float)maxWidth / chWidth) - 1;

        if (maxChars <= 0) {
            return line;
        }

        int startIndex = 0;
        int splitIndex = maxChars;
        for (; splitIndex < sb.length(); splitIndex++) {

            // A break is needed once the segment plus the character at splitIndex would leave no
            // room for one space. misMatchWidth is the width still free without that character.
            if (textPaint.measureText(sb.substring(startIndex, splitIndex + 1)) > maxWidth - spaceWidth) {
                float misMatchWidth = maxWidth - spaceWidth - textPaint.measureText(sb.substring(startIndex, splitIndex));
                List<Integer> punctuationCharIndices = new ArrayList<>();
                for (int i = startIndex; i < splitIndex; i++) {

                    char putStr = sb.charAt(i);

                    if (punctuationChars.contains(putStr)) {
                        punctuationCharIndices.add(i + 1);
                    }
                }

                int spaceCount = (int)(misMatchWidth / spaceWidth);
                int insertStartIndex = 0;
                if (punctuationCharIndices.size() > 0) {

                    for (int i = 0; i < punctuationCharIndices.size(); ++i) {
                        if (spaceCount <= 0)
                            break;
                        // The remaining spaces are split evenly over the marks left, carrying the
                        // remainder forward: 5 spaces over 2 marks give 2, then 3.
                        int indexPosPer = spaceCount / (punctuationCharIndices.size() - i);
                        // Each mark's index moves on by the spaces already inserted before it.
                        int startIndexPos = punctuationCharIndices.get(i) + insertStartIndex;

                        for (int j = 0; j < indexPosPer; ++j, ++insertStartIndex, --spaceCount) {
                            int insertIndex = startIndexPos + j;
                            sb.insert(insertIndex, ' ');

                            insertedSpaceIndices.add(insertIndex + offset);
                        }
                    }
                }

                // The break moves right by the padding spaces added in this segment. The next
                // segment starts after the break space, and the search resumes maxChars further
                // on, plus the loop's own increment.
                splitIndex += insertStartIndex;
                sb.insert(splitIndex, ' ');
                insertedSpaceIndices.add(splitIndex + offset);

                startIndex = splitIndex + 1;
                splitIndex += maxChars;
            }
        }

        return sb.toString();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Superclass constructors call setText before this class's field initialisers run, so the
        // list is still null then and the text passes straight through.
        if (insertedSpaceIndices == null) {
            super.setText(text, type);
            return;
        }

        // New text that differs from what is shown is kept as realText, and the current
        // displayText is set. The else branch takes converted text from onWindowVisibilityChanged
        // and clears the flag again.
        if (!isConverted && text != null && !text.equals(displayText)) {
            realText = text;
            updateConversion(false);
            super.setText(displayText, type);
        } else {
            isConverted = false;
            super.setText(text, type);
        }
    }

    public CharSequence getRealText() {
        return realText;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // 窗口可视时才进行转换(不可视时getWidth获取不到)
        if (!isConverted && getVisibility() == View.VISIBLE) {

            // Old positions are dropped because all of realText is wrapped again against the
            // content width.
            insertedSpaceIndices.clear();
            displayText = wrapLines(getPaint(), realText.toString(), getWidth() - getPaddingLeft() - getPaddingRight());
            // Setting the flag first sends the following setText down the pass-through branch.
            isConverted = true;
            setText(displayText);
        }
    }

    public void setPunctuationConvert(boolean punctuationConvert) {
        this.punctuationConvert = punctuationConvert;
    }

    private void updateConversion(boolean updateDisplayText) {

    }
}
