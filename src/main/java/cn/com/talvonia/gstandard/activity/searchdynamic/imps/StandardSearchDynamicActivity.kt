/*
 * Runs a search screen over dynamic layout items. onCreate binds the views and asks the presenter
 * for hot keys. Either presenter callback then runs initdata, which loads history, hot keys and
 * disk data, and then initview, which wires the listeners, chips and adapter. Typing, chip taps
 * and the IME search action all lead to searchDynamic. It refills
 * dynamicLayoutContentBeanListSearch, the list the adapter shares, and switches between the
 * history, result and empty views. Only one latest query is persisted, through
 * PreferencesStandardManager, and it is shown as the first chip.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.imps

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.activity.searchdynamic.adapter.SearchDynamicRvAdapter
import cn.com.talvonia.gstandard.activity.searchdynamic.bean.SearchHotKeyBean
import cn.com.talvonia.gstandard.activity.searchdynamic.define.IViewSearch
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.preferences.PreferencesStandardManager
import cn.com.talvonia.gstandard.common.utils.MyDynamicAllUtil
import cn.com.talvonia.gstandard.common.view.FlowLayout

import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Registered with ARouter under this path, so the screen can be opened by path instead of by
 * class.
 */
@Route(path = "/standardsearch/searchdynamic")
class StandardSearchDynamicActivity : AppBaseActivity(), IViewSearch {

    /**
     * The text watcher added in initview runs searchDynamic with the trimmed text after every
     * change to this field.
     */
    lateinit internal var search_dynamic_ev: EditText
    lateinit private var search_dynamic_history: View
    lateinit private var search_dynamic_result_rv: RecyclerView
    lateinit private var search_dynamic_result_tit: View

    lateinit private var search_detail_empty_iv: View
    lateinit private var search_detail_empty_tv: View

    lateinit private var search_dynamic_filter: TextView
    lateinit private var ll_search_dynamic_filter: View

    lateinit private var search_dynamic_clear: View
    lateinit private var search_dynamic_cancel: View

    lateinit private var id_flowlayout: FlowLayout
    lateinit private var id_flowlayout_find: FlowLayout

    var mInflater: LayoutInflater? = null

    var adapter: SearchDynamicRvAdapter? = null
    /**
     * Set to true only at the end of initdata. Until then, searchDynamic treats every key as empty
     * and shows only the history area.
     */
    var hasgetdynamic = false

    /**
     * Replaced wholesale from disk in initdata. It is the source that every search filters.
     */
    var dynamicLayoutContentBeanList: ArrayList<DynamicLayoutContentBean> = ArrayList()
    /**
     * The adapter holds this same instance. searchDynamic clears and refills it in place, so
     * reassigning it would leave the adapter showing a stale list.
     */
    var dynamicLayoutContentBeanListSearch: ArrayList<DynamicLayoutContentBean> = ArrayList()

    /**
     * Stays null when the hot key request fails. searchHot then holds at most the saved latest
     * query.
     */
    var hotKeys: List<DynamicLayoutContentBean>? = null

    /**
     * Chips for the history flow layout. When a latest query is saved, it comes first with
     * isHistory true.
     */
    lateinit var searchHot: ArrayList<SearchHotKeyBean>
    /**
     * Item names for the find flow layout, taken from disk search data. Blank names are skipped.
     */
    lateinit var searchFind: ArrayList<String>


    /**
     * Built lazily on first use in onCreate, with this activity as its view.
     */
    private val mPresenter:PresenterSearchImps by lazy {
        PresenterSearchImps(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_dynamic_standard)
        search_dynamic_ev = findViewById<EditText>(R.id.search_dynamic_ev)
        search_dynamic_history = findViewById(R.id.search_dynamic_history)
        search_dynamic_result_rv = findViewById(R.id.search_dynamic_result_rv)
        search_dynamic_result_tit = findViewById(R.id.search_dynamic_result_tit)
        search_detail_empty_iv = findViewById(R.id.search_detail_empty_iv)
        search_detail_empty_tv = findViewById(R.id.search_detail_empty_tv)
        search_dynamic_filter = findViewById(R.id.search_dynamic_filter)
        ll_search_dynamic_filter = findViewById(R.id.ll_search_dynamic_filter)
        search_dynamic_clear = findViewById(R.id.search_dynamic_clear)
        search_dynamic_cancel = findViewById(R.id.search_dynamic_cancel)

        id_flowlayout = findViewById(R.id.id_flowlayout)
        id_flowlayout_find = findViewById(R.id.id_flowlayout_find)

        mInflater = LayoutInflater.from(this)

        // These must exist before the callbacks, because initdata appends to searchFind.
        searchFind = ArrayList()
        searchHot = ArrayList()

        // The rest of setup waits for iGetSearchHotKeySuccess or iGetSearchHotKeyFailure.
        mPresenter.iGetSearchHotKey()

    }


    /**
     * Hot keys are stored before initdata, because updateSearchHotData reads them there.
     */
    override fun iGetSearchHotKeySuccess(hotKeys: List<DynamicLayoutContentBean>) {
        this.hotKeys = hotKeys
        initdata()
        initview()
    }

    /**
     * Same setup as success, but hotKeys stays null. The order matters: initview builds chips and
     * the adapter from lists that initdata fills.
     */
    override fun iGetSearchHotKeyFailure() {
        initdata()
        initview()
    }

    /**
     * 搜索框 查询
     * @param key
     */
    internal fun searchDynamic(key: String) {
        //  闭合键盘
        closeKeyBord(search_dynamic_ev, this)
        //  键盘关闭后 光标移动末尾
        search_dynamic_ev.setSelection(key.length)
        // With data not yet loaded or an empty key, the result and empty views are hidden and the
        // history chips are redrawn. initflow shows the history area only if searchHot is
        // non-empty.
        if (!hasgetdynamic || TextUtils.isEmpty(key)) {
            initflow()
            search_dynamic_result_tit.visibility = View.GONE
            search_dynamic_result_rv.visibility = View.GONE
            search_detail_empty_iv.visibility = View.GONE
            search_detail_empty_tv.visibility = View.GONE

        } else {
            search_dynamic_history.visibility = View.GONE
            search_dynamic_result_rv.visibility = View.VISIBLE
            search_dynamic_result_tit.visibility = View.VISIBLE

            dynamicLayoutContentBeanListSearch.clear()
            // A registered interceptor receives the key and the full list, and its result fully
            // replaces the default filter.
            val searchInterceptor = GStandardManager.searchInterceptListener
            if (searchInterceptor != null) {
                val list = searchInterceptor.intercept(key, dynamicLayoutContentBeanList)
                dynamicLayoutContentBeanListSearch.addAll(list)

            } else {
                // Default matching is a case-sensitive substring test on itemName, skipping blank
                // names. For example, key "ab" matches "xabc" but not "AB".
                dynamicLayoutContentBeanListSearch.addAll(dynamicLayoutContentBeanList.filter {
                    TextUtils.isEmpty(it.itemName).not() && it.itemName.contains(key)
                })
            }

            // Called after the shared list is refilled, so the adapter gets the new results along
            // with the key.
            adapter?.notifiwithstr(key)

            // No matches shows the empty image and text in place of the list. The result title
            // stays visible.
            if (dynamicLayoutContentBeanListSearch.size <= 0) {
                search_dynamic_result_rv.visibility = View.GONE
                search_detail_empty_iv.visibility = View.VISIBLE
                search_detail_empty_tv.visibility = View.VISIBLE
            } else {
                search_dynamic_result_rv.visibility = View.VISIBLE
                search_detail_empty_iv.visibility = View.GONE
                search_detail_empty_tv.visibility = View.GONE
            }
        }
    }


    private fun initdata() {
        setUpView()
        // This is the single query last saved by updateHistory.
        val historyLatest = PreferencesStandardManager.getInstance().getSearchHistoryLatest()
        updateSearchHotData(historyLatest)

        val allUtil = MyDynamicAllUtil()

        allUtil.getLayoutSearchDataInDisk().forEach {
            if (TextUtils.isEmpty(it.itemName).not()) searchFind.add(it.itemName)
        }

        // hasgetdynamic is set only after the list is assigned, so searches before this point
        // never filter a partly loaded list.
        dynamicLayoutContentBeanList = allUtil.getLayoutAllDataInDisk()
        hasgetdynamic = true
    }

    private fun setUpView() {
        openKeyBord(search_dynamic_ev, applicationContext)
    }

    /**
     * Rebuilds searchHot from scratch: the history entry first, then each hot key whose name
     * differs from it. For example, history "tax" with hot keys ["tax","fee"] gives [tax
     * (history), fee]. An exception is only printed, which can leave the list partly built.
     */
    private fun updateSearchHotData(historyLatest: String) {
        try {
            searchHot = ArrayList()
            if (TextUtils.isEmpty(historyLatest).not())
                searchHot.add(SearchHotKeyBean(historyLatest, true))
            hotKeys?.forEach {
                //查重
                if (!TextUtils.equals(historyLatest, it.itemName)) {
                    searchHot.add(SearchHotKeyBean(it.itemName))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Empty keys are ignored. Otherwise the chips are rebuilt and redrawn, the key replaces the
     * stored latest query, and the search runs.
     */
    private fun updateHistory(key: String) {
        if (TextUtils.isEmpty(key).not()) {
            updateSearchHotData(key)
            initflow()
            PreferencesStandardManager.getInstance().setSearchHistoryLatest(key)
            searchDynamic(key)
        }
    }


    override fun onBackPressed() {
        defaultBackPressed()
    }

    private fun defaultBackPressed() {
        closeSoftKeyboard()
        super.onBackPressed()
    }

    fun closeSoftKeyboard() {
        closeKeyBord(search_dynamic_ev, applicationContext)

    }

    /**
     * Forces the soft keyboard on for the field, then gives it focus.
     */
    fun openKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        mEditText.requestFocus()
    }

    fun closeKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard attached to the field's window.
        imm.hideSoftInputFromWindow(mEditText.windowToken, InputMethodManager.RESULT_UNCHANGED_SHOWN)
    }

    private fun initview() {

        search_dynamic_filter.text = "全部"
        search_dynamic_clear.setOnClickListener { _ ->
            search_dynamic_ev.setText("")
            // setText("") also fires the text watcher, so searchDynamic runs for the empty text
            // from both paths.
            searchDynamic(search_dynamic_ev.text.toString().trim())
        }
        // With an empty field this closes the screen. Otherwise it only clears the field and
        // returns to the history view.
        search_dynamic_cancel.setOnClickListener { _ ->

            if (TextUtils.isEmpty(search_dynamic_ev.text)) onBackPressed()
            else {
                search_dynamic_ev.setText("")
                searchDynamic(search_dynamic_ev.text.toString().trim())
            }
        }

        // The body is empty, but the watcher still runs searchDynamic on every text change.
        search_dynamic_ev.setTextChangeListener {
        }

        // Only the IME search action records history. Returning false leaves the event to default
        // handling.
        search_dynamic_ev.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val s = search_dynamic_ev.text.toString().trim()
                updateHistory(s)
            }
            false
        }

        initflow()
        initflowfind()

        // Starts empty, because the shared search list is filled only by searchDynamic.
        adapter = SearchDynamicRvAdapter(this, dynamicLayoutContentBeanListSearch)
        search_dynamic_result_rv.layoutManager = LinearLayoutManager(this)
        search_dynamic_result_rv.adapter = adapter
        // An item tap is passed with its view's context to GStandardManager.dynamicClick.
        adapter?.inter = object : SearchDynamicRvAdapter.MyInter {
            override fun testStr(view: View, layoutContentBean: DynamicLayoutContentBean) {
                GStandardManager.dynamicClick(view.context, layoutContentBean)
            }
        }
    }

    /**
     * Clears the old chips before adding new ones, so repeated calls never duplicate them.
     */
    private fun initflow() {
        if (searchHot.size > 0) {
            id_flowlayout.removeAllViews()
            search_dynamic_history.visibility = View.VISIBLE

            val searchHot = searchHot

            for (i in 0 until searchHot.size) {
                val tv: TextView =
                        when (!(searchHot[i].isHistory)) {
                            // Non-history entries use the plain label layout, and the history
                            // entry uses the blue one.
                            true -> mInflater?.inflate(R.layout.search_label_tv_standard, id_flowlayout, false) as TextView
                            else -> mInflater?.inflate(R.layout.search_label_blue_tv_standard, id_flowlayout, false) as TextView
                        }
                        tv.text = searchHot[i].text
                        tv.setOnClickListener {
                            // setText triggers a search through the watcher, and updateHistory
                            // then saves the tapped text as the latest query and searches again.
                            search_dynamic_ev.setText((it as AppCompatTextView).text.toString())
                            updateHistory(it.text.toString())
                        }
                id_flowlayout.addView(tv)
            }
        } else {
            id_flowlayout.removeAllViews()
            search_dynamic_history.visibility = View.GONE
        }
    }


    /**
     * Adds chips without clearing the layout first, so it is called only once, from initview.
     */
    private fun initflowfind() {
        for (i in 0 until searchFind.size) {
            val tv = mInflater?.inflate(R.layout.search_label_tv_standard, id_flowlayout_find, false) as TextView
            tv.text = searchFind[i]
            val text = tv.text.toString()
            tv.setOnClickListener {
                search_dynamic_ev.setText((it as AppCompatTextView).text.toString())
                // Find chips search without saving history.
                searchDynamic((it.text.toString()).trim())
            }
            id_flowlayout_find.addView(tv)
        }
    }

    /**
     * body receives the raw text, while searchDynamic receives the trimmed text.
     */
    fun EditText.setTextChangeListener(body: (s: String) -> Unit) {
        this.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // 输入变化后 回调并刷新搜索结果
            override fun afterTextChanged(s: Editable?) {
                body(s.toString())
                this@StandardSearchDynamicActivity.searchDynamic(s.toString().trim())
            }
        })
    }
}
