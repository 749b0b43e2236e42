/*
 * Stand-in for the Cocos2d-x engine's helper: there is no GL thread here, so what would be queued
 * for it runs at once on the caller's thread.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    public static void runOnGLThread(final Runnable runnable) {
        // This runs at once on the caller's thread, whereas the engine queues it for the GL
        // thread.
        runnable.run();
    }
}
