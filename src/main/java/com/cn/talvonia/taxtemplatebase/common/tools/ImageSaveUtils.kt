/*
 * Saves an image as a JPEG in the shared DCIM/Camera folder and reports the outcome through
 * ISaveImageResult. The URL overload loads a bitmap with Glide and passes it to the bitmap
 * overload. That overload asks TaxPermissionsUtils for storage read and write permission: once it
 * is granted it calls saveImageToGallery, and a denial reports failure. The context must be an
 * Activity, because it is cast to one for the permission check.
 */
package com.cn.talvonia.taxtemplatebase.common.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

 class ImageSaveUtils {
     companion object {
         /**
          * Only onResourceReady is overridden, so nothing is reported to iSaveImageResult if Glide
          * fails to load the URL.
          */
         fun saveImage(context: Context, url:String,iSaveImageResult:ISaveImageResult){
             Glide.with(context)
                 .asBitmap()
                 .load(url)
                 .into(object :SimpleTarget<Bitmap>(){
                     override fun onResourceReady(
                         resource: Bitmap,
                         transition: Transition<in Bitmap>?
                     ) {
                         saveImage(context,resource,iSaveImageResult)
                     }
                 })
         }

         fun saveImage(context:Context,bmp:Bitmap,iSaveImageResult:ISaveImageResult){
             //获取手机读取SD卡权限,权限判断后再保存图片
             var mPermissionList = arrayOf<String>(
                    "android.permission.READ_EXTERNAL_STORAGE",
                 "android.permission.WRITE_EXTERNAL_STORAGE"
             )
             TaxPermissionsUtils.getInstance().chekPermissions(context as Activity,mPermissionList,object :
                 TaxPermissionsUtils.IPermissionsResult{
                 override fun passPermissons() {

                     if(ImageSaveUtils.saveImageToGallery(context,bmp)){
                         iSaveImageResult.saveSuccess()
                     }else{
                         iSaveImageResult.saveFail()
                     }

                 }

                 override fun forbitPermissons() {
                     iSaveImageResult.saveFail()
                 }
             })

         }

        /**
         * Returns true only when the JPEG compress succeeded; an IOException while opening or
         * writing the file is printed and yields false.
         */
        fun saveImageToGallery(context: Context,bmp: Bitmap):Boolean{
            val storePath =
                Environment.getExternalStorageDirectory().absolutePath + File.separator + "DCIM/Camera"
            val appDir = File(storePath)
            if (!appDir.exists()) {
                appDir.mkdir()

            }
            // Files are named by the current time in milliseconds followed by .jpg.
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            val file = File(appDir, fileName)
            try {
                val fos = FileOutputStream(file)
                //通过io流的方式来压缩保存图片
                val isSuccess = fos.use {
                    val compressed = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos)
                    fos.flush()
                    compressed
                }

                val uri = Uri.fromFile(file)

                //保存图片后发送广播通知更新数据库
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                return if (isSuccess) {
                    true
                } else {
                    false
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return false
        }
    }

    /**
     * Receives the save outcome: saveSuccess after a successful compress, and saveFail after a
     * permission denial or a failed write.
     */
    interface ISaveImageResult {
        fun saveSuccess()

        fun saveFail()
    }
}
