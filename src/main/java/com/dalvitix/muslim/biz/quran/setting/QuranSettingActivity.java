/*
 * Runs the Quran settings screen at route "/main/quranSetting": switches for transliteration and
 * audio/text sync, an inflate-on-demand text-size preview with a level selector, and an expandable
 * list of translations. Stored values and preview verses flow from QuranSettingViewModel LiveData
 * into observers, and user changes flow back through its setters. Tapping a translation marks it
 * pending and asks the view model to load it; translationLiveData then reports true to commit it
 * or false to start a download. That download's outcome arrives as an AudioUrlEvent on the
 * EventBus, matched by URL, and either commits the pending row or restores the earlier one.
 */
package com.dalvitix.muslim.biz.quran.setting;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dralavo.arch.CallResult;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.BaseActivity;
import com.dalvitix.muslim.base.entity.QuranVerse;
import com.dalvitix.muslim.base.entity.TranslationInfo;
import com.dalvitix.muslim.base.entity.VerseTextSize;
import com.dalvitix.muslim.base.event.AudioUrlEvent;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.base.thread.ResourceHelper;
import com.dalvitix.muslim.biz.quran.widget.TextSizeProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/quranSetting")
public class QuranSettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, TextSizeProgressView.OnProgressChangeListener {

    //翻译文栏目下条目的点击事件
    private View.OnClickListener translationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (((ViewGroup) v).getChildAt(1).isSelected()) {
                return;
            }

            //设置pending 的翻译文view
            pendingTranslationView = v;

            selectTranslationView(v);
            TranslationInfo translationInfo = (TranslationInfo) v.getTag();

            // The answer reaches onTranslationDownloaded, which reads pendingTranslationView, so
            // the pending view has to be set before this call.
            viewModel.loadTranslation(translationInfo.type);
            StatisticsManager.getInstance().onEvent("QuranTranslationSelected", translationInfo.type);
        }
    };

    /**
     * LiveData can redeliver a retained value to a recreated activity before any click inflated
     * the preview, so ensureTextSizePreview runs first; the preview is shown here only once verses
     * exist, with the stored size level applied.
     */
    private Observer<CallResult<QuranVerse>> verseObserver = new Observer<CallResult<QuranVerse>>() {
        @Override
        public void onChanged(@Nullable CallResult<QuranVerse> result) {
            if (null != result.data) {
                ensureTextSizePreview();
                textSizePreviewView.setVisibility(View.VISIBLE);
                int textSizeLevel = viewModel.getTextSizeLevel();
                textSizeProgressView.selectIndex(textSizeLevel, false);

                //设置字体大小
                VerseTextSize textSize = viewModel.getVerseTextSize(textSizeLevel);
                originalTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(textSize.originalSize));
                translationTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(textSize.translationSize));
                transliterationTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(textSize.transliterationSize));

                //设置文本
                originalTv.setText(result.data.original);
                translationTv.setText(result.data.translation);
                transliterationTv.setText(result.data.transliteration);
            } else if (null != result.error) {
                result.error.printStackTrace();
            }
        }
    };

    /**
     * Keeps transliterationSwitch in step with transliterationEnabled. setChecked only notifies the
     * listener on a real change, so echoing the same value does not repeat.
     */
    private Observer<Boolean> transliterationObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean checked) {
            transliterationSwitch.setChecked(checked);
        }
    };
    /**
     * setChecked notifies onCheckedChanged only on a real change, which writes the same value back
     * through setAudioTextSyncEnabled; repeating an equal value does not notify again.
     */
    private Observer<Boolean> audioSyncObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean checked) {
            audioTxtSyncSwitch.setChecked(checked);
        }
    };

    private Observer<Boolean> translationDownloadObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean success) {
            onTranslationDownloaded(success);
        }
    };

    private SwitchCompat transliterationSwitch;
    private SwitchCompat audioTxtSyncSwitch;

    /**
     * The preview views stay null until ensureTextSizePreview; onProgressChanged uses them without
     * checks, which holds because its listener is attached only inside that method.
     */
    private ViewStub textSizePreviewStub;
    private View textSizePreviewView;
    private TextSizeProgressView textSizeProgressView;
    private TextView originalTv;
    private TextView transliterationTv;
    private TextView translationTv;
    private ImageView setTextSizeIv;

    private TextView currTranslationTv;
    private ImageView currTranslationIv;
    private LinearLayout translationListLayout;
    private View dividerView;

    /**
     * One animation is shared by both arrows; animateArrow cancels the running one before starting
     * another.
     */
    private Animation arrowAnimation;

    //当前选中的翻译文
    private View selectedTranslationView;
    /**
     * The row tapped most recently; it is never cleared, so later results and download events are
     * still checked against it.
     */
    private View pendingTranslationView;

    private QuranSettingViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quran_setting_activity);
        actionBar.setTitle(R.string.actionbar_title_settings);


        transliterationSwitch = findViewById(R.id.transliteration_sw);
        audioTxtSyncSwitch = findViewById(R.id.audio_txt_sync_sw);

        textSizePreviewStub = findViewById(R.id.text_size_preview_layout);

        setTextSizeIv = findViewById(R.id.set_text_size_iv);

        currTranslationTv = findViewById(R.id.curr_translation_tv);
        currTranslationIv = findViewById(R.id.curr_translation_iv);

        translationListLayout = findViewById(R.id.translation_list_layout);
        dividerView = findViewById(R.id.divider_v);


        viewModel = ViewModelProviders.of(this).get(QuranSettingViewModel.class);

        // These listeners are attached before setupTranslationList calls setChecked, so when a
        // stored value differs from the switch's initial state that call runs onCheckedChanged,
        // writes the value back and logs a statistics event.
        transliterationSwitch.setOnCheckedChangeListener(this);
        audioTxtSyncSwitch.setOnCheckedChangeListener(this);

        viewModel.transliterationEnabled.observe(this, transliterationObserver);
        viewModel.audioTextSyncEnabled.observe(this, audioSyncObserver);
        viewModel.translationLiveData.observe(this, translationDownloadObserver);
        viewModel.versesLiveData.observe(this, verseObserver);


        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        //开关与翻译文栏目
        setupTranslationList();
    }

    /**
     * Builds one row per translation and highlights only the row whose type equals the current
     * one, recording it as selectedTranslationView; when getCurrentTranslation returns null,
     * currTranslationTv keeps its layout text.
     */
    private void setupTranslationList() {
        transliterationSwitch.setChecked(viewModel.isTransliterationEnabled());
        audioTxtSyncSwitch.setChecked(viewModel.isAudioTextSyncEnabled());

        TranslationInfo currInfo = viewModel.getCurrentTranslation();
        String currType = "";
        if (null != currInfo) {
            currType = currInfo.type;
            currTranslationTv.setText(currInfo.name);
        }

        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup translationView;
        boolean selected;

        for (TranslationInfo translationInfo : viewModel.getTranslations()) {
            // Inflated without a parent; the layout params are given to addView below.
            translationView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.translation_setting_item, null);
            translationView.setTag(translationInfo);
            translationView.setOnClickListener(translationClickListener);
            ((TextView) translationView.getChildAt(0)).setText(translationInfo.name);
            selected = translationInfo.type.equals(currType);
            if (selected) {
                selectedTranslationView = translationView;
            }

            translationView.getChildAt(0).setSelected(selected);
            translationView.getChildAt(1).setSelected(selected);
            translationListLayout.addView(translationView, layoutParams);
        }
    }

    /**
     * Highlights exactly the given row, clears the rest by identity and updates the header name;
     * it leaves selectedTranslationView alone, so the caller decides whether the choice is
     * committed.
     */
    private void selectTranslationView(View view) {
        TranslationInfo translationInfo = (TranslationInfo) view.getTag();
        final int childCount = translationListLayout.getChildCount();
        ViewGroup currTranslationView;
        boolean selected;

        for (int i = 0; i < childCount; i++) {
            currTranslationView = (ViewGroup) translationListLayout.getChildAt(i);
            selected = currTranslationView == view;
            currTranslationView.getChildAt(0).setSelected(selected);
            currTranslationView.getChildAt(1).setSelected(selected);
        }
        currTranslationTv.setText(translationInfo.name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_text_size_rl: //字体大小设置
                ensureTextSizePreview();

                // Opening only requests verses, and verseObserver shows the preview when they
                // arrive; closing hides it at once. The arrow turns in both cases without waiting.
                if (textSizePreviewView.getVisibility() == View.GONE) {
                    viewModel.loadVerses();
                    animateArrow(setTextSizeIv, false);
                } else {
                    textSizePreviewView.setVisibility(View.GONE);
                    animateArrow(setTextSizeIv, true);
                }
                break;
            case R.id.curr_translation_rl:  //翻译文设置

                // The list and its divider always share one visibility.
                int visibility = translationListLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                translationListLayout.setVisibility(visibility);
                dividerView.setVisibility(visibility);

                if (visibility == View.VISIBLE) {
                    animateArrow(currTranslationIv, false);
                } else {
                    animateArrow(currTranslationIv, true);
                }
                break;
            case R.id.decrease_font_size_tv:
                textSizeProgressView.selectPrevious();
                StatisticsManager.getInstance().onEvent("QuranTextSizeDecreaseClick");
                break;
            case R.id.increase_font_size_tv:
                textSizeProgressView.selectNext();
                StatisticsManager.getInstance().onEvent("QuranTextSizeIncreaseClick");
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the preview once, since a ViewStub can only inflate once, and leaves it GONE so the
     * callers decide when it shows; fonts and the button and progress listeners are attached here.
     */
    private void ensureTextSizePreview() {
        if (null != textSizePreviewView) {
            return;
        }

        textSizePreviewView = textSizePreviewStub.inflate();
        textSizePreviewView.setVisibility(View.GONE);
        textSizeProgressView = textSizePreviewView.findViewById(R.id.font_size_pv);
        originalTv = textSizePreviewView.findViewById(R.id.original_tv);
        originalTv.setTypeface(ResourceHelper.getUthmaniTypeface(this));
        transliterationTv = textSizePreviewView.findViewById(R.id.transliteration_tv);
        transliterationTv.setTypeface(ResourceHelper.getRegularTypeface(this));

        translationTv = textSizePreviewView.findViewById(R.id.translation_tv);

        textSizePreviewView.findViewById(R.id.decrease_font_size_tv).setOnClickListener(this);
        textSizePreviewView.findViewById(R.id.increase_font_size_tv).setOnClickListener(this);

        textSizeProgressView.setOnProgressChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the two switches use this listener, so the else branch handles
        // transliterationSwitch; the statistics value is "1" for on and "0" for off.
        if (buttonView == audioTxtSyncSwitch) {
            viewModel.setAudioTextSyncEnabled(isChecked);
            StatisticsManager.getInstance().onEvent("QuranAudioTxtSyncSwitch", isChecked ? "1" : "0");
        } else {
            viewModel.setTransliterationEnabled(isChecked);
            StatisticsManager.getInstance().onEvent("QuranTransliterationSwitch", isChecked ? "1" : "0");
        }
    }

    /**
     * Events for other downloads are dropped by comparing the pending translation's URL.
     * hideLoading closes the dialog opened by onTranslationDownloaded. On success the pending row
     * is committed and loaded again; on failure the committed row is highlighted again, or the
     * pending row is cleared if none was committed. Example: with A committed, tapping B
     * highlights B, and a failed download highlights A again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFinish(AudioUrlEvent event) {
        if (null == pendingTranslationView) {
            return;
        }
        //下载对象不是翻译文
        TranslationInfo translationInfo = (TranslationInfo) pendingTranslationView.getTag();
        if (!translationInfo.url.equals(event.url)) {
            return;
        }

        hideLoading();
        if (event.success) {
            selectedTranslationView = pendingTranslationView;
            viewModel.loadTranslation(translationInfo.type);
        } else {     //下载失败，恢复原来选中的翻译文
            if (null != selectedTranslationView) {
                selectTranslationView(selectedTranslationView);
            } else {
                ((ViewGroup) pendingTranslationView).getChildAt(0).setSelected(false);
                ((ViewGroup) pendingTranslationView).getChildAt(1).setSelected(false);
            }
            Toast.makeText(getApplicationContext(), "download fail", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否已经下载翻译文
     */
    private void onTranslationDownloaded(Boolean downloaded) {
        if (null == pendingTranslationView) {
            return;
        }
        if (downloaded) {
            //生效选定的翻译文
            selectedTranslationView = pendingTranslationView;
            if (null != textSizePreviewView && textSizePreviewView.getVisibility() == View.VISIBLE) {
                viewModel.loadVerses();
            }
        } else {    //请求下载
            showLoadingWithMessage(R.string.common_downloading, true);
            TranslationInfo translationInfo = (TranslationInfo) pendingTranslationView.getTag();
            viewModel.downloadTranslation(translationInfo.type, translationInfo.url);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the EventBus and stops any running arrow animation before the activity
        // is destroyed.
        EventBus.getDefault().unregister(this);
        if (null != arrowAnimation) {
            arrowAnimation.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(int level) {
        // Applies the sizes for the chosen level in sp and stores the level, so verseObserver
        // restores it the next time verses load.
        VerseTextSize textSize = viewModel.getVerseTextSize(level);
        originalTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.originalSize);
        translationTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.translationSize);
        transliterationTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.transliterationSize);

        //save size
        viewModel.setTextSizeLevel(level);
        StatisticsManager.getInstance().onEvent("QuranTextSizeSelected", String.valueOf(level));
    }

    /**
     * reverse picks the 90-to-0 rotation and otherwise 0-to-90; the previous animation is
     * cancelled first because the field holds only one.
     */
    private void animateArrow(ImageView imageView, boolean reverse) {
        if (null != arrowAnimation) {
            arrowAnimation.cancel();
        }

        arrowAnimation = AnimationUtils.loadAnimation(this,
                reverse ? R.anim.rotate_90_0_amin : R.anim.rotate_0_90_amin);
        imageView.startAnimation(arrowAnimation);
    }
}
