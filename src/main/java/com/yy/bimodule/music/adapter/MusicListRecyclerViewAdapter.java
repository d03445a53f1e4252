/*
 * Renders MusicEntry rows for online music lists, loading each cover from its picture URL, and
 * patches single rows in place as downloads and playback progress. updateEntry, updateMusicState
 * and updateDownloadState find matching entries in mData and write the new values into them first,
 * so a later bind shows the same data. They then refresh whichever row views findItemView can
 * locate. findItemView tries the base adapter's lookup and falls back to the RecyclerView's
 * recycler, read once by reflection and cached. isSameMusic here differs from the local list's
 * version by rejecting entries whose local path equals their music URL.
 */
package com.yy.bimodule.music.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bimodule.music.R;
import com.yy.bimodule.music.bean.MusicEntry;
import com.yy.bimodule.music.network.HashUtils;
import com.yy.bimodule.music.network.ImageLoader2;
import com.yy.bimodule.music.widget.MusicDownloadProgressView;

import java.lang.reflect.Field;

public class MusicListRecyclerViewAdapter extends BaseQuickAdapter<MusicEntry, BaseViewHolder> {

    private Context mContext;

    /**
     * Set on the first successful reflective read in getRecycler and reused afterwards; null until
     * then.
     */
    private RecyclerView.Recycler cachedRecycler;

    public MusicListRecyclerViewAdapter(Context context) {
        super(R.layout.music_list_item);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicEntry item) {
        bindEntry(helper, item);
    }


    protected void bindEntry(BaseViewHolder holder, MusicEntry entry) {

        SimpleDraweeView cover = holder.getView(R.id.music_cover_sdv);
        // The cover is loaded from picUrl through ImageLoader2 on every bind, so a recycled row is
        // repainted with the current entry's image.
        ImageLoader2.loadThumbnail(cover, entry.getPicUrl());
        holder.setText(R.id.music_name, entry.getName());
        holder.setText(R.id.music_author, entry.getSinger());

        ImageView operatorBtn = holder.getView(R.id.music_operator_btn);
        ProgressBar loadingBtn = holder.getView(R.id.music_loading_btn);

        updateOperatorButton(operatorBtn, loadingBtn, entry.getMusicState());

        /*音乐数据缓存和进度显示*/
        MusicDownloadProgressView progressView = holder.getView(R.id.music_progress_view);
        progressView.setStatus(entry.getState());
        progressView.setProgress(entry.getProgress());

        holder.setTag(R.id.music_lin, 0);
        holder.setTag(R.id.music_apply, 1);
        holder.addOnClickListener(R.id.music_apply);
        holder.addOnClickListener(R.id.music_lin);

    }


    /**
     * Rows are matched with MusicEntry.equals, and every match is updated. State and progress are
     * always copied from newEntry, but localPath is copied only when the new state is 2. Each
     * matching row's progress view is then refreshed if it can be found.
     */
    public void updateEntry(MusicEntry newEntry) {
        int currentMinPosition = 0;
        int currentMaxPosition = 0;
        for (int i = 0; i < mData.size(); i++) {
            MusicEntry oldEntry = mData.get(i);

            if (oldEntry != null && oldEntry.equals(newEntry)) {
                currentMinPosition = Math.min(currentMinPosition, i);
                currentMaxPosition = Math.max(currentMaxPosition, i);

                // The entry is written before any view lookup, so even a row that is not found
                // shows the new values on its next bind.
                oldEntry.setState(newEntry.getState());
                oldEntry.setProgress(newEntry.getProgress());
                if (newEntry.getState() == 2) {
                    oldEntry.setLocalPath(newEntry.getLocalPath());
                }

                MusicDownloadProgressView progressView = findItemView(i, R.id.music_progress_view);
                if (progressView != null) {
                    progressView.setStatus(oldEntry.getState());
                    progressView.setProgress(oldEntry.getProgress());
                }
            }
        }
    }


    public void updateMusicState(String musicUrl, int musicState) {
        for (int i = 0; i < mData.size(); i++) {
            MusicEntry entry = mData.get(i);
            if (entry != null && isSameMusic(musicUrl, entry)) {
                // Rows already in the requested state are skipped; a row whose views are not found
                // still keeps the new state for its next bind.
                if (entry.getMusicState() != musicState) {
                    entry.setMusicState(musicState);

                    ImageView operatorBtn = findItemView(i, R.id.music_operator_btn);
                    ProgressBar loadingBtn = findItemView(i, R.id.music_loading_btn);

                    updateOperatorButton(operatorBtn, loadingBtn, musicState);
                }
            }
        }
    }


    /**
     * An entry whose localPath equals its musicUrl never matches, whatever musicUrl is; two nulls
     * count as equal here. Otherwise an http or https musicUrl must equal the entry's URL exactly.
     * Any other musicUrl matches when it contains the MD5 of the entry's URL. The digest is stored
     * on the entry the first time it is needed.
     */
    public static boolean isSameMusic(String musicUrl, MusicEntry entry) {

        boolean same = false;

        if (TextUtils.equals(entry.getLocalPath(), entry.getMusicUrl())) {
            same = false;
        } else {

            if (URLUtil.isHttpUrl(musicUrl) || URLUtil.isHttpsUrl(musicUrl)) {
                same = TextUtils.equals(musicUrl, entry.getMusicUrl());
            } else {
                if (entry.getMd5() == null) {
                    entry.setMd5(HashUtils.md5(entry.getMusicUrl()));
                }
                same = musicUrl != null && entry.getMd5() != null && musicUrl.contains(HashUtils.md5(entry.getMusicUrl()));
            }
        }

        return same;
    }

    /**
     * With playStart, an entry in state 2 becomes 4, and without it, an entry in state 4 becomes
     * 2, both at progress 100. Any other state is untouched, so a repeated call is a no-op.
     */
    public void updateDownloadState(String musicUrl, boolean playStart) {
        for (int i = 0; i < mData.size(); i++) {
            MusicEntry entry = mData.get(i);

            if (entry != null && isSameMusic(musicUrl, entry)) {
                if (playStart) {
                    if (entry.getState() == 2) {
                        entry.setState(4);
                        entry.setProgress(100);
                        MusicDownloadProgressView progressView = findItemView(i, R.id.music_progress_view);
                        if (progressView != null) {
                            progressView.setStatus(entry.getState());
                            progressView.setProgress(100);
                        }
                    }
                } else {
                    if (entry.getState() == 4) {
                        entry.setState(2);
                        entry.setProgress(100);
                        MusicDownloadProgressView progressView = findItemView(i, R.id.music_progress_view);
                        if (progressView != null) {
                            progressView.setStatus(entry.getState());
                            progressView.setProgress(100);
                        }
                    }
                }

            }
        }
    }


    /**
     * 根据ViewId和position查找itemId控件
     */
    protected <T> T findItemView(int position, int viewId) {
        // Adds the header count because mData indexes skip header rows, e.g. data item 0 is
        // adapter position 1 when there is one header.
        int type = position + getHeaderLayoutCount();
        View v = getViewByPosition(type, viewId);
        if (v == null) {
            View view = findChildView(type);
            if (view != null) {
                v = view.findViewById(viewId);
            }
        }
        if (v != null) {
            // The cast is unchecked, so asking for the wrong view type fails with
            // ClassCastException at the caller's assignment.
            return (T) v;
        }
        return null;
    }

    /**
     * Nothing is done if either view is null. State 0 shows play, 1 shows pause, and any other
     * value swaps the button for the loading spinner.
     */
    private void updateOperatorButton(ImageView operatorBtn, ProgressBar loadingBtn, int musicState) {

        if (operatorBtn != null && loadingBtn != null) {
            if (musicState == 0) {
                loadingBtn.setVisibility(View.GONE);
                operatorBtn.setVisibility(View.VISIBLE);
                operatorBtn.setImageResource(R.drawable.music_play_btn);
            } else if (musicState == 1) {
                loadingBtn.setVisibility(View.GONE);
                operatorBtn.setVisibility(View.VISIBLE);
                operatorBtn.setImageResource(R.drawable.music_pause_btn);
            } else {
                loadingBtn.setVisibility(View.VISIBLE);
                operatorBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gets the view for the position through the RecyclerView's recycler.
     */
    private View findChildView(int position) {
        // Exceptions from the recycler are printed and reported as null, so callers only have to
        // check for null.
        RecyclerView.Recycler recycler = getRecycler();
        if (recycler != null) {
            try {
                return recycler
                        .getViewForPosition(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    // Reads the RecyclerView's private recycler by reflection and caches it.
    private RecyclerView.Recycler getRecycler() {
        if (cachedRecycler != null) {
            return cachedRecycler;
        }

        try {
            Field mRecycler = RecyclerView.class.getDeclaredField("mRecycler");
            if (mRecycler != null) {
                mRecycler.setAccessible(true);
                Object recycler = mRecycler.get(getRecyclerView());
                if (recycler != null) {
                    cachedRecycler = (RecyclerView.Recycler) recycler;
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // Null if the field cannot be read or is empty; a later call retries.
        return cachedRecycler;
    }
}
