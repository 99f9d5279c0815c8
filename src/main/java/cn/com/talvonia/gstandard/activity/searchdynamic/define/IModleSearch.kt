package cn.com.talvonia.gstandard.activity.searchdynamic.define

/**
 * Model side of the search page: fetches the hot search keys.
 */
interface IModleSearch {

    fun iGetSearchHotKey()
}
