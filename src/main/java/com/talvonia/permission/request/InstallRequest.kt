package com.talvonia.permission.request

import com.talvonia.permission.PermissionFeature

/**
 * 安装权限请求
 */
interface InstallRequest : PermissionFeature
