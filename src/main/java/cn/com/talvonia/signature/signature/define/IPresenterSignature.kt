/*
 * Presenter contract for the signature screen: it parses the arguments bundle, takes a submitted
 * bitmap with the pad's size, uploads a signature image with its request parameters, and reports a
 * message with a success flag.
 */
package cn.com.talvonia.signature.signature.define

import android.graphics.Bitmap
import android.os.Bundle

interface IPresenterSignature {

    /*****
     * desc:对外暴露方法
     */
    fun iSubmitClick(bitmap: Bitmap,viewWidth:Int,viewHeight:Int)//提交点击


    fun iUploadSignature( fileName:String,path:String,token:String,time:String,ywlx:String,key:String)//上传签名图片

    fun iPraseBundle(data: Bundle?)//解析参数

    /*****
     * desc:暴露方法
     */
    fun result(msg:String,success:Boolean)//结果
}
