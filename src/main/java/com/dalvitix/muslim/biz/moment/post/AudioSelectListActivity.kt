/*
 * Lists audio files from the device media store that can be picked for upload, and returns the
 * picked one to the caller as the activity result. onCreate builds the list once through
 * loadAudioItems. That method keeps only rows whose file exists, whose name ends in .mp3 or .aac,
 * and whose size is at most 30 MB. A tap on a row puts its AudioItem into a result Intent under
 * the key "audio", sets RESULT_OK and closes the screen.
 */
package com.dalvitix.muslim.biz.moment.post

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils

import com.dalvitix.muslim.R
import com.dalvitix.muslim.base.BaseActivity
import com.dalvitix.muslim.biz.moment.post.adapter.AudioListAdapter
import com.dalvitix.muslim.biz.moment.post.pojo.AudioItem
import com.yy.commonui.widget.MultiStatusView
import kotlinx.android.synthetic.main.moment_post_audio_select_list_activity.*

import java.io.File

class AudioSelectListActivity : BaseActivity() {

    companion object {}

    lateinit var audioListAdapter: AudioListAdapter

    lateinit var multiStatusView: MultiStatusView

    private val projection = arrayOf(
        MediaStore.Audio.Media.DISPLAY_NAME,
        MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.DURATION,
        MediaStore.Audio.Media.SIZE
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moment_post_audio_select_list_activity)
        audioListAdapter = AudioListAdapter()
        audioListRv.layoutManager = LinearLayoutManager(this)
        audioListRv.adapter = audioListAdapter
        // The list is loaded synchronously inside onCreate, before the empty view is attached; the
        // empty status below is set only when no row passed the filters.
        audioListAdapter.setNewData(loadAudioItems())
        multiStatusView = MultiStatusView(this)
        audioListAdapter.emptyView = multiStatusView
        if (audioListAdapter.itemCount <= 0) multiStatusView.setStatus(0)
        actionBar.setTitle(R.string.str_home_upload_music)
        audioListAdapter.setOnItemClickListener { _, _, position ->
            val audio = audioListAdapter.getItem(position) as AudioItem?
            val data = Intent().apply { putExtra("audio", audio) }
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * audio模式--加载数据
     */
    fun loadAudioItems(): ArrayList<AudioItem> {
        val list = arrayListOf<AudioItem>()
        val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        // With a null selection every audio row is returned. The sort clause has no DESC, so the
        // oldest-modified files come first. A null cursor yields an empty list.
        val cursor = contentResolver.query(uri, projection, null, null, MediaStore.Audio.Media.DATE_MODIFIED)
        cursor?.apply {
            while (cursor.moveToNext()) {
                // Column indexes 0 to 3 follow the order of projection: name, path, duration,
                // size.
                val name = cursor.getString(0)
                val path = cursor.getString(1)
                val duration = cursor.getLong(2)
                val size = cursor.getLong(3)
                if (!fileExists(path)) continue
                // The suffix check is case-sensitive, so "song.MP3" is skipped.
                if (name == null || !(name.endsWith(".mp3") || name.endsWith(".aac"))) continue
                //限制最大30M
                if (size > 30 * 1024 * 1024) continue
                // Only files of at most 31,457,280 bytes (30 * 1024 * 1024) reach here; a file one
                // byte larger was skipped above.
                list.add(AudioItem(name, path, duration, size))
            }
            cursor.close()
        }
        return list
    }

    /**
     * 文件是否存在
     *
     * @param path path
     * @return true 存在
     */
    private fun fileExists(path: String?): Boolean {
        // A null or empty path returns false before any File is built.
        if (TextUtils.isEmpty(path)) return false
        return File(path).exists()
    }
}
