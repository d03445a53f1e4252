/*
 * Shows an auto-playing image banner at the top of the material list. Assigning a non-empty
 * bannerList makes the header visible and starts the banner with those items.
 * BannerFrescoImageLoader inflates one page per item and loads its img through Fresco. A tap is
 * mapped back to its item in bannerList and passed to bannerClickListener.
 */
package com.dalvitix.muslim.biz.material.list.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.dalvitix.muslim.R
import com.dalvitix.muslim.biz.material.list.pojo.MaterialListBanner
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoaderInterface
import com.yy.imageloader.FrescoLoader
import android.widget.LinearLayout

class MaterialListHeaderLayout(context: Context?) : ConstraintLayout(context) {
    private val bannerView:Banner

    var bannerList:ArrayList<MaterialListBanner>? = null
        set(value) {
            // A null or empty list is ignored entirely, so the previous list and visibility are
            // kept.
            if (value != null && value.size > 0) {
                field = value
                visibility = View.VISIBLE
                bannerView.setImages(value)
                bannerView.start()
            }
        }

    var bannerClickListener:BannerClickListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.material_list_header_layout, this, true)
        bannerView = view.findViewById(R.id.banner)
        bannerView.setIndicatorGravity(6)
        // Pages advance automatically every 3000 ms.
        bannerView.setDelayTime(3000)
        bannerView.isAutoPlay(true)
        bannerView.setImageLoader(BannerFrescoImageLoader())
        bannerView.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // Taps whose position is beyond the current list are dropped; with no list set the
                // size is 0, so every tap is ignored.
                if (position < (bannerList?.size ?: 0)) {
                    val banner = bannerList?.get(position)
                    if (banner != null) {
                        bannerClickListener?.bannerClick(banner)
                    }
                }
            }
        })
    }

    // 自定义的图片加载器
    class BannerFrescoImageLoader : ImageLoaderInterface<LinearLayout> {

        override fun createImageView(context: Context?): LinearLayout {
            return LayoutInflater.from(context).inflate(R.layout.material_list_header_banner_item_layout, null) as LinearLayout
        }

        override fun displayImage(context: Context?, path: Any?, editLayout: LinearLayout?) {
            // Each path is one element passed to setImages, so the cast holds for lists set
            // through bannerList.
            val banner = path as MaterialListBanner
            FrescoLoader.loadSimpleImage(editLayout!!.findViewById<View>(R.id.img_sdv) as SimpleDraweeView, banner.img)
        }
    }

    interface BannerClickListener {
        fun bannerClick(banner:MaterialListBanner)
    }
}
