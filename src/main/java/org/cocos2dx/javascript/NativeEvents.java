/*
 * Events that the native side reports to the script side.
 */
package org.cocos2dx.javascript;

/**
 * 定义在平台处理的事件,通过nativeMsgManager分发给网游
 */
public enum NativeEvents {
    kLoginSuc("login_success"),
    kLoginFail("login_fail"),
    kPaySuc("pay_success"),
    kPayFail("pay_fail"),
    kShareSuc("share_success"),
    kShareFail("share_fail"),
    kVideoResult("video_result"),
    kOnShow("on_show");
    /**
     * The name sent as the event argument to nativeMsgManager.handle, for example "on_show" for
     * kOnShow.
     */
    private String value;

    NativeEvents(String val) {
        value = val;
    }

    public String getValue() {
        return value;
    }
}
