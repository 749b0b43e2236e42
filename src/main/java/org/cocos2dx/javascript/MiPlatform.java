/*
 * Chosen for package names ending in ".mi"; it adds nothing to BasePlatform.
 */
package org.cocos2dx.javascript;

public class MiPlatform extends BasePlatform {
}
