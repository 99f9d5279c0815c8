/*
 * Rounds the corners of a bitmap for Glide, with its own radius for each corner. It fills a
 * rounded-rectangle path, painted with a shader of the source image, on a pooled ARGB_8888 bitmap
 * of the same size. The four radii fix an id string whose bytes feed the disk cache key. equals
 * and hashCode compare the same four radii, so instances with equal radii count as one
 * transformation.
 */
package com.talvonia.imageloader.glide.transformation

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

/**
 * description:圆角转换
 */
class RoundCornerTransformation : BitmapTransformation {
    /**
     * Built in the constructor from the package prefix followed by the four radii in constructor
     * order. For example, radii 8, 8, 0, 0 end the id with "8,8,0,0".
     */
    private val id: String
    private val idBytes: ByteArray
    private val leftTop: Int
    private val rightTop: Int
    private val leftBottom: Int
    private val rightBottom: Int

    /**
     * 构造函数
     *
     * @param leftTop     leftTop
     * @param rightTop    rightTop
     * @param leftBottom  leftBottom
     * @param rightBottom rightBottom
     */
    constructor(
            leftTop: Int,
            rightTop: Int,
            leftBottom: Int,
            rightBottom: Int
    ) {
        this.leftTop = leftTop
        this.rightTop = rightTop
        this.leftBottom = leftBottom
        this.rightBottom = rightBottom
        id = "com.talvonia.imageloader.glide.transformation" + leftTop + "," + rightTop + "," + leftBottom + "," + rightBottom
        idBytes = id.toByteArray(Key.CHARSET)
    }

    /**
     * The output keeps the source's own width and height.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val bitmap = pool[width, height, Bitmap.Config.ARGB_8888]
        // Marks the bitmap as having alpha so the cut-off corners are treated as see-through.
        bitmap.setHasAlpha(true)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        // The target has the same size as the source, so each pixel inside the path takes the
        // source pixel at the same coordinates.
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // addRoundRect reads x,y pairs clockwise from top-left: top-left, top-right, bottom-right,
        // then bottom-left. That is why leftBottom comes last. Equal x and y in each pair give
        // circular arcs, so radii 20, 20, 0, 0 round only the top edge.
        val radii = floatArrayOf(leftTop.toFloat(), leftTop.toFloat(), rightTop.toFloat(), rightTop.toFloat(), rightBottom.toFloat(), rightBottom.toFloat(), leftBottom.toFloat(), leftBottom.toFloat())
        val path = Path()
        path.addRoundRect(rect, radii, Path.Direction.CW)
        canvas.drawPath(path, paint)
        return bitmap
    }

    override fun equals(other: Any?): Boolean {
        val that: RoundCornerTransformation = other as? RoundCornerTransformation ?: return false
        return leftTop == that.leftTop && rightTop == that.rightTop && leftBottom == that.leftBottom && rightBottom == that.rightBottom
    }

    override fun hashCode(): Int {
        // Equal radii give both an equal id and an equal sum, so the hash agrees with equals.
        return id.hashCode() + leftTop + rightTop + leftBottom + rightBottom
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Only the id bytes are hashed, and the id spells out all four radii, so any change of
        // radius changes the cache key.
        messageDigest.update(idBytes)
    }
}
