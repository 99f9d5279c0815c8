/*
 * Reports a finished signature's image path, or a cancellation.
 */
package cn.com.talvonia.signature.signature

interface OnSignatureCallback {

    fun onCompleted(imgPath:String?)

    fun onCancel()
}
