/*
 * Static helpers called from the game's script side, all reaching the running app through
 * AppActivity.app. They show toasts on the UI thread and report device info as a query string.
 * They also hold the launch query that SchemeActivity stores and replays, start WeChat shares on a
 * background thread, and derive a device identifier and the app version.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class JavaBridge {

    /**
     * Written by setLunchQuery from SchemeActivity and read back by getLunchQuery; it is null
     * until a launch query is stored.
     */
    static String lunchQuery;

    /**
     * Can be called from any thread, because the Toast itself is posted to the UI thread.
     */
    static void toast(final String text) {
        Log.w("JavaBridge","toast text: " + text);
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppActivity.app, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Joins key=value pairs with "&", for example "model=M (P)&device=D&system=android10". Because
     * of HashMap iteration, the key order is not fixed.
     */
    static String getSystemInfo() {
        Map<String, String> info = new HashMap<String, String>();
        info.put("model", android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")");
        info.put("device", android.os.Build.DEVICE);
        info.put("system", "android" + android.os.Build.VERSION.RELEASE);
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> entry : info.entrySet()) {
            params.append(String.format("%s=%s&", entry.getKey(), entry.getValue()));
        }
        // drop the trailing "&"
        String retInfo = params.substring(0, params.length() - 1);
        Log.w("JavaBridge","getSystemInfo, info:" + retInfo);
        return retInfo;
    }

    static void setLunchQuery(String query) {
        lunchQuery = query;
    }

    static String getLunchQuery() {
        return lunchQuery;
    }

    /**
     * Shares a web page to WeChat; the thumbnail download runs off the UI thread.
     */
    static void shareUrl(final String url, final String imgUrl, final String title, final String desc) {
        // Reads WxSdkWrapper.instance on the new thread, so regToWx must have run before this, or
        // the call fails there with a NullPointerException.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WxSdkWrapper.instance.shareUrl(url, imgUrl, title, desc);
            }
        }).start();
    }

    static void exitGame() {
        Log.w("JavaBridge","exit game");
        AppActivity.app.exitGame();
    }

    /**
     * 参数appId为appId
     * 参数roleId  当前角色
     * 参数level   当前等级
     * 参数avatar  当前头像url
     * 参数roleName 当前角色名
     * 参数pf      当前渠道标志
     * 以上参数为建议保留参数，可根据实际情况调整可用参数
     */
    public static void openFc(final int appId, final int roleId, final int level, final String avatar,final String roleName,
                              final String pf,final String lang) {

        Log.w("javaBridge", String.format("openfc,appid:%d,roleid:%d,level:%d,avatar:%s,name:%s,pf:%s, lang:%s",
                appId, roleId, level, avatar, roleName, pf, lang));
        AppActivity.app.openFc(appId, roleId, level, avatar, roleName, pf, lang);
    }

    /**
     * Returns a UUID string. Its upper 64 bits are the hash of the ANDROID_ID text, and its lower
     * 64 bits are the hash of appId plus the hardware id, placed in the top 32 bits.
     */
    public static String getDeviceId(String appId) {
        Context ctx = AppActivity.app;
        String deviceId = appId;
        do {
            String hwId = null;
            String androidId = null;

            int hwpermission = ActivityCompat.checkSelfPermission(ctx, android.Manifest.permission.READ_PHONE_STATE);
            // Without READ_PHONE_STATE, hwId stays null and the concatenation appends the text
            // "null", so the result then depends only on appId and ANDROID_ID.
            if (hwpermission == PackageManager.PERMISSION_GRANTED) {
                final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        hwId = tm.getImei();
                    } else {
                        hwId = tm.getDeviceId();
                    }
                } else {
                    // With no TelephonyManager, the build serial is used instead: getSerial from
                    // API 26 on, and the SERIAL field before that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        hwId = Build.getSerial();
                    } else {
                        hwId = Build.SERIAL;
                    }
                }
            }
            deviceId += hwId;
            int hwIdHash = deviceId.hashCode();
            // Prefixing "" turns a null ANDROID_ID into "null", so hashCode below cannot throw.
            androidId = "" + Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            // For example, a hash of 0x12345678 becomes 0x1234567800000000, and the low 32 bits
            // are always zero.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) hwIdHash) << 32);
            deviceId = deviceUuid.toString();
        } while(false);
        return deviceId;
    }

    /**
     * Reads the versionName of this app's own package, and returns "0.0.1" if that lookup throws.
     */
    public static String getApkVersion() {
        String versionName = null;
        Context ctx = AppActivity.app;
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "0.0.1";
        }
        Log.w("GameCenterSdk","getApkVersion, versionName:" + versionName);
        return versionName;
    }
}
