package com.talvonia.smgrouter.navigator

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 路由导航服务, provided at "/ismgrouter/navigator" and fetched by SMGRouterManager.getRouter().
 */
interface ISMGRouter : IProvider
