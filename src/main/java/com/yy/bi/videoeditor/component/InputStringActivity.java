/*
 * Started by a string row through start, it reads the serialized bean and current text from the
 * intent and configures an EditText from them. On Done it returns the text under the same key it
 * arrived with, and the row reads it back with getContent.
 */
package com.yy.bi.videoeditor.component;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.yy.bi.videoeditor.R;
import com.yy.bi.videoeditor.bean.InputBean;
import com.yy.bi.videoeditor.util.InputFilterHelper;

/**
 * Page where the user types the text of a string row, under the row's title, tips, length limit
 * and character rule. Done hands the text back as the result.
 */
public class InputStringActivity extends AppCompatActivity {
    private static final String KEY_INPUT_BEAN = "input_bean";
    private static final String KEY_CONTENT = "content";

    private EditText valueEditText;

    /**
     * The bean travels as a Serializable extra, so it must be serializable. requestCode is the
     * row's first request code, so the result returns to that row.
     */
    public static void start(Fragment fragment, InputBean inputBean, String content, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), InputStringActivity.class);
        intent.putExtra(KEY_INPUT_BEAN, inputBean);
        intent.putExtra(KEY_CONTENT, content);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The typed text, or null when the page was left without it. */
    public static String getContent(Intent data) {
        // Leaving with back gives no data, so this returns null in that case.
        return data == null ? null : data.getStringExtra(KEY_CONTENT);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ve_input_string_activity);
        // The bean is required, so the page must be started through start.
        InputBean inputBean = (InputBean) getIntent().getSerializableExtra(KEY_INPUT_BEAN);
        setTitle(inputBean.title);
        valueEditText = findViewById(R.id.value_et);
        valueEditText.setHint(inputBean.tips);
        if (inputBean.multiline == InputBean.MULTILINE_ON) {
            // Multiline replaces the input type outright, so any other type flags from the layout
            // are dropped.
            valueEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        if (inputBean.max_length > 0) {
            // A max_length of 0 or less means no limit.
            valueEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputBean.max_length)});
        }
        // Applied after the length filter; the bean's character rule comes from the helper.
        InputFilterHelper.applyInputFilter(valueEditText, inputBean);
        // The text is set after the filters, so the starting content is held to them as well.
        valueEditText.setText(getIntent().getStringExtra(KEY_CONTENT));
        findViewById(R.id.done_btn).setOnClickListener(view -> {
            // The text is returned as typed, even when it is empty.
            setResult(RESULT_OK, new Intent().putExtra(KEY_CONTENT, valueEditText.getText().toString()));
            finish();
        });
    }
}
