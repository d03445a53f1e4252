/*
 * Renders each Music row of the home music list and marks the row of the current track. convert
 * casts every item to Music and passes it to bindMusicItem, which fills in the title, a mm:ss
 * duration, the uploader name and icon, and a play-state indicator read from MusicListViewModel.
 * setCurrentPlayingId redraws only the rows of the previous and new current ids, not the whole
 * list.
 */
package com.dalvitix.muslim.biz.home.music;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.duowan.basesdk.wup.MS.Music;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.biz.home.widget.AudioPlayStateView;

import java.util.List;

public class MusicListAdapter extends BaseQuickAdapter {
    private Context mContext;
    /**
     * Last known current id, -1 when nothing is current. bindMusicItem overwrites it from the view
     * model on each bind, and setCurrentPlayingId uses its old value to find the row to
     * un-highlight.
     */
    private long currentPlayingId = -1;
    private MusicListViewModel viewModel;

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindMusicItem(holder, (Music) item);
    }

    public MusicListAdapter(Context context, MusicListViewModel viewModel) {
        super(R.layout.music_list_rv_item);
        mContext = context;
        this.viewModel = viewModel;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    protected void bindMusicItem(BaseViewHolder helper, final Music music) {
        helper.addOnClickListener(R.id.music_more_iv);
        if (!TextUtils.isEmpty(music.sName)) {
            helper.setText(R.id.music_title_tv, music.sName.trim());
        } else {
            helper.setText(R.id.music_title_tv, "");
        }
        // Splits iDuration by 60: 125 gives "02:05", and values of 6000 or more print three
        // leading digits, such as "100:00".
        helper.setText(R.id.music_duration_tv, String.format("%02d:%02d", music.iDuration / 60, music.iDuration % 60));
        if (music.tUserInfo == null || TextUtils.isEmpty(music.tUserInfo.sNickname)) {
            helper.getView(R.id.music_upload_user_name_tv).setVisibility(View.INVISIBLE);
            helper.getView(R.id.music_upload_user_icon_sdv).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.music_upload_user_name_tv).setVisibility(View.VISIBLE);
            helper.getView(R.id.music_upload_user_icon_sdv).setVisibility(View.VISIBLE);
            helper.setText(R.id.music_upload_user_name_tv, music.tUserInfo.sNickname);
            helper.getView(R.id.music_upload_user_icon_sdv, SimpleDraweeView.class).setImageURI(music.tUserInfo.sIcon);
        }
        currentPlayingId = getCurrentPlayingId();
        boolean isSelect = currentPlayingId == music.lId;
        // The state is 2 when the view model reports this id playing, 1 when it is current but
        // neither playing nor stopped, and 0 otherwise. A stopped current track also loses the
        // title's selected look.
        int state = 0;
        if (isSelect) {
            if (viewModel.isPlaying(currentPlayingId)) {
                state = 2;
            } else if (viewModel.isStopped(currentPlayingId)) {
                isSelect = false;
            } else {
                state = 1;
            }
        }
        helper.getView(R.id.music_playing_flag_iv, AudioPlayStateView.class).setState(state);
        helper.getView(R.id.music_title_tv).setSelected(isSelect);
    }

    private long getCurrentPlayingId() {
        Music music = viewModel.getCurrentMusic();
        if (music != null) {
            return music.lId;
        } else {
            return -1;
        }
    }

    /**
     * Both indexes are looked up before currentPlayingId is replaced, so the old row can still be
     * found; ids not in the list return -1 and are skipped.
     */
    public void setCurrentPlayingId(long lId) {
        int currentIndex = indexOfMusic(currentPlayingId);
        int nextIndex = indexOfMusic(lId);
        currentPlayingId = lId;
        if (currentIndex >= 0) {
            notifyItemChanged(currentIndex);
        }
        if (nextIndex >= 0) {
            notifyItemChanged(nextIndex);
        }
    }

    /**
     * Linear scan for the first item with this id; returns -1 when none matches.
     */
    private int indexOfMusic(long lId) {
        List<Music> list = getData();
        boolean find = false;
        int i = 0;
        for (Music music : list) {
            if (music.lId == lId) {
                find = true;
                break;
            }
            i++;
        }
        return find ? i : -1;
    }
}
