/*
 * Shows the picked audio or video item next to the user's avatar and nickname, uploads its file
 * when the upload button is tapped, and then posts it as a moment. momentType from the intent (1
 * for audio, 0 for video) selects the layout, the upload URL and the post call. FileLoader reports
 * back through the FileCallback methods: onStart opens the progress dialog, onProgress updates it,
 * and onSuccess parses the server reply and hands it to MomentPostViewModel. The ViewModel's
 * LiveData results are observed in onCreate and end in a toast, plus finish on success. The
 * uploadCancelled flag, set from the dialog button, makes the later callbacks do nothing.
 */
package com.dalvitix.muslim.biz.moment.post

import android.arch.lifecycle.Observer
import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import com.duowan.basesdk.fileloader.FileCallback
import com.duowan.basesdk.fileloader.FileLoader
import com.duowan.basesdk.wup.MS.PostMomentRsp
import com.duowan.basesdk.wup.MS.PostMusicRsp
import com.dalvitix.muslim.R
import com.dalvitix.muslim.base.BaseActivity
import com.dalvitix.muslim.base.thread.ToastUtil
import com.dalvitix.muslim.biz.account.AccountModel
import com.dalvitix.muslim.biz.moment.post.pojo.AudioItem
import com.dalvitix.muslim.biz.moment.post.pojo.VideoItem
import com.dalvitix.muslim.util.UploadResourceUtils
import com.dalvitix.muslim.widget.ProgressDialog2
import com.yy.commonutil.util.Logger
import com.yy.imageloader.FrescoLoader
import kotlinx.android.synthetic.main.moment_post_activity.*

class MomentPostActivity : BaseActivity(), View.OnClickListener, FileCallback {

    companion object

    private var audioItem: AudioItem? = null
    private var videoItem: VideoItem? = null

    private var progressDialog: ProgressDialog2? = null
    // Defaults to 0, so an intent without "moment_type" is handled as a video post.
    private var momentType: Int = 0
    private var viewModel = MomentPostViewModel()
    // Set by the progress dialog button and cleared in onStart; while it is true, onProgress,
    // onFailure and onSuccess ignore their calls.
    private var uploadCancelled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moment_post_activity)

        momentType = intent.getIntExtra("moment_type", 0)
        when (momentType) {
            1 -> { // 音乐
                uploadTypeTv.setText(R.string.str_home_upload_music)
                audioLayout.visibility = View.VISIBLE
                // The "upload_item" extra is read as an AudioItem in this branch; binding stores
                // it so onClick can read its path later.
                bindAudioItem(intent.getSerializableExtra("upload_item") as AudioItem)
            }
            0 -> { // 视频
                videoCoverSdv.visibility = View.VISIBLE
                uploadTypeTv.setText(R.string.str_home_upload_video)
                bindVideoItem(intent.getSerializableExtra("upload_item") as VideoItem)
            }
        }

        val userProfile = AccountModel.INSTANCE.getUserProfile()
        // Avatar and nickname are filled only when both the profile and its tBase are present;
        // otherwise the views keep their layout defaults.
        if (userProfile?.tBase != null) {
            FrescoLoader.loadSimpleImage(userIconSdv, userProfile.tBase.sIcon)
            userNameTv.text = userProfile.tBase.sNickname
        }
        btnBackIv.setOnClickListener(this)
        btnUploadTv.setOnClickListener(this)
        // postVideoMoment
        viewModel.getMomentResult().observe(this, Observer {
            // Observers are bound to this activity's lifecycle, so a result is not delivered here
            // once the activity is destroyed.
            this@MomentPostActivity.handleMomentResult(it)
        })
        // postMusic
        viewModel.getMusicResult().observe(this, Observer {
            this@MomentPostActivity.handleMusicResult(it)
        })

        progressDialog = ProgressDialog2(this).apply {
            setButtonListener(DialogInterface.OnClickListener { _, id ->
                if (id == ProgressDialog2.index) {
                    // Only the button whose id equals ProgressDialog2.index marks the upload as
                    // cancelled.
                    uploadCancelled = true
                }
            })
        }
    }

    // Receives the moment LiveData value; null means the request failed or returned a negative
    // code. On success the dialog is left open, and onDestroy closes it after finish.
    private fun handleMomentResult(rsp: PostMomentRsp?) {
        if (rsp != null) {
            ToastUtil.showResourceMessage(R.string.str_moment_post_success_tips)
            finish()
        } else {
            progressDialog?.dismiss()
            ToastUtil.showResourceMessage(R.string.str_moment_post_failed_tips)
        }
    }

    // Same as handleMomentResult but for music, except that the dialog is dismissed on both
    // outcomes.
    private fun handleMusicResult(rsp: PostMusicRsp?) {
        if (rsp != null) {
            ToastUtil.showResourceMessage(R.string.str_moment_post_success_tips)
            finish()
        } else {
            ToastUtil.showResourceMessage(R.string.str_moment_post_failed_tips)
        }
        progressDialog?.dismiss()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Closes the dialog on every exit, including the success branches that finish without
        // dismissing it.
        progressDialog?.dismiss()
    }

    private fun bindAudioItem(audioItem: AudioItem?) {
        audioItem?.let {
            this.audioItem = it
            this.audioNameTv.text = it.name
            this.audioDurationTv.text = PostMediaUtil.Helper.formatDuration(it.duration)
        }
    }

    private fun bindVideoItem(videoItem: VideoItem?) {
        videoItem?.let {
            this.videoItem = it
            FrescoLoader.loadSimpleImage(this.videoCoverSdv, it.path)
        }
    }


    override fun onClick(v: View?) {
        // Views are compared by identity against the two synthetic button properties.
        when (v) {
            btnBackIv -> finish()
            btnUploadTv -> {
                val uid = AccountModel.INSTANCE.getUid()
                when (momentType) {
                    1 -> { // 音乐
                        val filePath = audioItem?.path
                        val url = UploadResourceUtils.buildUploadUrl(uid, UploadResourceUtils.ResType.AUDIO)
                        // Passing this activity as the callback routes the upload's start,
                        // progress and result into onStart, onProgress, onFailure and onSuccess
                        // below.
                        FileLoader.instance.uploadFile(filePath, url, true, this)
                    }
                    0 -> { // 视频
                        val filePath = videoItem?.path
                        val url = UploadResourceUtils.buildUploadUrl(uid, UploadResourceUtils.ResType.VIDEO)
                        FileLoader.instance.uploadFile(filePath, url, true, this)
                    }
                }
            }
        }
    }

    /**
     * 文件上传监听方法--开始上传
     */
    override fun onStart(key: String?) {
        // The isDestroyed check keeps a callback that arrives after the activity has closed from
        // touching the dialog.
        if (!isDestroyed) {
            // Clearing the flag here lets a new upload after a cancel report progress again.
            uploadCancelled = false
            showProgressDialog()
        }
    }

    /**
     * 文件上传监听--上传进度
     */
    override fun onProgress(key: String?, progress: Int) {
        if (!isDestroyed && !uploadCancelled) {
            updateProgress(progress)
        }
    }

    /**
     * 文件上传监听--上传失败
     */
    override fun onFailure(key: String?, msg: String?) {
        if (!isDestroyed && !uploadCancelled) {
            dismissProgressDialog()
            ToastUtil.error(R.string.str_moment_post_upload_failed)
        }
    }

    /**
     * 文件上传监听--上传成功
     */
    override fun onSuccess(key: String?, rspStr: String?) {
        // Logged before the guards, so the raw reply is recorded even for a cancelled upload.
        Logger.debug("rspStr $rspStr")
        if (!isDestroyed && !uploadCancelled) {
            when (momentType) {
                1 -> { // 音乐
                    // The reply text becomes the request body here; the ViewModel's music result
                    // then drives handleMusicResult.
                    val audioBase = PostMediaUtil.Helper.parseMusic(rspStr)
                    viewModel.postMusic(audioBase)
                }
                0 -> { // 视频
                    val videoBase = PostMediaUtil.Helper.parseVideo(rspStr)
                    viewModel.postVideoMoment(videoBase)
                }
            }
        }
    }

    /**
     * 更新上传进度
     */
    private fun updateProgress(progress: Int) {
        if (progressDialog != null && progressDialog?.isShowing() == true) {
            // Display is capped at 97, so a reported 100 shows as 97; the dialog is closed by the
            // result handlers or onDestroy rather than by reaching 100.
            if (progress > 97) {
                progressDialog?.setProgress(97)
            } else {
                progressDialog?.setProgress(progress)
            }
        }
    }

    /**
     * 显示加载框,并将加载进度置0%
     */
    private fun showProgressDialog() {
        // Resetting to 0 after show keeps a dialog reused from an earlier upload from starting at
        // its old value.
        progressDialog?.show()
        progressDialog?.setProgress(0)
    }

    /**
     * 关闭进度框
     */
    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    // Reports that this screen has no action bar; back navigation uses btnBackIv instead.
    override fun hasActionBar(): Boolean {
        return false
    }
}
