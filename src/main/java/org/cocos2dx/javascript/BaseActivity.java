/*
 * Base for plain activities: each registers with ActivityCollector on create and leaves on
 * destroy, so removeAllActivity can finish it.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
