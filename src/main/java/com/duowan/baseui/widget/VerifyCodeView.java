/*
 * Shows a row of single-character EditText boxes and treats them as one code field. The
 * constructor copies XML attributes into fields and builds every box once from them. Each box
 * sends its text, focus and key events back to this view. Typing into a box moves focus to the
 * first empty box and passes the filled prefix to the change listener, while a delete key clears
 * the last filled box. Once the prefix has etNumber characters, the finish listener gets the whole
 * code.
 */
package com.duowan.baseui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.baseui.R;
import com.duowan.baseui.utils.FontUtils;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.log.LogFacade;

import java.lang.reflect.Field;

public class VerifyCodeView extends LinearLayout implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener{
    private Context mContext;
    /**
     *  验证码输入框的个数
     */
    private int etNumber;
    /**
     * EditText 的输入类型
     */
    private VCInputType etInputType;
    /**
     * EditText 的宽度
     */
    private int etWidth;
    /**
     * EditText 输入字符的颜色
     */
    private int etTextColor;
    /**
     * EditText 输入字符的大小, 单位px
     */
    private float etTextSize;
    /**
     * EditText 输入框的背景
     */
   private int etTextBg;
    /**
     * 光标的 drawable
     */
    private int cursorDrawable;

    private View focusView;

    private String fontPath;

    /**
     * Missing attributes fall back to 4 boxes, NUMBER input, 120 px width, black text, 16 px text,
     * and resource 0 for both background and cursor.
     */
    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.vericationCodeView);
        etNumber = ta.getInteger(R.styleable.vericationCodeView_vcv_et_number, 4);
        int inputType = ta.getInt(R.styleable.vericationCodeView_vcv_et_inputType, VCInputType.NUMBER.ordinal());
        // The attribute is an enum ordinal and must be 0 to 3, mapping to NUMBER, NUMBERPASSWORD,
        // TEXT and TEXTPASSWORD; any other value throws ArrayIndexOutOfBoundsException.
        etInputType = VCInputType.values()[inputType];
        etWidth  = ta.getDimensionPixelSize(R.styleable.vericationCodeView_vcv_et_width, 120);
        etTextColor = ta.getColor(R.styleable.vericationCodeView_vcv_et_text_color, Color.BLACK);
        etTextSize = ta.getDimensionPixelSize(R.styleable.vericationCodeView_vcv_et_text_size, 16);
        etTextBg = ta.getResourceId(R.styleable.vericationCodeView_vcv_et_bg, 0);
        cursorDrawable = ta.getResourceId(R.styleable.vericationCodeView_vcv_et_cursor, 0);
        fontPath = ta.getString(R.styleable.vericationCodeView_vcv_font_path);
        ta.recycle();

        createEditTexts();
    }

    public enum VCInputType {
        NUMBER,
        NUMBERPASSWORD,
        TEXT,
        TEXTPASSWORD
    }

    public interface CodeFinishListener {
        void onCodeFinished(String code);
    }

    public interface TextChangedListener {
        void onChanged(String code);
    }

    /**
     * Called with the full code each time the filled prefix reaches etNumber characters, so
     * clearing and then refilling a box fires it again.
     */
    private CodeFinishListener codeFinishListener;

    public CodeFinishListener getOnCodeFinishListener() {
        return codeFinishListener;
    }

    public void setOnCodeFinishListener(CodeFinishListener onCodeFinishListener) {
        this.codeFinishListener = onCodeFinishListener;
    }

    private TextChangedListener textChangedListener;

    public void setTextChangedListener(TextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    public int getmEtNumber() {
        return etNumber;
    }

    /**
     * Stores the count only: no boxes are added or removed, but the completion length and the
     * Math.min loop bounds use the new value.
     */
    public void setmEtNumber(int etNumber) {
        this.etNumber = etNumber;
    }

    public VCInputType getmEtInputType() {
        return etInputType;
    }

    /**
     * This setter and the ones below only store a value; boxes already built keep the settings
     * they were created with.
     */
    public void setmEtInputType(VCInputType etInputType) {
        this.etInputType = etInputType;
    }

    public int getmEtWidth() {
        return etWidth;
    }

    public void setmEtWidth(int etWidth) {
        this.etWidth = etWidth;
    }

    public int getmEtTextColor() {
        return etTextColor;
    }

    public void setmEtTextColor(int etTextColor) {
        this.etTextColor = etTextColor;
    }

    public float getmEtTextSize() {
        return etTextSize;
    }

    public void setmEtTextSize(float etTextSize) {
        this.etTextSize = etTextSize;
    }

    public int getmEtTextBg() {
        return etTextBg;
    }

    public void setmEtTextBg(int etTextBg) {
        this.etTextBg = etTextBg;
    }

    public int getmCursorDrawable() {
        return cursorDrawable;
    }

    public void setmCursorDrawable(int cursorDrawable) {
        this.cursorDrawable = cursorDrawable;
    }

    /**
     * Adds etNumber boxes in order, so child index i is box i.
     */
    @SuppressLint("ResourceAsColor")
    private void createEditTexts() {
        for (int i = 0; i < etNumber; i++) {
            EditText et = new EditText(mContext);
            setupEditText(et, i);
            addView(et);

            if (i == 0){
                et.setFocusable(true);
            }
        }
    }

    private void setupEditText(EditText et, int index) {
        // Each box requests etWidth px, and weight 1 splits leftover row width equally among the
        // boxes; the margins of 14 are raw pixels.
        LayoutParams params = new LayoutParams(etWidth, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 14;
        params.topMargin = 14;
        params.leftMargin = 14;
        params.rightMargin = 14;
        params.weight = 1;
        params.gravity = Gravity.CENTER;
        et.setLayoutParams(params);
        et.setGravity(Gravity.CENTER);
        et.setId(index);
        et.setCursorVisible(true);
        et.setMaxEms(1);
        et.setTextColor(etTextColor);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX,etTextSize);
        et.setMaxLines(1);
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});

        // The password variants mask what is typed; the default branch falls back to numeric
        // input.
        switch (etInputType){
            case NUMBER:
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case NUMBERPASSWORD:
                et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case TEXT:
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case TEXTPASSWORD:
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        et.setPadding(0,0,0,0);
        et.setOnKeyListener(this);

        et.setSaveEnabled(false);
        et.setBackgroundResource(etTextBg);

        if (!TextUtils.isEmpty(fontPath)){
            Typeface face = FontUtils.INSTANCE.loadTypeface(fontPath);
            et.setTypeface(face);
        }

        // 通过反射设置光标的 drawable
        try{
            // Sets the cursor resource through a private TextView field by reflection; if the
            // field is missing or cannot be set, the exception is logged and the default cursor
            // stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(et, cursorDrawable);
        } catch (Exception e){
            LogFacade.info("VerifyCodeView", Log.getStackTraceString(e));
        }

        et.addTextChangedListener(this);
        et.setOnFocusChangeListener(this);
        et.setOnKeyListener(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        int count = getChildCount();
        for (int i = 0; i < count; i ++){
            getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * Box i gets character i of code, or empty text when code is shorter, and extra characters are
     * dropped: "12" in four boxes gives "1", "2", "", "". code must be non-null, and each nonempty
     * write notifies listeners through afterTextChanged.
     */
    public void setVerifyCode(String code) {
        int count = getChildCount();
        for (int i = 0; i < count; i ++){
            String thisWord = "";
            if (code.length() > i){
                thisWord += code.charAt(i);
            }

            EditText et = (EditText) getChildAt(i);
            et.setText(thisWord);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Only nonempty text moves focus and notifies listeners; clearing a box is reported from onKey
     * instead.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() != 0){
            focusFirstEmptyInput();
            notifyInputChanged();
        }
    }

    /**
     * Focus landing on any box is redirected to the first empty box, so boxes fill from left to
     * right while at least one is empty.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus){
            focusFirstEmptyInput();
        }
    }

    /**
     * A delete key in any box clears the last filled box, which is not necessarily the focused
     * one. Returning false lets the box still process the key itself.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL){
            clearLastInput();
            notifyInputChanged();
        }
        return false;
    }

    /**
     * 让第一个空的输入框获取焦点
     */
    private void focusFirstEmptyInput() {
        // Scans from left to right, hiding the cursor on each filled box; the first empty box gets
        // the cursor, focus and keyboard. With "1", "2", "", "" box 2 is chosen; if all boxes are
        // filled, every cursor is hidden and focus stays where it is.
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            EditText et = (EditText) getChildAt(index);
            if (et.getText().length() < 1) {
                et.setCursorVisible(true);
                et.requestFocus();
                focusView = et;
                KeyboardUtils.showKeyboard(getContext(), et, 100);
                break;
            }
            et.setCursorVisible(false);
        }
    }

    /**
     * Time in ms of the last clear; because it starts at 0, the first delete always passes the 100
     * ms check.
     */
    private long endTime = 0;

    /**
     * Builds the filled prefix and sends it to the change listener. With etNumber 4, boxes "1",
     * "2", "3", "4" also fire completion with "1234", while "1", "", "3", "4" yields only "1".
     */
    private void notifyInputChanged(){
        String code = getInputText();
        if (textChangedListener != null){
            textChangedListener.onChanged(code);
        }

        if (code.length() == etNumber){
            focusView = null;
            if (codeFinishListener != null){
                codeFinishListener.onCodeFinished(code);
            }
        }
    }

    /**
     * 清空最后一个输入框的内容
     */
    private void clearLastInput() {
        // Walks back from the last box and clears the first filled one it meets, giving it the
        // cursor and focus: "1", "2", "", "" clears box 1.
        long currentTime = System.currentTimeMillis();
        for (int index = Math.min(etNumber, getChildCount()) - 1; index >= 0; index--) {
            EditText et = (EditText) getChildAt(index);
            // A delete within 100 ms of the previous clear does nothing. onKey is not filtered by
            // action, so both the down and the up event of one press arrive here; when they fall
            // inside that window, only one box is cleared.
            if (et.getText().length() >= 1 && currentTime - endTime > 100) {

                et.setText("");
                et.setCursorVisible(true);
                et.requestFocus();

                endTime = currentTime;

                return;
            }
        }
    }

    private String getInputText() {
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < Math.min(etNumber, getChildCount()); index++) {
            EditText et = (EditText) getChildAt(index);
            Editable et_text = et.getText();
            if (et_text.length() == 0) {
                break;
            }
            sb.append(et_text);
        }

       return sb.toString();
    }

}
