/*
 * Runtime request; needRequestPermissions returns a RunTimeRequest, so calls can be chained.
 */
package com.talvonia.permission.request

import com.talvonia.permission.PermissionFeature

/**
 * 运行时权限请求
 */
interface RunTimeRequest : PermissionFeature {
    fun needRequestPermissions(vararg permissions: String): RunTimeRequest
}
