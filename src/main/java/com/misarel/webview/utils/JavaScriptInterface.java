/*
 * Declares an empty, documented marker annotation that carries itself as an annotation and is tied
 * to API level 17.
 */
package com.misarel.webview.utils;

import android.annotation.TargetApi;
import android.os.Build;

import java.lang.annotation.Documented;

@Documented
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
@JavaScriptInterface
public @interface JavaScriptInterface {
}
