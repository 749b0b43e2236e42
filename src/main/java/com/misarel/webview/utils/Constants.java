/*
 * Holds user-facing tip strings and flag values as statics. The tip strings start in Simplified
 * Chinese and are mutable. init rewrites them for the whole process for one language, then lets a
 * caller's map override single messages.
 */
package com.misarel.webview.utils;

import java.util.Map;

public class Constants {
    public static String UPLOAD_FAIL_TIPS = "上传图片失败，请打开应用存储权限后重试！";
    public static String NETWORK_NOT_AVAILABLE_TIPS = "请确认您的网络是否可用！";
    public static String TOAST_ERROR = "程序打了点小差~";
    public static String WEBVIEW_TIME_TIPS = "网络有点慢哦，请耐心等待~";

    public static String PREMISSION_MISS_TIPS = "缺少应用存储权限，图片上传将不可用！";

    //页面打开后是否正确获得存储权限标记
    //初始状态
    public static final int SHOULD_REQUEST_PERMISSION = 0;
    //允许存储权限
    public static final int PERMISSION_OK = 1;
    //禁止存储权限
    public static final int USER_DENIED = 2;

    //webview未加载 定时-> 提示无网络
    public static final int WEBVIEW_TIMEOUT = 2;


    /**
     * lang must be non-null. Matching is a substring test on the lowercased tag, with zh-hant
     * checked first, so "en-US" selects English. Any other tag keeps the current values, including
     * those set by an earlier call. Map keys that are present win afterwards, even when their
     * value is null.
     */
    public static void init(String lang, Map<String, String> map){
        if (lang.toLowerCase().contains("zh-hant")) {
            UPLOAD_FAIL_TIPS = "上傳圖片失敗，請打開應用存儲權限后重試！";
            NETWORK_NOT_AVAILABLE_TIPS = "請確認您的網絡時候可用！";
            TOAST_ERROR = "程序打了個小差~";
            WEBVIEW_TIME_TIPS = "網絡有點慢哦，請耐心等待~";
            PREMISSION_MISS_TIPS = "缺少應用存儲權限，圖片上傳將不可用！";
        } else if (lang.toLowerCase().contains("en")) {
            UPLOAD_FAIL_TIPS = "Upload image failed, missing storage permission!";
            NETWORK_NOT_AVAILABLE_TIPS = "No network is available!";
            TOAST_ERROR = "Some error occur, please try again!";
            WEBVIEW_TIME_TIPS = "The network is poor, please be patient!";
            PREMISSION_MISS_TIPS = "missing storage permission!";
        }

        if(map != null){
            if(map.containsKey("upload_file_error"))
                UPLOAD_FAIL_TIPS = map.get("upload_file_error");
            if(map.containsKey("no_network_error"))
                NETWORK_NOT_AVAILABLE_TIPS = map.get("no_network_error");
            if(map.containsKey("poor_network_error"))
                WEBVIEW_TIME_TIPS = map.get("poor_network_error");
            if(map.containsKey("premission_miss_error"))
                PREMISSION_MISS_TIPS = map.get("premission_miss_error");
            if(map.containsKey("default_error"))
                TOAST_ERROR = map.get("default_error");
        }
    }
}
