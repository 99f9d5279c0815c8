/*
 * Runs a search screen over dynamic layout items. On create it loads saved history and the filter
 * map, then asks the presenter for hot keys, which come back through iGetSearchHotKeySuccess.
 * Several actions route into doSearch: the keyboard search action, a history tag, the clear and
 * cancel buttons, and a filter pick. doSearch saves the query, filters currentSearchData into the
 * list the adapter shares, and switches between results, the empty state and the history and hot
 * panels. Tapping a result or a hot tag logs an analytics event and hands the item to
 * GStandardManager.dynamicClick. initView must run before initData, because initData writes to
 * views that initView looks up.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.imps

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.activity.searchdynamic.adapter.SearchDynamicRvAdapter
import cn.com.talvonia.gstandard.activity.searchdynamic.define.IViewSearch
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.preferences.PreferencesStandardManager
import cn.com.talvonia.gstandard.common.utils.MyDynamicAllUtil
import cn.com.talvonia.gstandard.common.utils.Pinyin4jUtil
import cn.com.talvonia.gstandard.common.utils.handleChineseText
import cn.com.talvonia.gstandard.common.view.popupwindow.PopupDataBean
import cn.com.talvonia.gstandard.common.view.popupwindow.PopupFilterOptions
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import com.app.baseframework.util.DensityUtil
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.nex3z.flowlayout.FlowLayout
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/standardsearch/newsearchdynamic")
class StandardNewSearchDynamicActivity : AppBaseActivity(), IViewSearch {
    /**
     * Filled in initData with the non-empty item names of the search data read from disk.
     */
    private val searchFind = ArrayList<String>()
    /**
     * Holds the last hot keys from the presenter and stays null until the success callback;
     * doSearch checks it to decide whether to show the hot panel again when the query is cleared.
     */
    private var hotKeys: List<DynamicLayoutContentBean>? = null
    var adapter: SearchDynamicRvAdapter? = null
    /**
     * initView passes this same instance to the adapter, so doSearch clears and refills it in
     * place; assigning a new list here would leave the adapter on the old one.
     */
    var dynamicLayoutContentBeanListSearch: ArrayList<DynamicLayoutContentBean> = ArrayList()
    /**
     * Lazy, so the presenter is built on first use, which is the iGetSearchHotKey call at the end
     * of onCreate.
     */
    private val mPresenter: PresenterSearchImps by lazy {
        PresenterSearchImps(this)
    }
    private lateinit var search_dynamic_filter: TextView
    private lateinit var search_dynamic_ev: EditText
    private lateinit var search_dynamic_clear: View
    private lateinit var search_dynamic_cancel: View
    private lateinit var search_dynamic_result_rv: RecyclerView
    private lateinit var iv_search_dinamic_filter: ImageView
    private lateinit var ll_flowlayout_container: View
    private lateinit var search_dynamic_history: View
    private lateinit var search_dynamic_hot: View
    private lateinit var search_dynamic_result_tit: TextView
    private lateinit var search_detail_empty_iv: View
    private lateinit var search_detail_empty_tv: View
    private lateinit var id_flowlayout_history: FlowLayout
    private lateinit var id_flowlayout_hot: FlowLayout
    /**
     * Popup rows, built once from the filterOptionsMap keys on the first showFilterOption and
     * reused after that.
     */
    private var filterOptionsData: List<PopupDataBean>? = null
    /**
     * Maps each filter label to the items it covers; the popup shows its keys, and picking one
     * swaps currentSearchData to that key's list.
     */
    private lateinit var filterOptionsMap: Map<String, List<DynamicLayoutContentBean>>
    /**
     * The pool that doSearch filters; it starts as the list under the default key and changes with
     * each filter pick.
     */
    private lateinit var currentSearchData: List<DynamicLayoutContentBean>
    private lateinit var mInflater: LayoutInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_search_dynamic_standard)
        mInflater = LayoutInflater.from(this)
        initView()
        initData()
        // The result arrives later through iGetSearchHotKeySuccess or iGetSearchHotKeyFailure.
        mPresenter.iGetSearchHotKey()
    }

    override fun iGetSearchHotKeySuccess(hotKeys: List<DynamicLayoutContentBean>) {
        this.hotKeys = hotKeys
        // The callback may arrive after the screen is closing; the view update is skipped then,
        // but hotKeys is still stored.
        if (!isFinishing && !isDestroyed) {
            updateHotSearch(hotKeys)
        }
    }

    override fun iGetSearchHotKeyFailure() {

    }

    private fun initData() {
        val myDynamicAllUtil = MyDynamicAllUtil()
        for (tem in myDynamicAllUtil.getLayoutSearchDataInDisk()) {
            if (!TextUtils.isEmpty(tem.itemName)) {
                searchFind.add(tem.itemName)
            }
        }
        updateHistorySearch()
        filterOptionsMap = myDynamicAllUtil.getFilterOptionsMap()
        // Falls back to an empty list when the map has no entry for the default key, so every
        // search then shows the empty state.
        currentSearchData = filterOptionsMap["\u5168\u90e8"] ?: ArrayList()
    }

    private fun saveHistory(text: String) {
        // The new query goes to the front, so the stored list is newest first, and trimming after
        // the add drops the oldest entry and any older copy of the same text. Example: [b, a, c,
        // d, e] plus a becomes [a, b, a, c, d, e] and is saved as [a, b, c, d, e].
        val historyList = PreferencesStandardManager.getInstance().searchHistoryListV1
        historyList.add(0, text)
        PreferencesStandardManager.getInstance().searchHistoryListV1 =
            takeWithDuplicateRemoval(historyList, 5)
    }

    /**
     * 去重 + 数量提取
     */
    private fun takeWithDuplicateRemoval(list: List<String>, num: Int): List<String> {
        // tempSet.add returns false for a value already seen, so only the first occurrence is kept
        // and the order of first appearance is preserved.
        val tempSet = mutableSetOf<String>()
        val newList = mutableListOf<String>()
        list.forEach {
            if (tempSet.add(it)) {
                newList.add(it)
            }
        }
        // subList returns a view backed by newList rather than a separate copy.
        return if (newList.size > num) {
            newList.subList(0, num)
        } else {
            newList
        }
    }

    private fun doSearch(text: String) {
        // The keyboard is hidden for both empty and non-empty queries.
        closeKeyBord(search_dynamic_ev, applicationContext)
        if (!TextUtils.isEmpty(text)) {
            saveHistory(text)
            ll_flowlayout_container.visibility = View.GONE
            search_dynamic_history.visibility = View.GONE
            search_dynamic_hot.visibility = View.GONE
            search_dynamic_result_rv.visibility = View.VISIBLE
            search_dynamic_result_tit.visibility = View.VISIBLE
            // Results are rebuilt from scratch on every search.
            dynamicLayoutContentBeanListSearch.clear()
            // When a listener is installed it replaces the built-in matching completely and
            // receives the pool for the active filter.
            val interceptListener = GStandardManager.searchInterceptListener
            if (interceptListener != null) {
                val dynamicList = interceptListener.intercept(text, currentSearchData)
                dynamicLayoutContentBeanListSearch.addAll(dynamicList)
            } else {
                val dynamicList = currentSearchData.filter { dynamicLayoutContentBean ->
                    val name = dynamicLayoutContentBean.itemName
                    // A plain substring match on the name is tried first, and pinyin is computed
                    // only for names that fail it.
                    when {
                        TextUtils.isEmpty(name) -> {
                            false
                        }
                        name.contains(text) -> {
                            true
                        }

                        else -> {
                            // match on full pinyin, then on pinyin initials
                            val key = Pinyin4jUtil.getPingYin(text)
                            val pingYin = Pinyin4jUtil.getPingYin(name)
                            pingYin.contains(key) || Pinyin4jUtil.getFirstSpellPinYin(name).contains(key)
                        }
                    }
                }
                dynamicLayoutContentBeanListSearch.addAll(dynamicList)
            }
            // The adapter gets the query text after the list has been refilled.
            adapter?.notifiwithstr(text)

            // An empty result swaps the list for the empty image and text, while the result title
            // stays visible.
            if (dynamicLayoutContentBeanListSearch.isEmpty()) {
                search_dynamic_result_rv.visibility = View.GONE
                search_detail_empty_iv.visibility = View.VISIBLE
                search_detail_empty_tv.visibility = View.VISIBLE
            } else {
                search_dynamic_result_rv.visibility = View.VISIBLE
                search_detail_empty_iv.visibility = View.GONE
                search_detail_empty_tv.visibility = View.GONE
            }

        } else {
            // An empty query returns to the landing state; history is read again from storage, so
            // a query saved earlier shows up, and the hot panel returns only if hot keys have
            // loaded.
            ll_flowlayout_container.visibility = View.VISIBLE
            updateHistorySearch()
            if (!hotKeys.isNullOrEmpty()) {
                search_dynamic_hot.visibility = View.VISIBLE
            }
            search_dynamic_result_tit.visibility = View.GONE
            search_dynamic_result_rv.visibility = View.GONE
            search_detail_empty_iv.visibility = View.GONE
            search_detail_empty_tv.visibility = View.GONE
        }
    }

    private fun updateHistorySearch() {
        // Duplicates are removed and the list is cut to 5 again on read, so the panel shows at
        // most 5 distinct entries whatever storage holds.
        val historyList =
            takeWithDuplicateRemoval(PreferencesStandardManager.getInstance().searchHistoryListV1, 5)
        if (historyList.isEmpty()) {
            search_dynamic_history.visibility = View.GONE
        } else {
            search_dynamic_history.visibility = View.VISIBLE
            // Tags are rebuilt on each call, so repeated refreshes do not stack copies.
            id_flowlayout_history.removeAllViews()
            historyList.forEach {
                val view = mInflater.inflate(R.layout.search_label_tv_standard, id_flowlayout_history, false) as TextView
                val name = it
                // The label text goes through handleChineseText with 15, while the click handler
                // below still uses the full name.
                view.text = handleChineseText(name, 15)
                // Tapping a tag fills the field with the full text, puts the cursor at its end and
                // runs the search directly.
                view.setOnClickListener { v: View? ->
                    search_dynamic_ev.setText(name)
                    search_dynamic_ev.setSelection(name.length)
                    doSearch(name)
                }
                id_flowlayout_history.addView(view)
            }
        }
    }

    private fun updateHotSearch(data: List<DynamicLayoutContentBean>) {
        // An empty list leaves the hot panel at whatever visibility the layout gives it.
        if (data.isEmpty()) {
            return
        } else {
            search_dynamic_hot.visibility = View.VISIBLE
            data.forEach {
                val view = mInflater.inflate(R.layout.search_label_tv_standard, id_flowlayout_hot, false) as TextView
                val name = it.itemName
                view.text = handleChineseText(name, 15)
                // Hot tags open the item directly instead of running a search.
                view.setOnClickListener { v ->
                    handleMenuClick(v.context, it)
                }
                id_flowlayout_hot.addView(view)
            }
        }
    }

    override fun onBackPressed() {
        defaultBackPressed()
    }

    private fun defaultBackPressed() {
        // The keyboard is hidden before the default back handling runs.
        closeKeyBord(search_dynamic_ev, applicationContext)
        super.onBackPressed()
    }

    /**
     * 关闭键盘事件
     */
    fun closeKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }


    private fun showFilterOption() {
        // Built on first use from the map set in initData, with each key passed as both of the
        // first two PopupDataBean arguments, in the map's iteration order.
        if (filterOptionsData == null) {
            filterOptionsData = ArrayList<PopupDataBean>()
            filterOptionsMap.forEach {
                (filterOptionsData!! as ArrayList<PopupDataBean>).add(PopupDataBean(it.key, it.key, null, ""))
            }
        }
        PopupFilterOptions.show(this, filterOptionsData!!, object : PopupFilterOptions.ItemClickListener {
            // Picking a filter reruns the current field text against the new pool; if the field is
            // empty this just shows the landing panels.
            override fun onItemClicked(view: View, position: Int, data: PopupDataBean) {
                val key = data.name
                search_dynamic_filter.text = key
                currentSearchData = filterOptionsMap[key]!!
                val text = search_dynamic_ev.text.toString().trim()
                doSearch(text)
            }
        }) { popupMenu ->
            popupMenu.setLeftTriangle(true)
            // The arrow turns to -180 degrees when the popup opens and back to 0 on dismiss, each
            // over 300 ms.
            popupMenu.setDismissListener {
                iv_search_dinamic_filter.animate().rotation(0f).setDuration(300).start()
            }
            // The offset is half the measured width of the default label minus 14dp in pixels.
            // Example: a 56px label at density 2 gives 28 - 28 = 0.
            val xoff = (search_dynamic_filter.paint.measureText("\u5168\u90e8") / 2 - DensityUtil.dp2px(14f))
            popupMenu.showAsDropDown(search_dynamic_filter, xoff.toInt(), 0)
        }
        iv_search_dinamic_filter.animate().rotation(-180f).setDuration(300).start()
    }

    private fun initView() {
        search_dynamic_ev = findViewById(R.id.search_dynamic_ev)
        search_dynamic_filter = findViewById(R.id.search_dynamic_filter)
        search_dynamic_clear = findViewById(R.id.search_dynamic_clear)
        search_dynamic_cancel = findViewById(R.id.search_dynamic_cancel)
        search_dynamic_result_rv = findViewById(R.id.search_dynamic_result_rv)
        iv_search_dinamic_filter = findViewById(R.id.iv_search_dinamic_filter)
        search_dynamic_hot = findViewById(R.id.search_dynamic_hot)
        ll_flowlayout_container = findViewById(R.id.ll_flowlayout_container)
        search_dynamic_history = findViewById(R.id.search_dynamic_history)
        search_dynamic_result_tit = findViewById(R.id.search_dynamic_result_tit)
        search_detail_empty_iv = findViewById(R.id.search_detail_empty_iv)
        search_detail_empty_tv = findViewById(R.id.search_detail_empty_tv)
        id_flowlayout_history = findViewById(R.id.id_flowlayout_history)
        id_flowlayout_hot = findViewById(R.id.id_flowlayout_hot)

        search_dynamic_filter.text = "\u5168\u90e8"
        search_dynamic_filter.setOnClickListener {
            showFilterOption()
        }

        search_dynamic_clear.setOnClickListener {
            // Clearing runs doSearch with an empty string, which brings back the history and hot
            // panels.
            search_dynamic_ev.setText("")
            search_dynamic_ev.setSelection(0)
            doSearch(search_dynamic_ev.text.toString().trim())
        }

        search_dynamic_cancel.setOnClickListener {
            // Cancel closes the screen when the field is already empty; otherwise it acts like the
            // clear button.
            if (TextUtils.isEmpty(search_dynamic_ev.text)) {
                this@StandardNewSearchDynamicActivity.onBackPressed()
            } else {
                search_dynamic_ev.setText("")
                search_dynamic_ev.setSelection(0)
                doSearch(search_dynamic_ev.text.toString().trim())
            }
        }

        search_dynamic_ev.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val s = search_dynamic_ev.text.toString().trim()
                doSearch(s)
            }
            // Returning false does not consume the action, so default editor handling still runs.
            false
        }

        // The adapter shares dynamicLayoutContentBeanListSearch, so it displays whatever doSearch
        // puts into that list.
        adapter = SearchDynamicRvAdapter(this, dynamicLayoutContentBeanListSearch)
        search_dynamic_result_rv.layoutManager = LinearLayoutManager(this)
        search_dynamic_result_rv.adapter = adapter
        adapter?.setOnclickliseer(object : SearchDynamicRvAdapter.MyInter {
            override fun testStr(view: View, layoutContentBean: DynamicLayoutContentBean) {
                handleMenuClick(view.context, layoutContentBean)
            }
        })
    }

    private fun handleMenuClick(context: Context, layoutContentBean: DynamicLayoutContentBean) {
        // Logs gstandard_click_search with the item name and ID before passing the click to
        // GStandardManager.
        val map: MutableMap<String, String> = HashMap()
        map["itemName"] = layoutContentBean.itemName
        map["itemID"] = layoutContentBean.getItemID()
        SMGAnalyticsManager.onEvent(context, "gstandard_click_search", map)

        GStandardManager.dynamicClick(context, layoutContentBean)
    }

}
