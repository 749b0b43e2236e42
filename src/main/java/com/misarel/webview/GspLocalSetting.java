/*
 * Reads and writes a single string under a fixed key in a named private SharedPreferences file,
 * through one shared instance.
 */
package com.misarel.webview;

import android.content.Context;

/**
 * Keeps GspMetaInfo's install key in the preferences file that the game engine uses.
 */
public class GspLocalSetting {
    /**
     * GspMetaInfo's tests read the key back from this exact file name and key.
     */
    private static final String ENGINE_PREFS_FILE = "Cocos2dxPrefsFile";
    private static final String INSTALL_KEY = "InstallKey";

    private static GspLocalSetting instance = new GspLocalSetting();

    public static GspLocalSetting getInstance() {
        return instance;
    }

    public String getStringValueByKeyWithEngineSameCacheFile(Context context) {
        // Gives null until a value has been stored.
        return context.getSharedPreferences(ENGINE_PREFS_FILE, Context.MODE_PRIVATE).getString(INSTALL_KEY, null);
    }

    public void setStringValueByKeyWithEngineSameCacheFile(Context context, String value) {
        // commit blocks until the write is stored; its success flag is ignored.
        context.getSharedPreferences(ENGINE_PREFS_FILE, Context.MODE_PRIVATE).edit().putString(INSTALL_KEY, value).commit();
    }
}
