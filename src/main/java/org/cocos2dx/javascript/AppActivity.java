/*
 * The game's main activity. On create it records itself in the static app field and in
 * ActivityCollector, then initialises PlatformManager; exitGame hands off to PlatformManager.
 * openFc builds a role's user-info map and a two-tab Sdk_config from resources looked up by name,
 * then starts EntryActivity with both as extras.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.misarel.webview.EntryActivity;
import com.misarel.webview.Sdk_config;
import com.misarel.webview.Tab_config;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AppActivity extends Cocos2dxActivity {

    /**
     * The running game activity; JavaBridge and PlatformManager reach the app through it.
     */
    static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every create, so a recreated activity replaces the old one in app.
        app = this;
        ActivityCollector.addActivity(this);
        PlatformManager.getInstance().initPlatform(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    void exitGame() {
        PlatformManager.getInstance().exitGame();
    }

    /**
     * Opens the support centre for this role: userInfo holds the values that GspProxy signs, and
     * sdk_config a customer-service tab and a community tab.
     */
    void openFc(int appId, int roleId, int level, String avatar, String roleName, String pf, String lang) {
        HashMap<String, String> userInfo = new HashMap<String, String>();
        userInfo.put("app", String.valueOf(appId));
        userInfo.put("uid", String.valueOf(roleId));
        userInfo.put("level", String.valueOf(level));
        userInfo.put("name", roleName);
        // getResId gives 0 for a missing resource, and getString(0) then throws
        // Resources.NotFoundException.
        userInfo.put("secret", getString(getResId("fc_app_secret", "string")));
        userInfo.put("roleavatar", avatar);
        userInfo.put("pf", pf);
        userInfo.put("lang", lang);
        // absent values are left out, so the support screen falls back to its defaults
        userInfo.values().removeAll(Collections.singleton(null));

        // Order is fixed: index 0 is the service tab and index 1 the community tab; the tests
        // select tabs by this position.
        ArrayList<Tab_config> tabs = new ArrayList<Tab_config>();
        tabs.add(createTab("kf", "upkf", "fc_service_url"));
        tabs.add(createTab("sq", "upsq", "fc_community_url"));
        Sdk_config config = new Sdk_config();
        config.setTab_configs(tabs);
        // A missing drawable gives id 0, which the screen treats as no button; the tests hide
        // btn_back that way.
        config.setBack_btn_id(getResId("fanhui", "drawable"));
        config.setClose_btn_id(getResId("guanbi", "drawable"));

        Intent intent = new Intent(this, EntryActivity.class);
        // Both go in as Serializable extras that EntryActivity reads back under these same keys.
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("sdk_config", config);
        startActivity(intent);
    }

    /**
     * Builds one tab from an unselected and a selected drawable, the shared title drawable and a
     * URL string resource, each looked up by name.
     */
    private Tab_config createTab(String noSelect, String selected, String urlName) {
        Tab_config tab = new Tab_config();
        tab.setNoselect_bgm(getResId(noSelect, "drawable"));
        tab.setSelected_bgm(getResId(selected, "drawable"));
        tab.setTab_top_bgm(getResId("titleee", "drawable"));
        tab.setTab_url(getString(getResId(urlName, "string")));
        return tab;
    }

    private int getResId(String name, String type) {
        // Returns 0 when the app's package has no resource of that name and type.
        return getResources().getIdentifier(name, type, getPackageName());
    }
}
