/*
 * Entry activity for URI launches. It saves the URI query as the launch query and, if the game is
 * already running, replays that query to it as an on_show event. It then starts AppActivity and
 * finishes itself.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SchemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            String query = uri.getQuery();
            Log.w("gameCenterSdk","get query form uri,"  + query);
            // A URI without a query stores null, overwriting any earlier launch query.
            JavaBridge.setLunchQuery(query);
        }
        // The on_show event is sent only when AppActivity already exists; on a cold start the
        // query is only stored.
        if (ActivityCollector.isActivityExist(AppActivity.class)) {
            triggerOnShow();
        }
        gotoMain();
    }

    void triggerOnShow() {
        // The script is evaluated on the GL thread through Cocos2dxHelper rather than on this UI
        // thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String data = JavaBridge.getLunchQuery();
                String event = NativeEvents.kOnShow.getValue();
                Log.w("gameCenterSdk", "trigger onshow,"  + data);
                // escape the external query so it stays inside the JS string literal
                String safeData = data == null ? null : data.replace("\\", "\\\\").replace("\"", "\\\"")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // A query of a="b" is embedded as a=\"b\". A null query formats as null, so the
                // script receives the string "null".
                String script = String.format("nativeMsgManager.handle(%d,\"%s\",\"%s\")", PlatformManager.getPlatform(), event, safeData);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });

    }

    void gotoMain() {
        Log.w("gameCenterSdk", "trigger gotoMain," + JavaBridge.getLunchQuery());
        Intent intent = new Intent(SchemeActivity.this, AppActivity.class);
        startActivity(intent);
        finish();
    }

}
