/*
 * Holds three mutable login strings, each starting empty, and copies them field by field into a
 * new instance.
 */
package cn.com.talvonia.gstandard.activity.login.router

class XtqmLoginBean {
    var nsrsbh = ""
    var sjhm = ""
    var pin = ""

    fun copy(): XtqmLoginBean {
        val result = XtqmLoginBean()
        result.nsrsbh = this.nsrsbh
        result.sjhm = this.sjhm
        result.pin = this.pin
        return result
    }
}
