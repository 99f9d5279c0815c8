/*
 * Holds nullable access ID and key pairs for three device-vendor push channels, passed through
 * initPush to the selected backend.
 */
package cn.com.talvonia.smgpush

data class MobileBrandConfigBean(
    /**
     * 华为AccessID
     */
    var hwAccessId: String?,
    /**
     * 华为AccessKey
     */
    var hwAccessKey: String?,
    /**
     *小米AccessID
     */
    var miAccessId: String?,
    /**
     *小米AccessKey
     */
    var miAccessKey: String?,
    /**
     *魅族AccessID
     */
    var mzAccessId: String?,
    /**
     *魅族AccessKey
     */
    var mzAccessKey: String?
)
