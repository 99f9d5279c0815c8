/*
 * Drives an auto-advancing carousel on a ViewPager and keeps a row of indicator dots in step with
 * it. getImagePoint builds one dot per real item. onPageChangeListener must be installed on the
 * pager so that page selections update the dots and reach an optional OnPageScrollListener. A
 * Handler repeatedly posts mRunnable to move to the next page. Dragging, page selection and
 * detaching cancel the pending post, while the idle state, selection and re-attaching schedule a
 * new one.
 */
package com.talvonia.advertis.viewpager

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import cn.com.talvonia.gstandard.common.view.viewpager.OnPageScrollListener
import com.talvonia.advertis.R

class PageChangeHandler(
    // 上下文
    private val context: Context,
    // 指示器父容器
    private val llPoint: LinearLayout,
    // viewPager对象
    private val mViewPager: ViewPager
) {
    private var mOnPageScrollListener: OnPageScrollListener? = null
    // 状态点集合
    private val imagePointList = mutableListOf<ImageView>()
    // Handler
    private val mHandler = Handler()
    // viewPager默认显示位置
    var currentItem: Int = 0
    // 默认轮播时间
    private var defaultPlayTime = 3000
    // 是否自动播放
    private var autoPlay = true
    // 点图片
    private var pointSelectedRes = R.drawable.advertis_ic_point_selected
    private var pointUnSelectedRes = R.drawable.advertis_ic_point_unselected

    /**
     * The dots and timer react only once this is attached to the pager; ViewPagerFactory installs
     * it in showViewPager.
     */
    var onPageChangeListener: ViewPager.OnPageChangeListener = object: ViewPager.OnPageChangeListener {

        override fun onPageSelected(position: Int) {
            mOnPageScrollListener?.let {
                it.onPageSelected(position)
                // The start and end checks use the dot count, not the adapter count, so in cycle
                // mode only the first pass through the positions hits them; with no dots, size - 1
                // is -1 and only position 0 matches.
                when (position) {
                    imagePointList.size - 1 -> it.onEndPage()
                    0 -> it.onStartPage()
                    else -> it.onOtherPage(position)
                }
            }
            // 移除handler动画
            mHandler.removeCallbacks(mRunnable)
            // Stored so mRunnable advances from the page actually shown, including after a manual
            // swipe.
            currentItem = position
            // Maps the adapter position to a dot: with 3 dots, position 7 selects dot 1; the zero
            // check avoids a modulo by zero when there are no dots.
            changePoint(if (imagePointList.size == 0) 0 else position % imagePointList.size)
            // The pending post was removed above, so this gives the new page a full interval.
            timerPostDelayed()
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            mOnPageScrollListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageScrollStateChanged(state: Int) {
            mOnPageScrollListener?.onPageScrollStateChanged(state)
            // Dragging cancels the timer and idle reschedules it; settling neither cancels nor
            // schedules.
            when (state) {
                // 拖动时停止自动轮播
                ViewPager.SCROLL_STATE_DRAGGING -> mHandler.removeCallbacks(mRunnable)
                ViewPager.SCROLL_STATE_SETTLING -> {}
                //重新开始动画
                ViewPager.SCROLL_STATE_IDLE -> timerPostDelayed()
                else -> {}
            }
        }

        private fun changePoint(point: Int) {

            // Exactly one dot shows the selected drawable; an index outside the list leaves every
            // dot unselected.
            for (i in 0 until imagePointList.size) {
                if (i == point) {
                    imagePointList[i].setImageResource(pointSelectedRes)
                } else {
                    imagePointList[i].setImageResource(pointUnSelectedRes) //取消的图片
                }
            }
        }
    }

    /**
     * Interval in milliseconds; zero or negative values are ignored and the previous value is
     * kept.
     */
    fun setPlayTime(time: Int) {
        if (time > 0) {
            this.defaultPlayTime = time
        }
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    /**
     * Resource ids of zero or less are ignored, so either drawable can be changed on its own.
     */
    fun setPointRes(selected: Int, unSelected: Int) {
        if (selected > 0) {
            this.pointSelectedRes = selected
        }
        if (unSelected > 0) {
            this.pointUnSelectedRes = unSelected
        }
    }

    /**
     * A single page gets no dots, which leaves imagePointList empty, so the attach listener will
     * not restart the timer for it.
     */
    fun getImagePoint(maxItem: Int) {
        clearView()
        if (maxItem == 1) {
            return
        }

        for (i in 0 until maxItem) {
            val mImageView = ImageView(context)
            // Dot 0 starts selected.
            if (i == 0) {
                mImageView.setImageResource(pointSelectedRes)
            } else {
                mImageView.setImageResource(pointUnSelectedRes)
            }

            //布局参数
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Margins are raw pixels, not dp.
            layoutParams.leftMargin = 5
            layoutParams.rightMargin = 5

            llPoint.addView(mImageView, layoutParams)
            imagePointList.add(mImageView)

            timerPostDelayed()
        }

    }

    /**
     * Clears both the layout and the list so dots from an earlier call do not accumulate.
     */
    private fun clearView() {
        llPoint.removeAllViews()
        imagePointList.clear()
    }

    private fun timerPostDelayed() {
        // 设置定时 开启动画
        mHandler.postDelayed(mRunnable, defaultPlayTime.toLong())
    }

    /**
     * Advances one page from currentItem and reposts itself; when autoPlay is false it does
     * nothing, and the chain stops until a page selection or the idle state schedules it again.
     */
    private val mRunnable = object: Runnable {
        override fun run() {
            if(autoPlay) {
                mViewPager.currentItem = currentItem + 1
                mHandler.postDelayed(this, defaultPlayTime.toLong())
            }
        }
    }

    fun setOnPageScrollListener(onPageScrollListener: OnPageScrollListener) {
        this.mOnPageScrollListener = onPageScrollListener
    }

    /**
     * Pauses the timer when the pager leaves the window and restarts it on return, but only if
     * dots exist, which means more than one page.
     */
    init {
        mViewPager.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (imagePointList.isNotEmpty()) {
                    // Removing first keeps a single pending post.
                    mHandler.removeCallbacks(mRunnable)
                    timerPostDelayed()
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                mHandler.removeCallbacks(mRunnable)
            }
        })
    }
}
