package cn.com.talvonia.smganalytics.winwin.request.bean

/**
 * 17winv2 埋点新的上传bean
 */
data class Analytics17WinNewBean(var newEventApp:String,var gatherEnd:String,var deviceId:String,var userUuid:String,
                                 var data:List<Analytics17WinBizNewBean>,var extra:Map<String,String?>?,var deviceType:String,
                                 var deviceModel:String,var gatherAppName:String,var adid:String, var deviceBrand:String,var system:String,
                                 var network:String,var operator:String,var platform:String="Android",var sdkVersion:String,
                                 var appVersion:String,var sendTime:String,var screenPx:String,var customData: List<Any>? = null)
