/*
 * Pager adapter that shows a fixed list of ImageViews, either once each or, in cycle mode,
 * repeated over a nearly unbounded range of positions.
 */
package com.talvonia.advertis.viewpager

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Description: ViewPage 适配器
 */
class ViewPageAdapter(
    var ivList: List<ImageView>,
    var canCycle: Boolean
) : PagerAdapter() {

    /**
     * Cycle mode reports Int.MAX_VALUE pages so swiping does not reach an end, but a single image
     * stays a single page.
     */
    override fun getCount(): Int {
        return if (canCycle) {
            if (ivList.size == 1) ivList.size else Int.MAX_VALUE
        } else {
            ivList.size
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    /**
     * The same ImageView instances are reused: with 4 views, position 9 shows view 1; a view still
     * attached to a parent is detached first, because a view can have only one parent.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view: View? = null
        try {
            view = ivList[position % ivList.size]
            // 解决当传进来的布局已经存在父布局  而容易抛出的异常
            if (view.parent != null) {
                view.parent.run { (this as ViewGroup).removeView(view) }
            }
            (container as ViewPager).addView(view, 0)//添加viewPager
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // If anything above throws, the container itself is returned as the page key.
        return view ?: container
    }

    /**
     * In cycle mode views are left in the pager and are moved by the next instantiateItem.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (!canCycle) {
            (container as ViewPager).removeView(ivList[position % ivList.size])
        }
    }
}
