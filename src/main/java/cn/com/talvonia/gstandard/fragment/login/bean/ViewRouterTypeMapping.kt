/*
 * Serializable, read-only pair linking a display text to a router type string.
 */
package cn.com.talvonia.gstandard.fragment.login.bean

import java.io.Serializable

class ViewRouterTypeMapping(val text:String,val routerType:String) : Serializable{
}
