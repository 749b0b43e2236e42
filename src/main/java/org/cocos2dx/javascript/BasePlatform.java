/*
 * Default platform behaviour that subclasses inherit. initPlatform stores the activity, registers
 * with WeChat and starts X5 webview preloading. The result callbacks are empty hooks for
 * subclasses to override.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BasePlatform {

    public Cocos2dxActivity context = null;

    /**
     * Must run before initX5webview, because that method passes the context field set here to
     * QbSdk.
     */
    void initPlatform(Cocos2dxActivity _context) {
        context = _context;
        WxSdkWrapper.regToWx(_context);
        //统一初始化x5内核
        initX5webview();
    }

    void exitGame() {
        ActivityCollector.removeAllActivity();
    }

    public void onVideoResult(int code) {
    }

    public void onShareResult(boolean isOk, int code) {
        //default没有任何分享结果,或者该平台不支持分享
    }

    /**
     * 初始化X5的webview,可以提前加载好框架
     */
    private void initX5webview() {
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("appAcitivity", "x5 onViewInitFinished");
            }

            @Override
            public void onCoreInitFinished() {
                Log.d("appAcitivity", "x5 core load success");
            }
        });
    }
}
