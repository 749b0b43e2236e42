/*
 * An Activity that only runs the default onCreate and sets no content view.
 */
package com.misarel.webview.tips;

import android.app.Activity;
import android.os.Bundle;

public class MaxAgeActivtiy extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
