/*
 * Numeric platform codes, sent as the first argument of nativeMsgManager.handle.
 */
package org.cocos2dx.javascript;

public enum Platforms {
    kCommon(0),
    kOppo(1),
    kMi(2)
    ;

    private int value;
    Platforms(int val) {
        value = val;
    }

    public int getValue()  {
        return value;
    }
}
