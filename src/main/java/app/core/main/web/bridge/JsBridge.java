/*
 * Keeps nothing from the given QinsonWebView and has no methods.
 */
package app.core.main.web.bridge;

import hfy.duanxing.qunfa.webView.QinsonWebView;

/**
 * 网页容器的 "hfy" 接口对象
 */
public class JsBridge {

    public JsBridge(QinsonWebView webView) {
    }
}
