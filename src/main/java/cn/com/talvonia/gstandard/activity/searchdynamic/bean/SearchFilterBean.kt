/*
 * Holds one search filter as a mutable name and id pair.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.bean

data class SearchFilterBean(var name: String, var id: String) {

}
