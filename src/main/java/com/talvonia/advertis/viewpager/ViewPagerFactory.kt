/*
 * Builds an image carousel on a ViewPager from advert beans and falls back to local image
 * resources when no advert is currently valid. The setters chain on the factory and store options,
 * several of them passing straight to a PageChangeHandler. They must be called before
 * showViewPager, which reads them once. showViewPager creates the ImageViews, builds the dots,
 * installs a ViewPageAdapter and the handler's page-change listener, and restores the handler's
 * current item. Taps report the tapped view and its index to an OnSelectItemListener.
 */
package com.talvonia.advertis.viewpager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import cn.com.talvonia.gstandard.common.view.viewpager.OnPageScrollListener
import com.talvonia.advertis.AdvertisTool
import com.talvonia.advertis.bean.AdvertisBean
import com.talvonia.advertis.bean.AdvertisItemBean
import com.talvonia.imageloader.ImageLoader

 /*
 * 构建ViewPager的参数常量
 * 1. 是否可以循环
 * 2. 是否自动轮播
 * 3. 轮播时间间隔
 */
class ViewPagerFactory(
    val mPager: ViewPager,
    val llPoint: LinearLayout,
    val advertisBeans: List<AdvertisBean>?
) {
    // 上下文
    private val mContext: Context = mPager.context
    // 是否可循环播放
    private var canRecycled = false
    // 本地默认图片
    private var localImgs: MutableList<Int> = mutableListOf()
    // 加载失败占位图
    private var defaultImg: Int = 0
    // 结束监听
    private var mOnPageScrollListener: OnPageScrollListener? = null
    private var mOnSelectItemListener: OnSelectItemListener? = null
    /**
     * Created together with the factory, so play time, autoplay and dot settings can be applied to
     * it before showViewPager runs.
     */
    private val mPageChangeHandler = PageChangeHandler(this.mContext, llPoint, this.mPager)
    
    /**
     * Reports the view id as the position; getIvList sets that id to the image's index in its
     * list.
     */
    private val mOnClickListener = View.OnClickListener {
        mOnSelectItemListener?.onSelectItemImage(it, it.id)
    }

    fun showViewPager() {
        // 1. 组织数据
        val ivList = getIvList(localImgs)

        // With nothing to show, the pager is left untouched.
        if (ivList.isNotEmpty()) {
            // 加载指示器
            mPageChangeHandler.getImagePoint(ivList.size)


            if (canRecycled) {
                //如果只有两张图,就加入另外两张图,ViewPager不会切8
                if (ivList.size == 2) {
                    ivList.addAll(getIvList(localImgs))
                }
            }

            // 注册页面、状态监听
            if (mOnPageScrollListener != null) {
                // Only a listener set before this call is passed on.
                mPageChangeHandler.setOnPageScrollListener(mOnPageScrollListener!!)
            }

            // 2. 设立adapter
            val adapter = ViewPageAdapter(ivList, canRecycled)
            mPager!!.adapter = adapter
            mPager.setOnPageChangeListener(mPageChangeHandler.onPageChangeListener)

            // Starts from the handler's stored item, which is 0 unless an earlier showing moved
            // it.
            mPager.currentItem = mPageChangeHandler.currentItem
        }

    }

    /**
     * Enables the endless adapter mode and the two-image doubling in showViewPager.
     */
    fun setRecycled(canRecycled: Boolean): ViewPagerFactory {
        this.canRecycled = canRecycled
        return this
    }

    /**
     * Appends, so repeated calls accumulate images.
     */
    fun setLocalImgs(localImgs: List<Int>): ViewPagerFactory {
        this.localImgs.addAll(localImgs)
        return this
    }

    /**
     * Used as both placeholder and error image; it is 0 unless set.
     */
    fun setDefaultImg(defaultImg: Int): ViewPagerFactory {
        this.defaultImg = defaultImg
        return this
    }

    /**
     * Takes seconds, so 4 becomes 4000 ms; the handler ignores results of 0 or less.
     */
    fun setPlayTime(playTime: Int): ViewPagerFactory {
        mPageChangeHandler.setPlayTime(playTime * 1000)
        return this
    }

    fun setAutoPlay(autoPlay: Boolean): ViewPagerFactory {
        mPageChangeHandler.setAutoPlay(autoPlay)
        return this
    }

    fun setPointRes(selected: Int, unSelected: Int): ViewPagerFactory {
        mPageChangeHandler.setPointRes(selected, unSelected)
        return this
    }

    fun setOnPageScrollListener(listener: OnPageScrollListener): ViewPagerFactory {
        this.mOnPageScrollListener = listener
        return this
    }

    /**
     * Collects advertisItem from each bean that AdvertisTool.checkTermValidity accepts for the
     * current time; if none pass, one ImageView per local resource id is made instead.
     */
    private fun getIvList(defaultImgs: List<Int>): MutableList<ImageView> {
        val advertisItemBeans = mutableListOf<AdvertisItemBean>()

        // One timestamp is used for all checks, so every bean is judged against the same moment.
        val now = System.currentTimeMillis()
        if(!advertisBeans.isNullOrEmpty()) {
            advertisBeans.forEach {
                if(AdvertisTool.checkTermValidity(now, it )) {
                    advertisItemBeans.add(it.advertisItem)
                }
            }
        }


        val ivList = mutableListOf<ImageView>()

        // 有有效广告时加载网络图片，否则加载本地默认图片
        val pairs = if(advertisItemBeans.isNotEmpty()){
            true to advertisItemBeans
        } else {
            // Reuses the list when it is already mutable and otherwise copies it, so both branches
            // share one list type.
            false to (defaultImgs as? MutableList<Int> ?: defaultImgs.toMutableList())
        }
        for (i in pairs.second.indices) {
            // Both branches stretch the image with FIT_XY and load it through ImageLoader, using
            // defaultImg as placeholder and error image.
            var iv = if (pairs.first) {
                val itemBean = pairs.second[i] as AdvertisItemBean
                ImageView(mContext).apply {
                    scaleType = ImageView.ScaleType.FIT_XY
                    ImageLoader.getInstance().load(itemBean.iconImageUrl)
                        .error(defaultImg).placeholder(defaultImg).into(this)
                }
            } else {
                ImageView(mContext).apply {
                    scaleType = ImageView.ScaleType.FIT_XY
                    ImageLoader.getInstance().load(pairs.second[i] as Int)
                        .error(defaultImg).placeholder(defaultImg).into(this)
                }

            }

            // The index becomes the view id that mOnClickListener reports as the position.
            iv.id = i
            iv.setOnClickListener(mOnClickListener)

            ivList.add(iv)

        }
        return ivList
    }

    /**
     * Implemented by callers to learn which image was tapped.
     */
    interface OnSelectItemListener {
        fun onSelectItemImage(view: View, position: Int)
    }

    fun setOnSelectItemListener(onSelectItemListener: OnSelectItemListener): ViewPagerFactory {
        this.mOnSelectItemListener = onSelectItemListener
        return this
    }

    /*
     * 设置网路图片
     */
    private fun setImageView(url: String, imageView: ImageView, defaultImg: Int) {
        // Loads the URL with defaultImg as placeholder and error image, then makes the view fill
        // its parent and stretch its image.
        ImageLoader.getInstance().load(url).error(defaultImg).placeholder(defaultImg).into(imageView)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT
            , ViewGroup.LayoutParams.MATCH_PARENT)

        imageView.layoutParams = params
        imageView.scaleType = ImageView.ScaleType.FIT_XY
    }

    /*
     * 设置本地图片
     */
    private fun setImageView(url: Int, imageView: ImageView, defaultImg: Int) {
        // The resource becomes the view's background, which scaleType does not affect.
        imageView.setBackgroundResource(url)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
            , ViewGroup.LayoutParams.MATCH_PARENT)

        imageView.layoutParams = params
        imageView.scaleType = ImageView.ScaleType.FIT_XY
    }
}
