/*
 * Lists device videos from the media store in a three-column grid and returns the picked one as
 * the activity result. loadVideoItems queries the external video table once in onCreate. It keeps
 * rows whose file exists, whose name ends in .mp4, and whose size is at most 30 MB. A tap puts the
 * VideoItem into a result Intent under the key "audio", sets RESULT_OK and closes the screen.
 */
package com.dalvitix.muslim.biz.moment.post

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils

import com.dalvitix.muslim.R
import com.dalvitix.muslim.base.BaseActivity
import com.dalvitix.muslim.biz.moment.post.adapter.VideoListAdapter
import com.dalvitix.muslim.biz.moment.post.pojo.VideoItem
import com.yy.bimodule.resourceselector.resource.widget.GridSpacingDecoration
import com.yy.commonui.widget.MultiStatusView
import com.yy.commonutil.util.DisplayUtil
import kotlinx.android.synthetic.main.moment_post_video_select_list_activity.*

import java.io.File

class VideoSelectListActivity : BaseActivity() {

    companion object {}

    lateinit var videoListAdapter: VideoListAdapter
    lateinit var multiStatusView: MultiStatusView

    private val projection = arrayOf(
        MediaStore.Video.Media.DISPLAY_NAME,
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media.SIZE
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moment_post_video_select_list_activity)
        videoListAdapter = VideoListAdapter()
        videoListRv.layoutManager = GridLayoutManager(this, 3)
        videoListRv.adapter = videoListAdapter
        // The spacing passed in is 1 dp converted to pixels for the current screen density.
        videoListRv.addItemDecoration(GridSpacingDecoration(DisplayUtil.dipToPx(1f)).apply { setIncludeEdge(true) })
        videoListAdapter.setNewData(loadVideoItems())
        multiStatusView = MultiStatusView(this)
        videoListAdapter.emptyView = multiStatusView
        // The empty status is set only when no video passed the filters.
        if (videoListAdapter.itemCount <= 0) multiStatusView.setStatus(0)
        actionBar.setTitle(R.string.str_home_upload_video)
        videoListAdapter.setOnItemClickListener { _, _, position ->
            val video = videoListAdapter.getItem(position) as VideoItem?
            val data = Intent().apply { putExtra("audio", video) }
            // The caller has to read the extra "audio" to get the VideoItem.
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * video模式--加载数据
     */
    private fun loadVideoItems(): ArrayList<VideoItem> {
        val list = arrayListOf<VideoItem>()
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        // The sort clause has no DESC, so rows come oldest-modified first; a null cursor yields an
        // empty list.
        val cursor = contentResolver.query(uri, projection, null, null, MediaStore.Video.Media.DATE_MODIFIED)
        // use closes the cursor even if reading a row throws.
        cursor?.use {
            while (cursor.moveToNext()) {
                val name = cursor.getString(0)
                val path = cursor.getString(1)
                val duration = cursor.getLong(2)
                val size = cursor.getLong(3)
                if (!fileExists(path)) continue
                // The check is case-sensitive, so "clip.MP4" is skipped.
                if (name == null || !name.endsWith(".mp4")) continue // video supports MP4 only!
                //限制最大30M
                if (size > 30 * 1024 * 1024) continue
                // Only files of at most 31,457,280 bytes reach here; a 40 MB file was skipped
                // above.
                list.add(VideoItem(name, path, duration, size))
            }
        }
        return list
    }

    /**
     * 视频文件是否存在
     *
     * @param path path
     * @return true 存在
     */
    private fun fileExists(path: String?): Boolean {
        // A null or empty path returns false without touching the file system.
        if (TextUtils.isEmpty(path)) return false
        return File(path).exists()
    }

}
