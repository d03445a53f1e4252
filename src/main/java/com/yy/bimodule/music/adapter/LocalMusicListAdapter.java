/*
 * Renders MusicEntry rows for the local list and patches single rows in place when playback or
 * download state changes, without calling any notify method. bindEntry fills a row from its entry
 * whenever a row is bound. updateMusicState and updateDownloadState first find matching entries in
 * mData with isSameMusic and write the new state into each one, so later binds agree. They then
 * reach for that row's current views through findItemView, which falls back to the RecyclerView's
 * recycler when the base adapter's lookup finds nothing.
 */
package com.yy.bimodule.music.adapter;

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
import com.yy.bimodule.music.widget.MusicDownloadProgressView;

import java.lang.reflect.Field;

public class LocalMusicListAdapter extends BaseQuickAdapter<MusicEntry, BaseViewHolder> {


    /**
     * Filled by getRecycler on its first successful reflective read and returned from then on; it
     * stays null until a non-null recycler is found.
     */
    private RecyclerView.Recycler cachedRecycler;

    public LocalMusicListAdapter() {
        super(R.layout.local_music_list_item);
    }

    /**
     * Only delegates, so row binding can be changed by overriding bindEntry alone.
     */
    @Override
    protected void convert(BaseViewHolder helper, MusicEntry item) {
        bindEntry(helper, item);
    }

    protected void bindEntry(BaseViewHolder holder, MusicEntry entry) {
        holder.setText(R.id.music_name, entry.getName());
        holder.setText(R.id.music_author, entry.getSinger());
        // The two clickable children carry fixed tags 0 and 1 and are registered for the base
        // adapter's child-click callback.
        holder.setTag(R.id.music_lin, 0);
        holder.setTag(R.id.music_apply, 1);
        holder.addOnClickListener(R.id.music_apply);
        holder.addOnClickListener(R.id.music_lin);

        SimpleDraweeView cover = holder.getView(R.id.music_cover_sdv);
        // The cover is reset to the default drawable on every bind, so a recycled row does not
        // keep the previous row's image.
        cover.setActualImageResource(R.drawable.music_img_default);

        ImageView operatorBtn = holder.getView(R.id.music_operator_btn);
        ProgressBar loadingBtn = holder.getView(R.id.music_loading_btn);

        updateOperatorButton(operatorBtn, loadingBtn, entry.getMusicState());

        MusicDownloadProgressView progressView = holder.getView(R.id.music_progress_view);
        progressView.setStatus(entry.getState());
        progressView.setProgress(entry.getProgress());

    }


    /**
     * Every matching entry is handled, not just the first. Rows already in the requested state are
     * skipped. If a row's views cannot be found, the entry still changes and the next bind shows
     * the new state.
     */
    public void updateMusicState(String musicUrl, int musicState) {
        for (int i = 0; i < mData.size(); i++) {
            MusicEntry entry = mData.get(i);
            if (entry != null && isSameMusic(musicUrl, entry)) {
                if (entry.getMusicState() != musicState) {
                    entry.setMusicState(musicState);

                    ImageView operatorBtn = (ImageView) findItemView(i, R.id.music_operator_btn);
                    ProgressBar loadingBtn = (ProgressBar) findItemView(i, R.id.music_loading_btn);
                    updateOperatorButton(operatorBtn, loadingBtn, musicState);
                }
            }
        }
    }


    /**
     * An exact string match returns true at once. If that fails and musicUrl is http or https, the
     * result is false. Otherwise the MD5 of the entry's URL is stored on the entry if it had none,
     * and the entry matches when musicUrl contains that digest anywhere; a null musicUrl gives
     * false.
     */
    public static boolean isSameMusic(String musicUrl, MusicEntry entry) {
        boolean same = false;

        same = TextUtils.equals(musicUrl, entry.getMusicUrl());
        if (!same) {
            if (URLUtil.isHttpUrl(musicUrl) || URLUtil.isHttpsUrl(musicUrl)) {
                same = TextUtils.equals(musicUrl, entry.getMusicUrl());
            } else {
                if (entry.getMd5() == null) {
                    entry.setMd5(HashUtils.md5(entry.getMusicUrl()));
                }
                // The digest that is tested is computed again from the entry's URL; the stored md5
                // only has to be non-null.
                same = musicUrl != null && entry.getMd5() != null && musicUrl.contains(HashUtils.md5(entry.getMusicUrl()));
            }
        }
        return same;
    }

    /**
     * Only two transitions happen: with playStart, an entry in state 2 moves to 4, and without it,
     * an entry in state 4 moves back to 2. Both set progress to 100. Entries in any other state
     * are left alone, so a repeated call changes nothing.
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
        // Data indexes exclude header rows, so the header count is added to get the adapter
        // position; with one header, data item 3 is adapter position 4.
        int type = position + getHeaderLayoutCount();
        View v = getViewByPosition(type, viewId);
        if (v == null) {
            View view = findChildView(type);
            if (view != null) {
                v = view.findViewById(viewId);
            }
        }
        if (v != null) {
            // The cast is unchecked, so a caller asking for the wrong view type gets a
            // ClassCastException where it assigns the result; null comes back when neither lookup
            // finds the view.
            return (T) v;
        }
        return null;
    }

    /**
     * Nothing changes if either view is null. State 0 shows the play image and 1 shows the pause
     * image. Any other value hides the button and shows the loading spinner instead.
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
        // Any exception from getViewForPosition is printed and turns into a null result.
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

        // Null when the field is missing, not accessible or holds null; the next call then tries
        // the reflective read again.
        return cachedRecycler;
    }
}
