package com.misarel.webview.utils;

/**
 * Single-method callback that receives a tag string; implementers decide how to react to it.
 */
public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
