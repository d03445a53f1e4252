/*
 * Renders a chapter's verses in a RecyclerView. A verse with id 0 gets the title layout; every
 * other verse gets the full row with volume label, cache icon, number, translation, and either
 * karaoke or plain text. The row whose chapter and verse match the current playInfo is drawn as
 * selected, and only that row can show karaoke, fed by progressProvider with the player position
 * from the view model. setPlayInfo, updateCacheSizes and setTextSizes change shared state and then
 * refresh only the rows they affect, or all rows when needed.
 */
package com.dalvitix.muslim.biz.quran.verse;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.thread.ResourceHelper;
import com.dalvitix.muslim.base.entity.QuranAudioPlayInfo;
import com.dalvitix.muslim.base.entity.QuranVerse;
import com.dalvitix.muslim.base.entity.VerseCacheSize;
import com.dalvitix.muslim.base.entity.VerseLyric;
import com.dalvitix.muslim.base.entity.VerseTextSize;
import com.dalvitix.muslim.base.widget.RecyclerViewHolder;
import com.dalvitix.muslim.biz.quran.widget.KaraokeView;
import com.dalvitix.muslim.player.VersePosition;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VerseListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * setPlayInfo treats an old info with chapter and verse 0 as nothing having been highlighted.
     */
    private QuranAudioPlayInfo playInfo = new QuranAudioPlayInfo();
    private List<QuranVerse> verses = new LinkedList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private QuranVerseViewModel viewModel;
    private String volumeLabel;
    private VerseTextSize textSizes;

    /**
     * Gives karaoke views the playback position in ms, but only while the player is on the same
     * chapter and verse as playInfo; otherwise it returns -1, which also covers an unbound
     * service.
     */
    private KaraokeView.ProgressSource progressProvider = new KaraokeView.ProgressSource() {
        @Override
        public int getProgress() {
            VersePosition position = viewModel.getPlaybackProgress();
            if (position != null) {
                if (playInfo.chapterId == position.chapterId && playInfo.verseId == position.verseId) {
                    return (int) position.positionMs;
                }
            }

            return -1;
        }
    };
    private View.OnClickListener itemClickListener;
    /**
     * Views keep this proxy, so a listener set or replaced later through setOnItemClickListener
     * takes effect on rows that already exist; the clicked view's tag holds its verse.
     */
    private View.OnClickListener itemClickProxy = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(itemClickListener != null){
                itemClickListener.onClick(v);
            }
        }
    };

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        bindVerse(holder, position);
    }

    @Override
    @NonNull
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Text sizes are read once here; later changes arrive through setTextSizes.
     */
    public VerseListAdapter(Activity activity, QuranVerseViewModel viewModel) {
        mContext = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        this.viewModel = viewModel;
        volumeLabel = activity.getResources().getString(R.string.quran_volume);
        textSizes = viewModel.getTextSize();
    }

    @NonNull
    public RecyclerViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        // View type 0 is the title row (verse id 0); any other value is the normal row.
        if (viewType == 0) {
            layoutId = R.layout.quran_verse_listview_title_item;
        } else {
            layoutId = R.layout.quran_verse_listview_normal_item;
        }

        View view = mLayoutInflater.inflate(layoutId, parent, false);
        view.setOnClickListener(itemClickProxy);
        ((TextView) view.findViewById(R.id.original_tv)).setTypeface(ResourceHelper.getUthmaniTypeface(mContext));
        // Only the normal layout has a translation view, so the title row skips it.
        if (viewType == 1) {
            ((TextView) view.findViewById(R.id.translation_tv)).setTypeface(ResourceHelper.getRegularTypeface(mContext));
        }
        return new RecyclerViewHolder(view);
    }

    public void bindVerse(@NonNull RecyclerViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        // Holders are recycled, so each view state below is set on both sides of every condition.
        final QuranVerse verse = verses.get(position);

        boolean selected = false;
        // Selection needs both ids to match, so the same verse number in another chapter is not
        // highlighted.
        if (playInfo.chapterId == verse.chapterId && playInfo.verseId == verse.id) {
            selected = true;
        }

        // The verse is stored as the tag so click handlers can read it back from the view.
        holder.getConvertView().setTag(verse);

        if (viewType == 0) {
            // 标题
            TextView titleTv = holder.getView(R.id.original_tv, TextView.class);
            // Sizes are kept in dp and converted to pixels for TextView.
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(textSizes.originalSize));
            titleTv.setText(verse.original);
            titleTv.setSelected(selected);
        } else {
            // 篇目
            if (verse.volumeId == 0) {
                // Volume id 0 hides the label; any other id shows the label followed by that
                // number.
                holder.getView(R.id.volume_id_tv).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.volume_id_tv).setVisibility(View.VISIBLE);
                holder.getView(R.id.volume_id_tv, TextView.class).setText(String.format("%s %d", volumeLabel, verse.volumeId));
            }

            // INVISIBLE rather than GONE keeps the row layout the same whether or not the verse is
            // cached.
            holder.getView(R.id.cached_iv).setVisibility(verse.cacheSize > 0 ? View.VISIBLE : View.INVISIBLE);

            // 经文编号
            holder.getView(R.id.verse_id_tv, TextView.class).setText(verse.id + "");
            holder.getView(R.id.verse_id_tv).setSelected(selected);

            holder.getView(R.id.translation_tv, TextView.class).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(textSizes.translationSize));

            // 经文翻译
            if (TextUtils.isEmpty(verse.translation)) {
                // An empty or null translation hides both the flag and the text.
                holder.getView(R.id.translation_flag_iv).setVisibility(View.GONE);
                holder.getView(R.id.translation_tv, TextView.class).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.translation_flag_iv).setVisibility(View.VISIBLE);
                holder.getView(R.id.translation_tv, TextView.class).setVisibility(View.VISIBLE);
                holder.getView(R.id.translation_tv, TextView.class).setText(verse.translation);
            }

            // A recycled row may still hold the progress source of a previously selected verse, so
            // it is cleared before the display mode is chosen.
            holder.getView(R.id.original_kv, KaraokeView.class).clearProgressSource();
            holder.getView(R.id.transliteration_kv, KaraokeView.class).clearProgressSource();

            // 卡拉OK
            boolean headlineEnabled = selected && viewModel.isKaraokeEnabled();
            VerseLyric originalLyric = playInfo.originalLyric;
            VerseLyric transliterationLyric = playInfo.transliterationLyric;
            // Karaoke needs the row selected, the setting on, and both lyrics present and
            // non-empty; if any part is missing, the row falls back to plain text.
            boolean karaokeEnabled = headlineEnabled
                    && originalLyric != null
                    && transliterationLyric != null
                    && !originalLyric.isEmpty()
                    && !transliterationLyric.isEmpty();

            if (karaokeEnabled) {
                bindKaraoke(holder, verse, originalLyric, transliterationLyric);
            } else {
                bindPlainText(holder, verse, selected);
            }
        }

        if (selected) {
            // Selected rows get a fixed light background; the others get the selector drawable
            // back, so recycled rows lose the highlight.
            holder.getConvertView().setBackgroundColor(0xfff8f8f8);
        } else {
            holder.getConvertView().setBackgroundResource(R.drawable.common_list_view_bg_selector);
        }
    }

    /**
     * Swaps the text views for karaoke views and points them at progressProvider; the
     * transliteration view stays hidden when the verse has no transliteration text, even if its
     * lyric exists.
     */
    private void bindKaraoke(RecyclerViewHolder holder, QuranVerse verse, VerseLyric originalLyric, VerseLyric transliterationLyric) {
        holder.getView(R.id.original_kv).setVisibility(View.VISIBLE);
        holder.getView(R.id.original_tv).setVisibility(View.GONE);
        holder.getView(R.id.transliteration_kv).setVisibility(View.VISIBLE);
        holder.getView(R.id.transliteration_tv).setVisibility(View.GONE);

        // These sizes are passed to KaraokeView without the dp-to-px step used for the TextViews.
        holder.getView(R.id.original_kv, KaraokeView.class).setTextSize(textSizes.originalSize);
        holder.getView(R.id.transliteration_kv, KaraokeView.class).setTextSize(textSizes.transliterationSize);

        holder.getView(R.id.original_kv, KaraokeView.class).setVerseLyric(originalLyric);
        holder.getView(R.id.original_kv, KaraokeView.class).setProgressSource(progressProvider);
        if (TextUtils.isEmpty(verse.transliteration)) {
            holder.getView(R.id.transliteration_kv).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.transliteration_kv).setVisibility(View.VISIBLE);
            holder.getView(R.id.transliteration_kv, KaraokeView.class).setVerseLyric(transliterationLyric);
            holder.getView(R.id.transliteration_kv, KaraokeView.class).setProgressSource(progressProvider);
        }
    }

    /**
     * Shows the text views, hides the karaoke views and marks the text selected so it can be
     * styled.
     */
    private void bindPlainText(RecyclerViewHolder holder, QuranVerse verse, boolean selected) {
        holder.getView(R.id.original_kv).setVisibility(View.GONE);
        holder.getView(R.id.original_tv).setVisibility(View.VISIBLE);
        holder.getView(R.id.transliteration_kv).setVisibility(View.GONE);
        holder.getView(R.id.transliteration_tv).setVisibility(View.VISIBLE);

        holder.getView(R.id.original_tv, TextView.class).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(textSizes.originalSize));
        holder.getView(R.id.transliteration_tv, TextView.class).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(textSizes.transliterationSize));

        holder.getView(R.id.original_tv, TextView.class).setText(verse.original);
        if (TextUtils.isEmpty(verse.transliteration)) {
            holder.getView(R.id.transliteration_tv, TextView.class).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.transliteration_tv, TextView.class).setVisibility(View.VISIBLE);
            holder.getView(R.id.transliteration_tv, TextView.class).setText(verse.transliteration);
        }

        holder.getView(R.id.original_tv).setSelected(selected);
        holder.getView(R.id.transliteration_tv).setSelected(selected);
    }

    @Override
    public int getItemCount() {
        return verses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Verse id 0 is the chapter title entry.
        if (verses.get(position).id == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * With clearOld false, the new verses are appended after the current ones; either way the
     * whole list is refreshed.
     */
    public void setVerses(List<QuranVerse> verses, boolean clearOld) {
        if (clearOld) {
            this.verses.clear();
        }
        this.verses.addAll(verses);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so changes made through it bypass change
     * notifications.
     */
    public List<QuranVerse> getData() {
        return verses;
    }

    public QuranVerse getVerse(int position) {
        return verses.get(position);
    }

    public void setTextSizes(VerseTextSize textSize) {
        textSizes = textSize;

        notifyDataSetChanged();
    }

    /**
     * With needUpdateUI false, the info is only stored, and a later refresh shows it.
     */
    public void setPlayInfo(QuranAudioPlayInfo playInfo, boolean needUpdateUI) {
        QuranAudioPlayInfo oldPlayInfo = this.playInfo;
        this.playInfo = playInfo;

        if (!needUpdateUI) {
            return;
        }

        // Old ids (0,0) mean no row was highlighted, so only the new verse's row is refreshed.
        if (oldPlayInfo.chapterId == 0 && oldPlayInfo.verseId == 0) {
            int index = indexOfVerse(playInfo.verseId);
            if (index >= 0) {
                notifyItemChanged(index);
            }
        } else {
            // A chapter change refreshes everything. A verse change in the same chapter refreshes
            // the old and new rows (for example, 5 to 6 redraws both). The same verse redraws only
            // its own row to pick up new lyrics or play state.
            if (oldPlayInfo.chapterId != playInfo.chapterId) {
                notifyDataSetChanged();
            } else if (oldPlayInfo.verseId != playInfo.verseId) {
                int oldIndex = indexOfVerse(oldPlayInfo.verseId);
                int newIndex = indexOfVerse(playInfo.verseId);
                if (oldIndex >= 0) {
                    notifyItemChanged(oldIndex);
                }
                if (newIndex >= 0) {
                    notifyItemChanged(newIndex);
                }
            } else if (oldPlayInfo.verseId == playInfo.verseId) {
                int index = indexOfVerse(oldPlayInfo.verseId);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * Matches on verse id only, ignoring chapter, and returns the first match or -1.
     */
    public int indexOfVerse(int verseId) {
        int N = verses.size();
        for (int i = 0; i < N; i++) {
            if (verses.get(i).id == verseId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Applies sizes to verses that match both chapter and verse id, then refreshes only those
     * rows; sizes for verses not in the list are ignored.
     */
    public void updateCacheSizes(List<VerseCacheSize> sizes) {
        int N = verses.size();

        List<Integer> indexes = new ArrayList<>(sizes.size());

        for (int i = 0; i < N; i++) {
            for (VerseCacheSize size : sizes) {
                QuranVerse verse = verses.get(i);
                // break stops at the first matching size, so each row index is added at most once.
                if (verse.id == size.verseId && verse.chapterId == size.chapterId) {
                    verse.cacheSize = size.cacheSize;
                    indexes.add(i);
                    break;
                }
            }
        }

        for (Integer index : indexes) {
            notifyItemChanged(index);
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener){
        itemClickListener = listener;
    }
}
