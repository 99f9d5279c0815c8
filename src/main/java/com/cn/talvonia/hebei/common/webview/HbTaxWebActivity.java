package com.cn.talvonia.hebei.common.webview;

/**
 * This has no members of its own. All behaviour comes from HbTaxWebView.
 */
public class HbTaxWebActivity extends HbTaxWebView {
}
