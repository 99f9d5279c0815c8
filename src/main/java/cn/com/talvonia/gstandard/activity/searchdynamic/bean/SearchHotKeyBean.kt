/*
 * Holds one hot-key text and whether it came from history, which defaults to false.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.bean

data class SearchHotKeyBean(var text: String, var isHistory: Boolean = false) {
}
