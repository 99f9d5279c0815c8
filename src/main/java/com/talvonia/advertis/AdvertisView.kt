/*
 * Builds an ad banner as a RelativeLayout. It sorts the model's ads, then either hands them to
 * ViewPagerFactory for a paged carousel with dot indicators, or shows one image for the first ad
 * still within its term, falling back to local or default images. When skip is enabled, a corner
 * TextView counts down once per second through the main-thread handler and calls the configured
 * skip listener at zero or on tap. Detaching pauses a running countdown and re-attaching resumes
 * it. Clicks from both modes go through clickItem, which lets a global listener consume them,
 * otherwise opens a web page or delegates native mapping, then notifies the after-click listener.
 */
package com.talvonia.advertis

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.DevicesResolutionUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.web.WebNewActivity
import com.talvonia.advertis.bean.AdvertisBean
import com.talvonia.advertis.bean.AdvertisConfigureBean
import com.talvonia.advertis.bean.AdvertisItemBean
import com.talvonia.advertis.bean.AdvertisModelBean
import com.talvonia.advertis.define.IAdvertisClickAfterListener
import com.talvonia.advertis.viewpager.ViewPagerFactory
import com.talvonia.imageloader.ImageLoader

import java.util.Collections

/**
 * advertisModelBean may be null, in which case advertisBeans stays null, initImage falls back to
 * local or default images, and ViewPagerFactory receives null.
 */
class AdvertisView(
    context: Context,
    val advertisModelBean: AdvertisModelBean?,
    val configureBean: AdvertisConfigureBean
) : RelativeLayout(context), ViewPagerFactory.OnSelectItemListener {

    /**
     * Assigned only when skipShow is set, and before the first countingdown() call that reads it;
     * with skip off it stays uninitialised and must not be read.
     */
    lateinit var mDisplayMessage: String
    var advertisBeans: MutableList<AdvertisBean>? = null
    /**
     * Seconds left to display; -1 means no countdown was configured. With skipTime 3 the text
     * shows 3, 2 and 1 one second apart, and the tick after that finds 0 and calls onSkip, about 3
     * seconds after start.
     */
    var coutingdown = -1
    /**
     * Created in getSkipShow(), which initView calls before countingdown(), so the first countdown
     * write finds it initialised.
     */
    lateinit var textView: TextView
    var advertisClickAfterListener: IAdvertisClickAfterListener? = null
    /**
     * Set only when detaching actually removed a pending tick, so re-attaching never restarts a
     * countdown that already finished or was skipped.
     */
    private var countdownPaused = false

    /**
     * What 1 drives the countdown. Once coutingdown is 0 or less, onSkip() runs and nothing
     * re-posts, so the countdown stops. Tapping skip cancels the pending message.
     */
    val mhandler =  object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg:Message) {
            super.handleMessage(msg)
            if (msg.what==1) {
                when{
                    coutingdown >0 ->  countingdown()
                    else ->onSkip()
                }
            }
        }
    }

    /**
     * Property initialisers run in declaration order before this block, so mhandler and
     * countdownPaused already exist when initView starts the countdown.
     */
    init {
        init()
    }


    private fun init() {
        advertisBeans = advertisModelBean?.advertisItems
        if (advertisBeans != null)
            // Uses AdvertisBean's natural ordering. initImage() picks the first valid entry and
            // onSelectItemImage() indexes the valid ones by position, so both depend on this order.
            Collections.sort(advertisBeans)

        initView()
    }

    private fun initView() {
        // Any show type other than LoopPlayback gets the single static image.
        if (configureBean.showType == AdvertisConfigureBean.ShowType.LoopPlayback) {
            initViewPager()
        } else {
            initImage()
        }
        // The skip label is added after the content, so RelativeLayout draws it above the image or
        // pager; custom views come last and draw above both.
        if (configureBean.skipShow) {
            addView(getSkipShow())
            coutingdown = configureBean.skipTime
            mDisplayMessage = configureBean.skipText?:"跳过广告"
            // The first call shows the full skipTime at once and posts the next tick.
            countingdown()
        }
        configureBean.customViews.forEach { addView(it) }

    }

    private fun getSkipShow(): View {

        textView = TextView(context)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // No vertical rule is set, so the label sits in the top-right corner.
        params.addRule(ALIGN_PARENT_RIGHT)
        params.setMargins(DensityUtil.dp2px(15f), DensityUtil.dp2px(15f),
            DensityUtil.dp2px(15f), DensityUtil.dp2px(15f))
        textView.setPadding(DensityUtil.dp2px(10f), DensityUtil.dp2px(5f),
            DensityUtil.dp2px(10f), DensityUtil.dp2px(5f))
        textView.layoutParams = params
        textView.textSize = configureBean.skipTextSize?:12f
        // skipTextClocr is treated as a colour resource id and resolved through resources, not
        // used as a raw colour value.
        textView.setTextColor(context.resources.getColor(configureBean.skipTextClocr?: R.color
            .skip_text_color))
        textView.setBackgroundResource(configureBean.skipBackgroundRes?:R.color
            .skip_bg)
        textView.setOnClickListener {
            // Removing the queued tick first stops it from calling onSkip a second time after the
            // tap.
            mhandler.removeMessages(1)
            onSkip()
        }
        return textView
    }


    private fun countingdown() {
        textView.text ="$mDisplayMessage($coutingdown)"
        // Decrementing after the text is set makes the shown number the seconds remaining before
        // onSkip fires.
        coutingdown--
        mhandler.sendEmptyMessageDelayed(1,1000)
    }

    private fun onSkip(){
        // With no listener set, the countdown ends silently; this view never removes or hides
        // itself.
        configureBean.skipClickListener?.apply { onSkip()  }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (countdownPaused) {
            countdownPaused = false
            // The resumed tick waits a full second, so any fraction of a second that had elapsed
            // before detaching is restarted, not kept.
            mhandler.sendEmptyMessageDelayed(1, 1000)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After the countdown ends or skip is tapped, no message is pending, so detaching leaves
        // countdownPaused false.
        if (mhandler.hasMessages(1)) {
            mhandler.removeMessages(1)
            countdownPaused = true
        }
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        /* init viewPage*/
        val mViewPager = ViewPager(context)
        mViewPager.id = R.id.advertisViewPager
        var viewPagerLP = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        if (configureBean.useCustomScale) {
            Log.d("smg_debug_ad","configureBean.useCustomScale = "+configureBean.useCustomScale)

            // Without useCustomScale the pager fills the parent; with it, the height follows a
            // width:height ratio that defaults to 2:1.
            var picScale="2:1"
            val pictureExplain = advertisModelBean?.pictureExplain
            if (pictureExplain != null) {
                if (pictureExplain.contains(":")) {
                    picScale = pictureExplain
                }
            }

            // With "16:9" on a 1080px-wide screen the height is 1080*9/16 = 607 (integer
            // division). Inputs such as "3:0", "a:b" or "1:2:3" fail the checks and fall back to
            // 2:1, giving 540.
            val widthAndHeight = picScale.split(":").toMutableList()
            if (widthAndHeight.size!=2 ||(!TextUtils.isDigitsOnly(  widthAndHeight[0]) ||
                        !TextUtils.isDigitsOnly(  widthAndHeight[1])) ||(widthAndHeight[0].toIntOrNull()?:0)<=0 ||(widthAndHeight[1].toIntOrNull()?:0)<=0) {

                    // The mutable copy allows the two parts to be overwritten in place; only
                    // indexes 0 and 1 are read afterwards.
                    widthAndHeight[0] = "2"
                    widthAndHeight[1] = "1"
            }
            viewPagerLP = LayoutParams(
                DevicesResolutionUtil.getWidthPixels(context),
                DevicesResolutionUtil.getWidthPixels(context) * widthAndHeight[1].toInt() / widthAndHeight[0].toInt()
            )
        }

        // When dots are outside the image, the pager sits above the bottom-aligned dot strip; the
        // rule resolves through the id set on linPoints further down.
        if (!configureBean.pointInImage)
            viewPagerLP.addRule(ABOVE, R.id.advertisPointGroup)

        mViewPager.layoutParams = viewPagerLP
        //初始化小圆点容器
        var linPoints = configureBean.createPointContainer()
        // A container supplied by configureBean is used as is; only when it returns null is a 30dp
        // horizontal strip built here.
        if (linPoints == null) {
            linPoints = LinearLayout(context)
            linPoints.orientation = LinearLayout.HORIZONTAL
            val paramsPoints = LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(30f))

            linPoints.gravity = when(configureBean.pointGravity){
                AdvertisConfigureBean.PointGravity.LEFT->Gravity.CENTER_VERTICAL or Gravity.LEFT
                AdvertisConfigureBean.PointGravity.MIDDLE->Gravity.CENTER
                AdvertisConfigureBean.PointGravity.RIGHT->Gravity.CENTER_VERTICAL or Gravity.RIGHT
            }
            paramsPoints.addRule(ALIGN_PARENT_BOTTOM)
            linPoints.layoutParams = paramsPoints

            // 0 means no background resource, leaving the strip transparent.
            if(configureBean.pointGroupBg!=0)
                linPoints.setBackgroundResource(configureBean.pointGroupBg)
            linPoints.setPadding(DensityUtil.dp2px(10f), 0,DensityUtil.dp2px(10f) ,0)
        }

        // The id is set on both supplied and built containers, so the ABOVE rule and the factory
        // find it.
        linPoints.id = R.id.advertisPointGroup
        // Registering this view as the select listener routes pager taps into onSelectItemImage.
        val factory = ViewPagerFactory(mViewPager, linPoints, advertisBeans)
        factory.setRecycled(configureBean.canRecycled)
            .setLocalImgs(this.configureBean.localImgs)
            .setDefaultImg(this.configureBean.defaultImg)
            .setPlayTime(configureBean.playTime)
            .setAutoPlay(this.configureBean.autoPlay)
            .setPointRes(configureBean.pointSelectedRes,configureBean.pointUnSelectedRes)
            .setOnSelectItemListener(this)
            .showViewPager()

        // The pager is added before the dots, so with pointInImage the dots draw over the images.
        addView(mViewPager)
        addView(linPoints)
    }


    fun initImage() {
        val currentTimeMillis = System.currentTimeMillis()
        // One timestamp is used for the whole filter; because the list is sorted, the first ad
        // still within its term is chosen.
        val bean = advertisBeans?.filter { AdvertisTool.checkTermValidity(currentTimeMillis,it) }?.firstOrNull()
        //没有有效广告时展示本地图片或默认图片
        if (bean == null) {
            val mImageView = ImageView(context)
            val linearLayoutParams =LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            mImageView.layoutParams = linearLayoutParams
            mImageView.scaleType = ImageView.ScaleType.FIT_XY
            // Only the first local image is shown; defaultImg covers both loading and failure.
            if (configureBean.localImgs.isNotEmpty()) {
                ImageLoader.getInstance().load(configureBean.localImgs[0])
                    .error(configureBean.defaultImg)
                    .placeholder(configureBean.defaultImg).into(mImageView)
            } else {

              // The fallback image gets no click listener, so tapping it does nothing.
              ImageLoader.getInstance().load(       configureBean.defaultImg ).into( mImageView)
            }
            addView(mImageView)
        } else {
            val mImageView = ImageView(context)
            val linearLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            mImageView.layoutParams = linearLayoutParams
            mImageView.scaleType = ImageView.ScaleType.FIT_XY
            ImageLoader.getInstance().load(bean.advertisItem.iconImageUrl)
                .error(configureBean.defaultImg)
                .placeholder(configureBean.defaultImg)
                .into(mImageView)
            mImageView.setOnClickListener { view -> // 跳转界面传输的数据
                clickItem(view, bean.advertisItem)
            }
            addView(mImageView)
        }
    }

    override fun onSelectItemImage(view: View, position: Int) {
        // The position indexes the shown ads: the sorted advertisBeans within their term, as
        // ViewPagerFactory keeps them. Local images shown in their place open nothing.
        val currentTimeMillis = System.currentTimeMillis()
        advertisBeans?.filter { AdvertisTool.checkTermValidity(currentTimeMillis, it) }?.getOrNull(position)
            ?.let { clickItem(view, it.advertisItem) }
    }


    /**
     * 设置广告点击回调
     */
    fun setIAdvertisClickAfterListener(advertisClickAfterListener: IAdvertisClickAfterListener?) {
        // Replaces any earlier listener; null turns the after-click callback off.
        this.advertisClickAfterListener = advertisClickAfterListener
    }

    /**
     * 点击事件
     *
     * @param view
     * @param advertisItemBean
     */
    fun clickItem(view: View, advertisItemBean: AdvertisItemBean) {

        val itemClickListener = AdvertisEvent.getInstance().advertisClickListener
        if (itemClickListener != null) {
            //自定义点击处理
            if (itemClickListener.onClick(view, advertisItemBean))
                return
        }
        val path = advertisItemBean.getLinkUrl()

        val mIntent = Intent()
        val bundle = Bundle()
        // A null link becomes empty and counts as blank, so nothing opens, but the after-click
        // listener still fires.
        val url = path ?: ""
        if (!StringUtil.isBlank(url)) {
            if (url.contains("http")) {
                bundle.putString("url", url)
                mIntent.putExtras(bundle)
                // Starting an activity from a context that may not be an Activity requires a new
                // task.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mIntent.setClass(context, WebNewActivity::class.java)
                context.startActivity(mIntent)
            } else if (url.contains("htm")) {
                bundle.putString("url", "file:///android_asset/$url")
                mIntent.putExtras(bundle)
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mIntent.setClass(context, WebNewActivity::class.java)
                context.startActivity(mIntent)
            } else {
                // Exceptions from the native mapping listener are printed and swallowed, so the
                // after-click listener still runs; if no mapping listener is set, nothing opens.
                try {
                    val nativeMappingListener = AdvertisEvent.getInstance().advertisNativeMappingListener
                    nativeMappingListener?.startActivity(context, advertisItemBean)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        if (this.advertisClickAfterListener != null) {
            this.advertisClickAfterListener?.onClickAfter(advertisItemBean)
        }
    }


}
