/*
 * Registers the HbTaxWebView behaviour as a routable activity under the "/web/hbtaxweb" path.
 */
package com.cn.talvonia.hebei.common.webview;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/web/hbtaxweb")
public class HbTaxWebActivity extends HbTaxWebView {
}
