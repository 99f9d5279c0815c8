/*
 * An empty subclass of WebX5StandardActivity that also declares IWebViewCallBack and adds no
 * behaviour of its own.
 */
package cn.com.talvonia.gstandard.demo.activity.web;

import cn.com.talvonia.gstandard.activity.web.WebX5StandardActivity;

import com.cn.talvonia.taxtemplatebase.webview.tunnel.IWebViewCallBack;

public class DemoWebActivity extends WebX5StandardActivity implements IWebViewCallBack {
}
