/*
 * View contract that receives status messages and the finished signature image path.
 */
package cn.com.talvonia.signature.signature.define

interface IViewSignature {

    /*****
     * desc:暴露方法
     */
    fun result(msg:String,success:Boolean)

    fun onComplete(path:String)//结果
}
