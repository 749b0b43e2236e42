/*
 * An Android Service that refuses binding, since onBind returns null.
 */
package com.misarel.webview;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GspModuleLoader extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
