/*
 * Shows one moment's detail screen, opened through the router path and keyed by a positive moment
 * id from the launching intent. onCreate checks the id before inflating anything, sets up the
 * title bar, then hosts MomentDetailFragment with that id in the content container. Back presses
 * go to the video player first.
 */
package com.dalvitix.muslim.biz.home.moment

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvitix.muslim.R
import com.dalvitix.muslim.base.BaseActivity
import com.shuyu.gsyvideoplayer.GSYVideoManager

@Route(path = "/main/momentDetail")
class MomentDetailActivity : BaseActivity() {

    private lateinit var titleLayout: RelativeLayout
    private lateinit var backIv: ImageView
    private lateinit var titleTv: TextView


    @JvmField
    @Autowired(name = "momentId")
    var momentId: Long = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The id is read straight from the intent extra, and is -1 when the extra is absent.
        momentId = intent.getLongExtra("momentId", -1)
        // Closing before setContentView leaves the lateinit views unset, so nothing after this
        // point may run for an invalid id.
        if (momentId <= 0){
            finish()
            return
        }
        setContentView(R.layout.activity_moment_detail)
        titleLayout = findViewById(R.id.title_rl)
        backIv = findViewById(R.id.back_iv)
        titleTv = findViewById(R.id.title_tv)
        titleTv.text = resources.getString(R.string.moment_video_detail)
        bindBackButton()

        // replace swaps out any fragment already in the container, so only one detail fragment is
        // hosted there.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_fl, MomentDetailFragment.Companion.newInstance(momentId))
            .commitAllowingStateLoss()

    }

    private fun bindBackButton() {
        backIv.setOnClickListener { finish() }
    }

    override fun onBackPressed() {
        // the video player consumes back while it is in full screen
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun hasActionBar(): Boolean {
        return false
    }

    companion object

}
