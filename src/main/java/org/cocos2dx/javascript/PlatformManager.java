/*
 * Chooses the platform implementation from the package name suffix on the first call and caches
 * it. It also records the numeric code that SchemeActivity sends to the script.
 */
package org.cocos2dx.javascript;

import android.util.Log;

public class PlatformManager {
    private static BasePlatform instance = null;

    /**
     * Holds the default 0, the kCommon code, until getInstance assigns it.
     */
    static int platform;

    public static BasePlatform getInstance() {
        if (instance  == null) {
            String pkgName = AppActivity.app.getPackageName();
            // For example, "com.game.mi" selects MiPlatform with code 2, and a name with neither
            // suffix gets BasePlatform with code 0.
            boolean isOppo = pkgName.endsWith(".nearme.gamecenter");
            boolean isMi = pkgName.endsWith(".mi");
            if (isMi) {
                instance = new MiPlatform();
                platform = Platforms.kMi.getValue();
            } else if (!isOppo) {
                instance = new BasePlatform();
                platform = Platforms.kCommon.getValue();
            }
            Log.w("PlatformManager","isOppo:" + isOppo + " isMi:" + isMi);
        }
        return instance;
    }

    static int getPlatform() {
        return platform;
    }
}
