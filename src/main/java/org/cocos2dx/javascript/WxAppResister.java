/*
 * Re-registers with WeChat whenever a broadcast reaches this receiver, which replaces
 * WxSdkWrapper.instance.
 */
package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WxAppResister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WxSdkWrapper.regToWx(context);
    }
}
