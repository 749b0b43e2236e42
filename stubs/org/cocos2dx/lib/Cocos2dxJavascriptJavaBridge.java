/*
 * Stand-in for the Cocos2d-x engine's script bridge: there is no JavaScript engine here, so the
 * script that the game would evaluate is logged instead.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    /**
     * Nothing is evaluated; the engine would run this as JavaScript. Tests match on this log tag.
     */
    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString: " + value);
    }
}
