/*
 * Picks a regex from the row's string_type and appends a PatternInputFilter built from it to the
 * field's filter list.
 */
package com.yy.bi.videoeditor.util;

import android.text.InputFilter;
import android.widget.EditText;

import com.yy.bi.videoeditor.bean.InputBean;
import com.yy.bi.videoeditor.widget.PatternInputFilter;

import java.util.regex.Pattern;

/**
 * Keeps a text field to the characters its row's string_type allows (Chinese, English letters or
 * digits), beside the filters it already has. Other types leave the field as it is.
 */
public class InputFilterHelper {

    public static void applyInputFilter(EditText editText, InputBean inputBean) {
        Pattern pattern;
        if (InputBean.ST_CHINESE.equals(inputBean.string_type)) {
            pattern = Pattern.compile("[\\u4e00-\\u9fa5]*");
        } else if (InputBean.ST_ENGLISH.equals(inputBean.string_type)) {
            pattern = Pattern.compile("[a-zA-Z ]*");
        } else if (InputBean.ST_NUMBER.equals(inputBean.string_type)) {
            pattern = Pattern.compile("[0-9]*");
        } else {
            // Any other string_type, null included, adds no filter, because equals on the constant
            // returns false for it.
            return;
        }
        // The filters the field already has, such as a maxLength limit, are copied first and the
        // new one goes last; calling this twice on one field appends a second filter.
        InputFilter[] filters = editText.getFilters();
        InputFilter[] more = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, more, 0, filters.length);
        more[filters.length] = new PatternInputFilter(pattern);
        editText.setFilters(more);
    }
}
