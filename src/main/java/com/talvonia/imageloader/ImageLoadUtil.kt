/*
 * Wraps ImageLoader with app defaults. A null or blank URL shows a fixed default color instead of
 * loading. Any other URL is mapped through ImageUrlUtil.getUrl and loaded with a placeholder and
 * error image, optionally center-cropped with four equal rounded corners. The shared defaultResId,
 * changed by setDefaultImg, is used by every overload that takes no explicit image. A null
 * ImageView makes each method do nothing.
 */
package com.talvonia.imageloader

import android.content.Context
import android.util.TypedValue
import android.widget.ImageView

object ImageLoadUtil {
    /**
     * One value for the whole process; setDefaultImg only affects loads started after it.
     */
    private var defaultResId: Int = R.drawable.default_loading_icon

    fun setDefaultImg(imgRes: Int) {
        defaultResId = imgRes
    }

    /**
     * 加载图片，不设置圆角
     */
    fun loadimg(imageView: ImageView?, url: String?) {
        loadImg(imageView, url, 0)
    }

    /**
     * 加载图片，自定义圆角
     */
    fun loadImg(imageView: ImageView?, url: String?, radius: Int) {
        loadImg(imageView, url, defaultResId, radius)
    }

    fun loadImgForSquare(imageView: ImageView?, url: String?, radius: Int) {
        // Same path as loadImg with a radius; nothing here is specific to squares.
        loadImg(imageView, url, defaultResId, radius)
    }

    fun loadImg(imageView: ImageView?, url: String?, defaultImg: Int, radius: Int) {
        if (url == null || url.isBlank()) {
            imageView?.setImageResource(R.color.img_default)
        } else {
            imageView?.let {
                ImageLoader.getInstance().load(ImageUrlUtil.getUrl(url))
                        .placeholder(defaultImg)
                        .error(defaultImg)
                        .apply {
                            // The radius is in dp and is converted to pixels; for example, 8 dp at
                            // density 3.0 gives r = 24. A radius of 0 or less skips both the
                            // center crop and the rounding.
                            if (radius > 0) {
                                val r = dp2px(imageView.context, radius.toFloat())
                                centerCrop()// 正方形的按照centerCrop处理
                                        .cornerRadius(CornerRadius(leftTop = r, rightTop = r, rightBottom = r, leftBottom = r))
                            }
                        }
                        .dontAnimate()
                        .into(imageView)
            }
        }
    }

    /**
     * 加载图片，不设置圆角
     */
    fun loadImgAsBitmap(imageView: ImageView?, url: String?) {
        loadImgAsBitmap(imageView, url, defaultResId)
    }

    fun loadImgAsBitmap(imageView: ImageView?, url: String?, defaultImg: Int) {
        if (url == null || url.isBlank()) {
            imageView?.setImageResource(R.color.img_default)
        } else {
            imageView?.let {
                ImageLoader.getInstance().load(ImageUrlUtil.getUrl(url))
                        .placeholder(defaultImg)
                        .error(defaultImg)
                        .dontAnimate()
                        .into(it)
            }
        }
    }

    /**
     * 加载本地资源图片
     */
    fun loadImgForRoundImg(imageView: ImageView?, resId: Int) {
        imageView?.let {
            // Loads a drawable resource id directly, with no URL mapping, placeholder or rounding.
            ImageLoader.getInstance().load(resId)
                    .dontAnimate()
                    .into(imageView)
        }
    }

    private fun dp2px(context: Context, dpVal: Float): Int {
        // applyDimension returns a float that toInt truncates; for example, 1.5 dp at density 1.0
        // becomes 1 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.resources.displayMetrics).toInt()
    }
}
