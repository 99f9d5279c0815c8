/*
 * Stores and reads the combined "all" dynamic layout in preferences as Gson JSON, and builds
 * filter options from the current dynamic data. The "all" list lives under DynamicUtil.LayoutKey
 * plus "_dynamic_layout_all", wrapped in one DynamicLayoutBean with numberInRow "1". Saving and
 * clearing both write that key. Reading falls back to the default layout data under plain
 * LayoutKey when that key holds an empty string. Search items come from the key built with
 * DATAID_SEARCH, and getFilterOptionsMap works on DynamicUtil's current list rather than on
 * preferences.
 */
package cn.com.talvonia.gstandard.common.utils

import android.text.TextUtils

import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue

import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.PreferencesUtil

/**
 * Content:     <全部动态布局的本地存储工具类> <br>
 */
class MyDynamicAllUtil {

    ////全部
    fun saveLayoutAllDataToDisk(dynamicLayoutContentBeans: List<DynamicLayoutContentBean>) {
        // The items are wrapped so that the stored JSON has the same shape that
        // getLayoutAllDataInDisk parses back.
        val dynamicLayoutBean = DynamicLayoutBean()
        dynamicLayoutBean.items = dynamicLayoutContentBeans
        dynamicLayoutBean.numberInRow = "1"
        PreferencesUtil.putString(DynamicUtil.LayoutKey + "_" + LayoutKeyAll, JsonUtil.getJsonStringByGson(dynamicLayoutBean))
    }

    fun clearLayoutAllDataInDisk() {
        // Writing an empty string, rather than removing the key, is what makes the next
        // getLayoutAllDataInDisk rebuild from the default layout data.
        PreferencesUtil.putString(DynamicUtil.LayoutKey + "_" + LayoutKeyAll, "")
    }

    fun getLayoutAllDataInDisk(): ArrayList<DynamicLayoutContentBean> {
        var dynamicLayoutContentBeanList = ArrayList<DynamicLayoutContentBean>()
        val data: String = PreferencesUtil.getString(DynamicUtil.LayoutKey + "_" + LayoutKeyAll, "")
        if (TextUtils.isEmpty(data)) {
            //全部内容为空，加载默认
            val defaultData: String = PreferencesUtil.getString(DynamicUtil.LayoutKey, "")
            if (!TextUtils.isEmpty(defaultData)) {
                val dynamicLayoutBeanList = JsonUtil.getClazzByGson(defaultData, DynamicLayoutBean::class.java) as List<DynamicLayoutBean>
                // Items of every stored layout are flattened into one list in stored order;
                // layouts with null or empty items add nothing.
                for (dynamicLayoutBean in dynamicLayoutBeanList) {
                    val dynamicLayoutContentBeans = dynamicLayoutBean.getItems()
                    if (dynamicLayoutContentBeans != null && dynamicLayoutContentBeans!!.size > 0) {
                        dynamicLayoutContentBeanList.addAll(dynamicLayoutContentBeans!!)
                    }
                }
            }
        } else {
            val dynamicLayoutBean = JsonUtil.getClazzByGson(data, DynamicLayoutBean::class.java) as DynamicLayoutBean
            dynamicLayoutContentBeanList = dynamicLayoutBean.getItems() as ArrayList<DynamicLayoutContentBean>
        }
        // The result is always written back, so later reads take the stored branch. When the
        // default data was also empty, an empty list is saved, and the default data is not read
        // again until clearLayoutAllDataInDisk runs.
        saveLayoutAllDataToDisk(dynamicLayoutContentBeanList)
        return dynamicLayoutContentBeanList
    }

    fun getLayoutSearchDataInDisk(): ArrayList<DynamicLayoutContentBean> {
        val data: String = PreferencesUtil.getString(DynamicUtil.LayoutKey + "_" + GStandardConstantValue.DATAID_SEARCH, "")
        val dynamicLayoutContentBeans = ArrayList<DynamicLayoutContentBean>()
        val dynamicLayoutBean = JsonUtil.getClazzByGson(data, DynamicLayoutBean::class.java) as DynamicLayoutBean?
        if (dynamicLayoutBean != null) {
            dynamicLayoutContentBeans.addAll(dynamicLayoutBean!!.getItems() as ArrayList<DynamicLayoutContentBean>)
        }
        return dynamicLayoutContentBeans
    }

    /**
     * 获取筛选项列表
     * @return
     */
    fun getFilterOptionsMap(): Map<String, List<DynamicLayoutContentBean>> {
        // A LinkedHashMap keeps insertion order, so "全部" comes first, followed by the
        // per-navigation entries in sorted layout order.
        val filterOptionsMap = LinkedHashMap<String, List<DynamicLayoutContentBean>>()
        val dynamicLayoutBeans: MutableList<DynamicLayoutBean>? = DynamicUtil.getCurrentDynamicDataList()
        if (dynamicLayoutBeans == null) return filterOptionsMap
        // Two layouts are compared only when both have a parent. Layouts without a parent sort
        // before those with one and keep their relative order.
        val comparator = Comparator<DynamicLayoutBean> { o1, o2 ->
            if (o1?.getParent() != null && o2?.getParent() != null) {
                return@Comparator o1.compareTo(o2)
            }
            (if (o1?.getParent() == null) 0 else 1) - (if (o2?.getParent() == null) 0 else 1)
        }
        dynamicLayoutBeans.sortWith(comparator)
        for (dynamicLayoutBean in dynamicLayoutBeans) {
            // The "全部" entry is created for the first layout and then extended with every layout's
            // items, including layouts that get no entry of their own.
            val tmpDynamicLayoutContentBeans =
                filterOptionsMap.get("全部")
            val dynamicLayoutContentBeans: MutableList<DynamicLayoutContentBean>
            if (tmpDynamicLayoutContentBeans == null) {
                dynamicLayoutContentBeans = ArrayList()
                filterOptionsMap.put("全部", dynamicLayoutContentBeans)
            } else {
                dynamicLayoutContentBeans = tmpDynamicLayoutContentBeans as MutableList<DynamicLayoutContentBean>
            }
            dynamicLayoutBean.getItems()?.let { dynamicLayoutContentBeans.addAll(it) }
            if (dynamicLayoutBean.getParent() != null
                        && (GStandardConstantValue.DATAID_TAX == dynamicLayoutBean.getParent()
                    .getDataID() || GStandardConstantValue.DATAID_SERVICE == dynamicLayoutBean.getParent()
                    .getDataID())
            ) {
                val label: String? = dynamicLayoutBean.getNavBarName()
                // A blank navigation name skips only the per-label entry, because its items were
                // already added to "全部". A repeated label replaces the earlier entry's items but
                // keeps that entry's position.
                if (label == null || label.length == 0) continue
                filterOptionsMap[label] = dynamicLayoutBean.getItems() ?: emptyList()
            }
        }
        return filterOptionsMap
    }

    companion object {
        private val LayoutKeyAll = "dynamic_layout_all"

        /**
         * Returns only the key suffix, not the full preference key with the LayoutKey prefix.
         */
        fun getLayoutKeyAll(): String {
            return LayoutKeyAll
        }
    }
}
