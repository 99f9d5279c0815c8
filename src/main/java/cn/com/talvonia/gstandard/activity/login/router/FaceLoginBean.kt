/*
 * Mutable holder for a single identity string, empty until assigned.
 */
package cn.com.talvonia.gstandard.activity.login.router

class FaceLoginBean {
    var identity = ""
}
