/*
 * Turns LoaderOptions into Glide requests along two paths. loadImage with a view applies caching,
 * error and placeholder images, scaling, corners, animation and size, then loads a Bitmap into the
 * ImageView. loadImage with a callback reads the callback's type argument by reflection, asks
 * Glide for that type and reports the result through a CustomTarget. Both paths build their model
 * through customLoad, which wraps http or https strings and URL objects in a GlideUrl when headers
 * are set. Memory cache clearing runs directly, while disk cache clearing is handed to
 * ThreadPoolManager.
 */
package com.talvonia.imageloader.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.webkit.URLUtil

import com.app.baseframework.manager.ThreadPoolManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.talvonia.imageloader.CornerRadius
import com.talvonia.imageloader.ILoaderStrategy
import com.talvonia.imageloader.LoaderOptions
import com.talvonia.imageloader.callback.CallBack
import com.talvonia.imageloader.glide.transformation.RoundCornerTransformation

import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.URL

/**
 * Glide image loader implement
 */
class GlideLoader : ILoaderStrategy {
    /**
     * Nothing is loaded when targetView is null, and this path always decodes to a Bitmap,
     * whatever the model is.
     */
    override fun loadImage(options: LoaderOptions) {
        val requestOptions = RequestOptions()
        if (options.targetView != null) {
            applyTargetViewOp(options, requestOptions)
            customLoad(
                Glide.with(options.targetView!!.context)
                    .asBitmap(), options
            )
                .apply(requestOptions)
                .into(options.targetView!!)
        }
    }

    override fun <T> loadImage(context: Context, callBack: CallBack<T>, options: LoaderOptions) {
        // 加载的 Glide 返回值类型
        val transCls = getCallBackParameterCls(callBack)
        val requestOptions = RequestOptions()
        // Only scaleType and cornerRadius are applied here, and only for Bitmap types; a Drawable
        // or File callback gets neither, and this path never applies placeholder, error, cache
        // flags, dontAnimate or override.
        if (Bitmap::class.java.isAssignableFrom(transCls)) {
            // Bitmap 可应用缩放类型和圆角
            applyBitmapOp(options, requestOptions)
        }
        val requestBuilder = Glide.with(context)
            .`as`(transCls)
        val buildRequestBuilder = customLoad(requestBuilder, options)
            .apply(requestOptions)
        // The listener call also starts the request through into.
        listener(buildRequestBuilder, options, callBack)
    }

    private fun <TranscodeType> listener(
        requestBuilder: RequestBuilder<TranscodeType>,
        op: LoaderOptions,
        callBack: CallBack<TranscodeType>
    ) {
        // The CustomTarget sizes each side on its own, from targetWidth or targetHeight or else
        // SIZE_ORIGINAL, so without resize the resource keeps its original size.
        requestBuilder.listener(object : RequestListener<TranscodeType> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any,
                target: Target<TranscodeType>,
                isFirstResource: Boolean
            ): Boolean {
                // The exception may be null, and returning true marks the failure as handled, so
                // the target's own failure handling is not invoked.
                callBack.onFailed(e)
                return true
            }

            override fun onResourceReady(
                resource: TranscodeType,
                model: Any,
                target: Target<TranscodeType>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide pass the resource on to the target below, which is
                // where onLoaded is called.
                return false
            }
        }).into(object : CustomTarget<TranscodeType>(
            op.targetWidth ?: Target.SIZE_ORIGINAL,
            op.targetHeight ?: Target.SIZE_ORIGINAL
        ) {
            public override fun onResourceReady(
                resource: TranscodeType,
                transition: Transition<in TranscodeType>?
            ) {
                callBack.onLoaded(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /**
     * 从 CallBack 实现, 提取 T 的 Class
     *
     * @param callBack CallBack
     * @return T's Class
     */
    private fun <T> getCallBackParameterCls(callBack: CallBack<T>): Class<T> {
        // Class<T> 的 Type
        val type: Type = callBack.javaClass.genericInterfaces.get(0)

        // Only the first interface declared by the callback's own class is read, so it must be a
        // CallBack with a concrete type argument, such as object : CallBack<Bitmap>; a
        // non-parameterized first interface fails the cast, and a type variable or wildcard
        // reaches the exception below.
        val actualTypeArgument: Type = (type as ParameterizedType).actualTypeArguments[0]
        val clazz: Class<*>
        if (actualTypeArgument is Class<*>) {
            clazz = actualTypeArgument
        } else if (actualTypeArgument is GenericArrayType) {
            // T 为泛型数组时, 按组件类型构造数组 Class
            val aClass = actualTypeArgument.genericComponentType as Class<*>
            // An empty array of the component class is built only to get its array Class; a
            // component of String gives String[].
            clazz = java.lang.reflect.Array.newInstance(aClass, 0).javaClass
        } else {
            throw IllegalArgumentException("CallBack<T> must be ParameterizedType  or GenericArrayType")
        }
        // The cast is unchecked and rests on the type argument read above.
        return clazz as Class<T>
    }

    /**
     * glide custom load
     *
     * @param op Options
     */
    private fun <TranscodeType> customLoad(
        requestBuilder: RequestBuilder<TranscodeType>,
        op: LoaderOptions
    ): RequestBuilder<TranscodeType> {
        // header not null, set header and load
        if (op.header != null && op.any != null) {
            // Headers are used only when the model is an http or https string or a URL; any other
            // model falls through to a plain load with the headers ignored.
            val url: GlideUrl
            if (op.any is String && (URLUtil.isHttpUrl(op.any as String) || URLUtil.isHttpsUrl(
                    op.any as String
                ))
            ) {
                // The lambda acts as Glide's Headers supplier and returns the same map on each
                // call.
                url = GlideUrl(op.any as String?) {

                    op.header!!

                }
            } else if (op.any is URL) {
                url = GlideUrl(op.any as URL?) {

                    op.header!!

                }
            } else {
                return requestBuilder.load(op.any)
            }
            return requestBuilder.load(url)
        }

        // load data
        return requestBuilder.load(op.any)
    }

    private fun applyTargetViewOp(op: LoaderOptions, options: RequestOptions) {
        // skipMemoryCache is always written, but the disk strategy changes only when skipping, so
        // Glide's default is kept otherwise.
        options.skipMemoryCache(op.skipMemoryCache)
        if (op.skipDiskCache) {
            options.diskCacheStrategy(DiskCacheStrategy.NONE)
        }
        if (op.errorResId != 0) {
            options.error(op.errorResId)
        }
        // The placeholder also serves as the fallback, which Glide shows when the model is null.
        if (op.placeholderResId != 0) {
            options.placeholder(op.placeholderResId)
            options.fallback(op.placeholderResId)
        }
        applyBitmapOp(op, options)
        if (op.dontAnimate) {
            options.dontAnimate()
        }
        // override runs only when both sides are set, as resize always does.
        if (op.targetWidth != null && op.targetHeight != null) {
            options.override(op.targetWidth!!, op.targetHeight!!)
        }
    }

    private fun applyBitmapOp(op: LoaderOptions, options: RequestOptions) {
        // The checks go in the order CENTER_CROP, CENTER_INSIDE, FIT_CENTER, CIRCLE_CROP and the
        // first set bit wins; the builders leave a single bit, and 0 applies no scaling.
        if (op.scaleType and LoaderOptions.CENTER_CROP != 0) {
            options.centerCrop()
        } else if (op.scaleType and LoaderOptions.CENTER_INSIDE != 0) {
            options.centerInside()
        } else if (op.scaleType and LoaderOptions.FIT_CENTER != 0) {
            options.fitCenter()
        } else if (op.scaleType and LoaderOptions.CIRCLE_CROP != 0) {
            options.circleCrop()
        }
        if (op.cornerRadius != null) {
            val radius: CornerRadius = op.cornerRadius!!
            // Radii are passed in the order left-top, right-top, left-bottom, right-bottom.
            options.transform(
                RoundCornerTransformation(
                    radius.leftTop,
                    radius.rightTop,
                    radius.leftBottom,
                    radius.rightBottom
                )
            )
        }
    }

    override fun clearMemoryCache(context: Context) {
        // Glide expects memory clearing on the main thread.
        Glide.get(context).clearMemory()
    }

    override fun clearDiskCache(context: Context) {
        // Glide requires disk clearing off the main thread, so it is queued as a runnable.
        ThreadPoolManager.getInstance().handlerRunnable({
            Glide.get(context).clearDiskCache()
        }, false)
    }
}
