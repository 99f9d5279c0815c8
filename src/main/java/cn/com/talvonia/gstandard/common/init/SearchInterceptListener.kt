package cn.com.talvonia.gstandard.common.init

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean

/**
 * 文章搜索拦截
 * 设置后由其决定搜索结果，替代默认的名称匹配
 */
interface SearchInterceptListener {

    /**
     * @param key  搜索关键字
     * @param list 可搜索的菜单
     * @return 搜索结果
     */
    fun intercept(key: String, list: List<DynamicLayoutContentBean>): List<DynamicLayoutContentBean>
}
