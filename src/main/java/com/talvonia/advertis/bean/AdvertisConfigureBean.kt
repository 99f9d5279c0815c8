/*
 * Collects the display options for an ad view: the show type, autoplay, indicator placement and
 * drawables, the skip button's look and timing, local image resources and extra custom views.
 * Properties are set directly. The add methods append to the image and view lists and return the
 * same instance, so calls can be chained.
 */
package com.talvonia.advertis.bean

import android.view.View
import android.widget.LinearLayout
import com.talvonia.advertis.define.IAdvertisSkipListener
import java.io.Serializable

/**
 * Description : 校验豆配置类
 */
class AdvertisConfigureBean(var showType : ShowType) : Serializable {
    var autoPlay = true
    var canRecycled = true
    var playTime = 3

    /**
     * 指示器方向默认居中
     */
    var pointGravity = PointGravity.MIDDLE
    /**
     * 指示器是否在图片上显示，默认是
     *
     */
    var pointInImage = true

    /**
     * 自定义指示器容器，注意:
     * 外部必须实现好容器布局：比如居左或居右
     * 内部操作外部自定义的容器，添加指示点等
     *
     * 复写PointGravity优先于此方法
     *
     *
     */
    var createPointContainer: () -> LinearLayout? = {null}

    /**
     * 本地资源图片数据
     */
    var localImgs : MutableList<Int> = arrayListOf()

    /**
     * 跳过按钮是否支持自定义尺寸
     */
    var useCustomScale : Boolean = false
    /**
     * 跳过按钮显示的秒数，默认展示5秒
     */
    var skipTime = 5
    /**
     * 是否展示跳过按钮，默认不展示
     */
    var skipShow = false

    /**
     * 跳过按钮文字设置
     */
    var skipText : String? = null

    /**
     * 跳过按钮文字颜色设置
     */
    var skipTextClocr : Int? = null

    /**
     * 跳过按钮文字尺寸大小设置
     */
    var skipTextSize : Float? = null

    /**
     * 跳过按钮背景资源设置
     */
    var skipBackgroundRes : Int? = null

    /**
     * Optional; it stays null unless the caller assigns a listener.
     */
    var skipClickListener : IAdvertisSkipListener? = null


    /**
     * 自定义添加view对象
     */
    var customViews : MutableList<View> = mutableListOf<View>()

    /**
     * 加载默认图片
     */
    var defaultImg = 0


    /**
     * 选中状态的指示器
     */
    var pointSelectedRes = 0
    /**
     * 未选中状态的指示器
     */
    var pointUnSelectedRes = 0

    var pointGroupBg = 0

    /**
     * 添加本地资源图片列表
     */
    fun addLocalImgs(imgs :List<Int>) : AdvertisConfigureBean{
        // Appends rather than replaces, so repeated calls keep earlier images in order; an empty
        // list leaves it unchanged.
        localImgs.addAll(imgs)
        return this
    }

    /**
     * 添加本地资源图片
     */
    fun addLocalImg(vararg img :Int) : AdvertisConfigureBean{
        // Varargs form of addLocalImgs; for example, addLocalImg(a, b) appends a then b and
        // returns this instance.
        localImgs.addAll(img.asList())
        return this
    }

    /**
     * Appends the views to customViews in argument order and returns this instance for chaining.
     */
    fun addCustomView(vararg view : View) : AdvertisConfigureBean{
        customViews.addAll(view.asList())
        return this
    }


    /**
     * 显示方式
     */
    enum class ShowType {
        /**
         * 图片类型
         */
        IMAGE,
        /**
         * 可以轮播循环播放的视频或图片
         */
        LoopPlayback
    }

    enum class PointGravity{
        LEFT,
        RIGHT,
        MIDDLE
    }
}
