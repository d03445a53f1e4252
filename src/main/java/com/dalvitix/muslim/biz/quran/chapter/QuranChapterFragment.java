/*
 * Shows the chapter list with a "last read" header row and an inflate-on-demand volume panel that
 * the action bar title toggles. QuranChapterViewModel loads chapters and volumes into LiveData
 * that this fragment observes; chapter results refill the adapter and refresh the last-read
 * header, which is also refreshed on each resume. Taps open the setting, chapter or verse screens
 * through the ActivityTracker from ComponentRegistry and log a statistics event. The fragment
 * registers on the EventBus in onCreateView, unregisters in onDestroyView, and reloads chapters
 * whenever a TranslationEvent arrives.
 */
package com.dalvitix.muslim.biz.quran.chapter;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavo.arch.ComponentRegistry;
import com.dralavo.arch.CallResult;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.tracker.ActivityTracker;
import com.dalvitix.muslim.base.db.QuranRecord;
import com.dalvitix.muslim.base.entity.QuranChapter;
import com.dalvitix.muslim.base.entity.QuranVolume;
import com.dalvitix.muslim.base.event.TranslationEvent;
import com.dalvitix.muslim.base.statistic.StatisticsManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 古兰经章节目录界面
 */
public class QuranChapterFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private View actionbarTitleLayout;
    private ImageView actionbarFlagIv;
    private ImageView settingIv;

    private ListView chapterListView;
    private QuranChapterAdapter chapterAdapter;

    private View lastReadLayout;
    private View lastReadInsideLayout;
    private TextView lastReadTv;

    /**
     * volumeLayout, volumeListView and volumeAdapter stay null until the first toggle inflates
     * this stub, and the code that runs before that point checks for null.
     */
    private ViewStub volumeStub;
    private View volumeLayout;
    private ListView volumeListView;
    private QuranVolumeAdapter volumeAdapter;

    private QuranChapterViewModel viewModel;
    /**
     * Filled by refreshLastReadPosition and read by onClick, which ignores taps on the header
     * while chapterId is not positive.
     */
    private QuranRecord lastRecord = new QuranRecord();

    public static QuranChapterFragment newInstance() {
        return new QuranChapterFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.quran_chapter_fragment, container, false);

        //绑定视图
        actionbarTitleLayout = root.findViewById(R.id.quran_actionbar_title_ll);
        actionbarFlagIv = root.findViewById(R.id.quran_actionbar_flag_iv);
        settingIv = root.findViewById(R.id.quran_setting_iv);

        chapterListView = root.findViewById(R.id.quran_chapter_lv);
        volumeStub = root.findViewById(R.id.volume_layout);
        // Cleared because onCreateView can run again on the same instance after its view was
        // destroyed; keeping the old reference would make toggleVolumePanel skip inflating the new
        // stub.
        volumeLayout = null;

        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.quran_chapter_listview_title, null);
        lastReadLayout = titleView.findViewById(R.id.last_read_position_layout);
        lastReadInsideLayout = titleView.findViewById(R.id.last_read_position_inside_layout);
        lastReadTv = titleView.findViewById(R.id.last_read_position_tv);
        // The header becomes list position 0, which is why onItemClick subtracts one; it is added
        // before setAdapter, which older platform versions require for header views.
        chapterListView.addHeaderView(titleView);

        //设置适配器
        chapterAdapter = new QuranChapterAdapter(getActivity());
        chapterListView.setAdapter(chapterAdapter);

        //事件绑定
        actionbarTitleLayout.setOnClickListener(this);
        settingIv.setOnClickListener(this);

        chapterListView.setOnItemClickListener(this);
        lastReadInsideLayout.setOnClickListener(this);

        //订阅翻译文变化事件
        EventBus.getDefault().register(this);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping the view model to this fragment lets it outlive configuration changes, so
        // results already loaded are redelivered to the new observers.
        viewModel = ViewModelProviders.of(this).get(QuranChapterViewModel.class);
        observeViewModel();
        viewModel.loadChapters();
    }

    private void observeViewModel() {
        //订阅 viewModel 的章节和分卷变化事件
        viewModel.chaptersLiveData.observe(this, this::onChaptersChanged);
        viewModel.volumesLiveData.observe(this, this::onVolumesChanged);
    }

    /**
     * A CallResult carries data or an error; when both are null nothing changes. The header is
     * refreshed only after setData because refreshLastReadPosition looks the chapter name up in
     * the adapter.
     */
    private void onChaptersChanged(CallResult<List<QuranChapter>> result) {
        if (null != result.data) {
            chapterAdapter.setData(result.data, true);
            refreshLastReadPosition();
        } else if (null != result.error) {
            result.error.printStackTrace();
        }
    }

    /**
     * Results that arrive before the panel is first inflated are dropped because there is no
     * adapter yet; toggleVolumePanel calls loadVolumes every time it opens, so the list is fetched
     * again.
     */
    private void onVolumesChanged(CallResult<List<QuranVolume>> result) {
        if (null != result.data) {
            if (null != volumeAdapter) {
                volumeAdapter.setData(result.data, true);
            }
        } else if (null != result.error) {
            result.error.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLastReadPosition();
    }

    /**
     * Returns early while the adapter is empty, as on a resume before chapters load;
     * onChaptersChanged calls it again once data is in. The pair holds chapter id then verse id,
     * with chapter 0 meaning no record. For (2, 255) the item at index 1 is used, so chapter n
     * must sit at adapter index n - 1, and the header reads "name(255)".
     */
    private void refreshLastReadPosition() {
        if (chapterAdapter.isEmpty()) {
            return;
        }

        Pair<Integer, Integer> position = viewModel.getLastReadPosition();
        if (0 == position.first) {
            lastReadLayout.setVisibility(View.GONE);
        } else {
            lastReadLayout.setVisibility(View.VISIBLE);
            lastReadInsideLayout.setTag(position);

            QuranChapter chapter = chapterAdapter.getItem(position.first - 1);
            String translation = chapter.translation;
            // The translation is preferred and the transliteration used when it is empty, the same
            // rule onItemClick uses for chapter names.
            if (TextUtils.isEmpty(translation)) {
                translation = chapter.transliteration;
            }

            lastRecord.chapterId = position.first;
            lastRecord.verseId = position.second;
            lastRecord.content = translation;
            // The format follows the default locale, so the verse number may use local digits.
            lastReadTv.setText(String.format("%s(%d)", translation, position.second));
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v == settingIv) {    //设置界面
            hideVolumePanel();
            ComponentRegistry.get(ActivityTracker.class).openQuranSetting(getActivity());
            StatisticsManager.getInstance().onEvent("QuranSettingClick");
        } else if (v == lastReadInsideLayout) {   //最后读取位置
            // Nothing is opened until refreshLastReadPosition has recorded a positive chapter id.
            if (lastRecord.chapterId <= 0) {
                return;
            }

            ComponentRegistry.get(ActivityTracker.class).openQuranVerse(getActivity(), lastRecord.content,
                    lastRecord.chapterId, lastRecord.verseId);
            StatisticsManager.getInstance().onEvent("QuranLastReadPositionClick");
        } else if (v == actionbarTitleLayout) { //显示/隐藏分卷面板
            toggleVolumePanel();
        } else if (v == volumeLayout) {  //隐藏分卷面板
            hideVolumePanel();
        }
    }

    /**
     * A ViewStub inflates only once, so the result is kept in volumeLayout and the null check
     * stops later calls from inflating again. The panel starts GONE so the toggle below makes the
     * first tap show it; each show reloads volumes and swaps the flag icon.
     */
    private void toggleVolumePanel() {
        if (null == volumeLayout) {
            volumeLayout = volumeStub.inflate();
            volumeLayout.setVisibility(View.GONE);
            volumeListView = volumeLayout.findViewById(R.id.volume_lv);
            volumeAdapter = new QuranVolumeAdapter(getActivity());
            volumeListView.setAdapter(volumeAdapter);

            // Taps on the panel outside its list reach onClick and hide the panel.
            volumeLayout.setOnClickListener(this);
            volumeListView.setOnItemClickListener(this);
        }

        int visibility = volumeLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
        volumeLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            actionbarFlagIv.setImageResource(R.mipmap.verse_hide_icon);
            viewModel.loadVolumes();
            StatisticsManager.getInstance().onEvent("QuranVolumeClick");
        } else {
            actionbarFlagIv.setImageResource(R.mipmap.verse_show_icon);
        }
    }

    /**
     * Does nothing when the panel was never inflated or is already hidden, so the settings click
     * can call it at any time.
     */
    private void hideVolumePanel() {
        if (null == volumeLayout || volumeLayout.getVisibility() == View.GONE) {
            return;
        }

        volumeLayout.setVisibility(View.GONE);
        actionbarFlagIv.setImageResource(R.mipmap.verse_show_icon);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == chapterListView) { //选择章节
            // Removes the header offset: position 1 gives index 0, the first chapter, and position
            // 0, the header, gives -1 and is ignored.
            int index = position - 1;
            if (index < 0 || index >= chapterAdapter.getCount()) {
                return;
            }

            QuranChapter chapter = chapterAdapter.getItem(index);
            String chapterName = chapter.translation;
            if (TextUtils.isEmpty(chapterName)) {
                chapterName = chapter.transliteration;
            }
            ComponentRegistry.get(ActivityTracker.class).openQuranChapter(getActivity(), chapterName, chapter.id);
            StatisticsManager.getInstance().onEvent("QuranChapterSelected", String.valueOf(chapter.id));
        } else {    //选择section
            // The only other list sending clicks here is volumeListView, which has no header, so
            // its position maps straight to the adapter.
            QuranVolume volume = volumeAdapter.getItem(position);
            ComponentRegistry.get(ActivityTracker.class).openQuranVerse(getActivity(), volume.title,
                    volume.chapterId, volume.verseId);
            hideVolumePanel();
            StatisticsManager.getInstance().onEvent("QuranVolumeSelected", String.valueOf(volume.id));
        }
    }


    /**
     * 接收翻译文本变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTranslationChange(TranslationEvent translationEvent) {
        // Runs on the main thread; the reload calls onChaptersChanged, which rebinds the rows and
        // the header with the new translation text.
        viewModel.loadChapters();
    }
}
