/*
 * A form row for text whose value comes from a date picker, a time picker, a dropdown list or a
 * separate text-entry activity, chosen by the bean's string_type. bindData sets the title, hint,
 * length limit and dropdown. It may replace the first dropdown entry with a random line from a
 * resource file before seeding that entry as the default. Every route ends in setValue, which
 * updates the EditText, the stored value and the length counter, then dispatches. isValid and the
 * handlers read the stored value through getValue.
 */
package com.yy.bi.videoeditor.component;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.yy.bi.videoeditor.R;
import com.yy.bi.videoeditor.bean.InputBean;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.report.VESrvMgr;
import com.yy.bi.videoeditor.util.InputFilterHelper;
import com.yy.bi.videoeditor.widget.SingleChoiceDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import tv.athena.klog.api.KLog;

public class InputStringComponent extends InputComponent {

    private TextView titleView;
    private EditText valueEditText;
    private TextView lengthLimitView;
    private View rootView;

    private ImageButton dropDownButton;

    /**
     * date and time picker results
     */
    // 年
    private int year = -1;
    // 月
    private int month = -1;
    // 日
    private int dayOfMonth = -1;
    // 小时
    private int hour = -1;
    // 分钟
    private int minute = -1;
    /**
     * Changed only by setValue and not read back from the EditText, so it stays null until
     * something is picked or entered.
     */
    private String value = null;

    public InputStringComponent(@NonNull Context context, @NonNull ViewGroup parentViewGroup, int position) {
        super(context, parentViewGroup, position);

    }

    @Override
    void initView(@NonNull Context context, @NonNull ViewGroup parentViewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.ve_input_string, parentViewGroup, false);
        titleView = (TextView) rootView.findViewById(R.id.title_tv);
        valueEditText = (EditText) rootView.findViewById(R.id.value_et);
        lengthLimitView = (TextView) rootView.findViewById(R.id.length_limit_tv);
        dropDownButton = (ImageButton) rootView.findViewById(R.id.drop_down_ib);
    }

    @Override
    void initListeners(@NonNull Context context) {
        valueEditText.setOnClickListener(view -> onValueClicked(view));
        dropDownButton.setOnClickListener(view -> onDropDownClicked(view));
    }

    private void onValueClicked(View view) {
        InputBean inputBean = getInputBean();
        // string_type is matched ignoring case. Any other value, including null, opens
        // InputStringActivity with the current value; its result comes back under the first
        // request code.
        if ("date".equalsIgnoreCase(inputBean.string_type)) {
            showDatePicker();
        } else if ("time".equalsIgnoreCase(inputBean.string_type)) {
            showTimePicker();
        } else {
            openInputActivity(getValue());
        }
    }

    private void onDropDownClicked(View view) {
        showDropDownMenu();
    }

    private void openInputActivity(String content) {
        InputStringActivity.start(getFragment(), getInputBean(), content, getFirstRequestCode());
    }

    private void showDropDownMenu() {
        InputBean inputBean = getInputBean();
        if (inputBean == null) {
            return;
        }
        if (inputBean.dropdown == null || inputBean.dropdown.size() <= 0) {
            return;
        }

        // Without an attached activity there is nothing to host the dialog, so the tap is ignored.
        Activity activity = getFragment().getActivity();
        if (activity == null) {
            return;
        }

        try {
            int selectedIdx = -1;
            String value = getValue();

            String[] contents = new String[inputBean.dropdown.size()];
            int i = 0;
            for (i = 0; i < inputBean.dropdown.size(); i++) {
                contents[i] = inputBean.dropdown.get(i).name;

                // selectedIdx stays -1 when nothing matches. If two entries share the current
                // value, the later index wins because the loop keeps going.
                if (value != null && value.equals(inputBean.dropdown.get(i).name)) {        // 选中dropdown中之前已经选择值
                    selectedIdx = i;
                }
            }

            SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(activity);
            singleChoiceDialog.setItems(Arrays.asList(contents), selectedIdx);
            singleChoiceDialog.setOnSelectListener((dialog, indexInList2, list) ->
                    onDropDownItemSelected(inputBean, activity, dialog, indexInList2, list)
            );
            singleChoiceDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An index outside the dropdown range is ignored, but the dialog is still dismissed. An entry
     * named the same as the custom_world_key string opens the entry activity with empty content
     * instead of becoming the value.
     */
    private void onDropDownItemSelected(InputBean inputBean, Activity activity, SingleChoiceDialog singleChoiceDialog, int indexInList2, List list) {
        if (indexInList2 >= 0 && indexInList2 < inputBean.dropdown.size()) {
            if (activity.getString(R.string.custom_world_key).equals(inputBean.dropdown.get(indexInList2).name)) {        // 值等于key时调用打开输入页
                openInputActivity("");
            } else {
                setValue(inputBean.dropdown.get(indexInList2).name);
            }

        }
        singleChoiceDialog.dismiss();
    }

    private void showDatePicker() {
        FragmentActivity activity = getFragment().getActivity();
        if (activity == null) {
            return;
        }

        // year < 0 means no date has been picked or seeded yet, so the dialog opens on today;
        // later it reopens on the last chosen date.
        if (year < 0) {
            final Calendar c = Calendar.getInstance();
            // 获取当前的年月日做标记
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog dialog = new DatePickerDialog(activity, R.style.VEDatePickerDialogStyle,
                (datePicker, year, month, dayOfMonth) -> {
                    onDateSet(datePicker, year, month, dayOfMonth);
                },
                year,
                month,
                dayOfMonth);
        dialog.show();

    }

    private void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
        // DatePicker months start at 0, hence month + 1: month 2 with day 7 formats as 03 and 07.
        setValue(String.format(Locale.getDefault(), "%02d年%02d月%02d日", year, month + 1, dayOfMonth));
    }

    private void showTimePicker() {
        FragmentActivity activity = getFragment().getActivity();
        if (activity == null) {
            return;
        }

        // Seeded the same way as the date picker; the dialog below uses 24-hour mode.
        if (hour < 0) {
            final Calendar c = Calendar.getInstance();
            // 获取当前的小时,分钟做标记
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
        }

        TimePickerDialog dialog = new TimePickerDialog(activity, R.style.VEDatePickerDialogStyle,
                (timePicker, hour, minute) -> {
                    onTimeSet(timePicker, hour, minute);
                },
                hour, minute, true);
        dialog.show();
    }

    private void onTimeSet(TimePicker timePicker, int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        // Zero-padded 24-hour text, so hour 9 and minute 5 become 09:05.
        setValue(String.format(Locale.getDefault(), "%02d:%02d", this.hour, this.minute));
    }

    /**
     * setText must come before updateLengthHint because the counter reads the EditText's length.
     * dispatch runs last, so listeners see the new value.
     */
    private void setValue(String value) {
        valueEditText.setText(value);
        this.value = value;
        updateLengthHint();

        dispatch();
    }

    @Override
    void bindData(@NonNull InputBean inputBean) {
        titleView.setText(inputBean.title);
        valueEditText.setHint(inputBean.tips);
        // 初始化长度限制
        if (inputBean.max_length > 0) {
            // With max_length 20, input is limited to 20 characters and the counter starts at
            // 0/20. Zero or less clears the filters and hides the counter, which updateLengthHint
            // then leaves alone.
            valueEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputBean.max_length)});
            lengthLimitView.setVisibility(View.VISIBLE);
        } else {
            valueEditText.setFilters(new InputFilter[]{});
            lengthLimitView.setVisibility(View.GONE);
        }

        updateLengthHint();
        // Runs before the default below is scheduled, so the randomly chosen line is what becomes
        // the row's initial value.
        if (inputBean.dropdown != null && !inputBean.dropdown.isEmpty()
                && inputBean.dropdown.get(0).randomTextFromFile != null
                && inputBean.dropdown.get(0).randomTextFromFile.length() > 0) {
            // 第一个文本框有随机数所取的源文件
            randomizeNameFromFile(inputBean);
        }

        InputFilterHelper.applyInputFilter(valueEditText, inputBean);

        if (inputBean.dropdown != null && !inputBean.dropdown.isEmpty()) {
            // The first entry is applied 500 ms later through the EditText's message queue.
            // Because setValue dispatches, this default is reported without any user action; any
            // exception during it is swallowed.
            dropDownButton.setVisibility(View.VISIBLE);

            // 设置默认值
            valueEditText.postDelayed(() -> applyFirstDropDownValue(inputBean), 500);
        } else {
            dropDownButton.setVisibility(View.GONE);
        }


    }

    private void applyFirstDropDownValue(InputBean inputBean) {
        try {
            setValue(inputBean.dropdown.get(0).name);
        } catch (Exception e) {
        }
    }

    private void updateLengthHint() {
        // Writes "typed/max" only while the counter is visible; 5 characters with max_length 20
        // shows 5/20.
        if (lengthLimitView.getVisibility() == View.VISIBLE) {
            lengthLimitView.setText(String.format(Locale.getDefault(), "%d/%d",
                    valueEditText.getText().length(),
                    getInputBean().max_length));
        }
    }

    /**
     * Keeps the text before the first '+' on each non-empty line of the file, picks one line at
     * random and stores it, wrapped, as the first entry's name. A missing file leaves the list
     * empty, so get throws, the outer catch logs it and the old name stays.
     */
    private void randomizeNameFromFile(InputBean inputBean) {
        try {

            String buildAbsolutePath = VideoEditOptions.getResAbsolutePath(getInputResourcePath(), inputBean.dropdown.get(0).randomTextFromFile);
            List<String> moduleNames = new ArrayList();
            try {

                File file = new File(buildAbsolutePath);
                if (file.isFile() && file.exists()) {
                    InputStreamReader read = new InputStreamReader(new FileInputStream(file));
                    BufferedReader bufferedReader = new BufferedReader(read);
                    String lineTxt = null;
                    int nIndex = 0;
                    while ((lineTxt = bufferedReader.readLine()) != null) {
                        if (!"".equals(lineTxt)) {
                            // "hello+extra" is stored as "hello"; a line without '+' is kept
                            // whole.
                            moduleNames.add(nIndex, lineTxt.split("\\+")[0]);
                            nIndex++;
                        }
                    }
                    read.close();
                    bufferedReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            double random = Math.random();
            // Math.random() lies in [0, 1), so with 4 lines a draw of 0.99 gives index 3 and the
            // index never reaches the size.
            int ranIndex = (int) (random * moduleNames.size());

            String text = moduleNames.get(ranIndex).toString();
            inputBean.dropdown.get(0).name = wrapText(inputBean, text);
        } catch (Exception e) {
            e.printStackTrace();
            KLog.error("InputStringComponent", "resetBeanNameWithFile fail", e);
        }
    }

    private String wrapText(InputBean inputBean, String text) {
        // Wrapping applies only when multiline is 1, autoWraoLength is positive and the text is
        // longer than it.
        if (inputBean.multiline == 1 && inputBean.autoWraoLength > 0 && text.length() > inputBean.autoWraoLength) {
            String newstr = "";

            int len = inputBean.autoWraoLength;
            //记录目前行的长度
            int current_len = 0;
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                //进行下次匹配前先重置行数
                if (ch == '\n') {
                    current_len = 0;
                }
                // A space or comma breaks the line once the current length is within 2 of
                // autoWraoLength or past it. The newline goes before that character, which then
                // starts the next line. With 5, "abcd efgh,ij" becomes "abcd", " efgh" and ",ij".
                if ((ch == ' ' || ch == ',') && (Math.abs(current_len - inputBean.autoWraoLength) < 3 || current_len > inputBean.autoWraoLength)) {
                    current_len = 0;
                    newstr += '\n';
                }
                current_len++;
                newstr += ch;
            }
            return newstr;

        } else return text;
    }

    @Override
    public View getView() {
        return rootView;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are claimed as handled. Only RESULT_OK with data under the first code
        // changes the value; a cancelled entry keeps the old one.
        if (requestCode == getFirstRequestCode() || requestCode == getSecondRequestCode()) {
            if (requestCode == getFirstRequestCode() && resultCode == Activity.RESULT_OK && data != null) {
                setValue(InputStringActivity.getContent(data));
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isValid(boolean pop) {
        String val = getValue();
        // A non-empty value passes, and ignore_valid passes even null. Otherwise, with pop set, a
        // toast shows the row's title.
        if (val != null && val.length() > 0 || getInputBean().ignore_valid) {
            return true;
        } else {
            if (getInputBean() != null && pop) {
                VESrvMgr.getInstance().getToastSrv().error(getAppContext(), getInputBean().title);
            }
            return false;
        }
    }
}
