/*
 * Shrinks a drawn signature bitmap to a set height, saves it as sign.png in the cache directory
 * and hands the saved path to the view. Call iPraseBundle first: it reads the target height, with
 * 180 as the default, and deletes any earlier file. iSubmitClick then resizes, saves, recycles and
 * reports; the upload and result callbacks do nothing.
 */
package cn.com.talvonia.signature.signature.fragment

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Bundle

import cn.com.talvonia.signature.signature.define.IPresenterSignature
import cn.com.talvonia.signature.signature.define.IViewSignature

import com.app.baseframework.util.BitmapUtil
import com.app.baseframework.util.FileUtil

internal class PresenterSignatureImp(private val mView: IViewSignature, private val cachePath: String) : IPresenterSignature {
    private val fileName = "sign.png"
    private val signatureFilePath by lazy {
        cachePath + "/"
    }

    private var resultBitmapHeight = 180

    override fun iPraseBundle(data: Bundle?) {
        resultBitmapHeight = data?.getInt(SIGNATURE_KEY_PIC_HEIGHT, 180) ?: 180
        FileUtil.deleteFile(signatureFilePath + fileName)
    }

    override fun iSubmitClick(bitmap: Bitmap, viewWidth: Int, viewHeight: Int) {
        val newHeight = resultBitmapHeight
        // Width keeps the view's aspect ratio: a 600x300 view at height 180 gives 600*180/300 =
        // 360. Integer division truncates, and a viewHeight of zero throws.
        val newWidth = viewWidth * newHeight / viewHeight

        val img = ThumbnailUtils.extractThumbnail(bitmap, newWidth, newHeight)

        BitmapUtil.saveImageToLocal(img, fileName, signatureFilePath)
        img.recycle()
        mView.onComplete(signatureFilePath + fileName)
    }

    override fun iUploadSignature(fileName: String, path: String, token: String, time: String, ywlx: String, key: String) {


    }

    override fun result(msg: String, success: Boolean) {
    }

}
