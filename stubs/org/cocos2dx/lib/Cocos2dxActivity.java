/*
 * Stand-in for the Cocos2d-x engine's activity: the engine is not served by any registry, so this
 * is a plain Activity that lets the game's Java side run without the engine's GL view.
 */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Its body is empty, so none of the engine activity's setup, such as its GL view, runs.
 */
public class Cocos2dxActivity extends Activity {
}
