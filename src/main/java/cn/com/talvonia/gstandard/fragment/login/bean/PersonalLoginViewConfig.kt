/*
 * Serializable holder of a mutable list of text-to-router-type mappings, empty when created.
 */
package cn.com.talvonia.gstandard.fragment.login.bean

import java.io.Serializable

/**
 * 个人登录界面view配置
 */
class PersonalLoginViewConfig : Serializable {
    var mapper = mutableListOf<ViewRouterTypeMapping>()
}
