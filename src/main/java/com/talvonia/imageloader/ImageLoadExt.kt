/*
 * ImageView extension shortcuts that forward directly to ImageLoadUtil with the receiver as the
 * target view. Blank-URL fallback, default images and radius handling all happen there.
 */
package com.talvonia.imageloader

import android.widget.ImageView

fun ImageView.loadImg(url: String?) {
    // Goes to the lowercase loadimg, which loads with radius 0, meaning no rounding or crop.
    ImageLoadUtil.loadimg(this, url)
}

fun ImageView.loadImg(url: String?, radius: Int) {
    ImageLoadUtil.loadImg(this, url, radius)
}

fun ImageView.loadImgForSquare(url: String?, radius: Int) {
    ImageLoadUtil.loadImgForSquare(this, url, radius)
}

fun ImageView.loadImg(url: String?, defaultResId: Int, radius: Int) {
    ImageLoadUtil.loadImg(this, url, defaultResId, radius)
}

fun ImageView.loadImgAsBitmap(url: String?) {
    ImageLoadUtil.loadImgAsBitmap(this, url)
}

fun ImageView.loadImgAsBitmap(url: String?, defaultResId: Int) {
    ImageLoadUtil.loadImgAsBitmap(this, url, defaultResId)
}

fun ImageView.loadImgForRoundImg(resId: Int) {
    ImageLoadUtil.loadImgForRoundImg(this, resId)
}
