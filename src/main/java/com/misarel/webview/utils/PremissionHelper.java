/*
 * Checks and requests Android runtime permissions for an activity, and turns the permission-result
 * callback into one listener call. checkPremission returns a Constants code. For apps targeting
 * API 23 or later, it gathers every missing permission into one request sent with
 * REQ_PREMISSION_CODE. For older targets, it reports a denial at the first missing permission. The
 * activity must forward its permission result to onRequestPremissionResult, which acts only on
 * that same request code. justCheckPermission runs the same checks without ever prompting.
 */
package com.misarel.webview.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  PremissionHelper {
    public interface OnPermissionHandleOverListener {
        /**
         * @param deniedMap  被拒绝的权限名称，和拒绝的原因ID，失败的原因这里是PackageManager.PERMISSION_DENIED.
         */
       void onHandleOver(boolean isAnyDenied,Map<String,Integer> deniedMap);
    }
    //申请高危权限请求requestCode
    public static final int REQ_PREMISSION_CODE = 102;
    /**
     * @return 0 permission not granted;1 permission granted;2 permission denied (target below 23)
     */
    public static int checkPremission(Activity activity, String[] permission) {
        // A null or empty array needs nothing, so it counts as already granted.
        if (permission == null || permission.length <= 0) {
            return Constants.PERMISSION_OK;
        }
        List<String> premissionToBeGranted = new ArrayList<String>();
        for (String per : permission) {
            // Below API 23, permissions are granted at install time, so every entry is skipped and
            // the method falls through to PERMISSION_OK.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){//如果系统版本小于6.0
                continue;
            }
            if (activity.getApplicationInfo().targetSdkVersion  >= Build.VERSION_CODES.M) {
                //6.0以上
                int permissionState = ContextCompat.checkSelfPermission(activity.getApplicationContext(), per);
                if(permissionState != PackageManager.PERMISSION_GRANTED){
                    // If the user has declined before, a tip is shown and the method returns at
                    // once, so no request is sent, not even for permissions already collected.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, per)) {
                        Toast.makeText(activity.getApplicationContext(), Constants.PREMISSION_MISS_TIPS, Toast.LENGTH_LONG).show();
                        return Constants.SHOULD_REQUEST_PERMISSION;
                    }
                    //没有授权
                    premissionToBeGranted.add(per);
                }
            } else {
                // An app targeting below 23 on a newer device gets no runtime prompt here.
                // PermissionChecker also reflects app-op revocation, and the first missing
                // permission ends the loop with USER_DENIED.
                int permissionState = PermissionChecker.checkSelfPermission(activity.getApplicationContext(),per);
                if(permissionState != PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(activity.getApplicationContext(), Constants.PREMISSION_MISS_TIPS, Toast.LENGTH_LONG).show();
                    return Constants.USER_DENIED;
                }
            }
        }
        // All missing permissions go into a single request. The answer arrives later through the
        // activity callback, so the caller gets SHOULD_REQUEST_PERMISSION for now.
        if (premissionToBeGranted.size() > 0) {
            ActivityCompat.requestPermissions(activity, premissionToBeGranted.toArray(new String[premissionToBeGranted.size()]), REQ_PREMISSION_CODE);
            return Constants.SHOULD_REQUEST_PERMISSION;
        }else {
            return Constants.PERMISSION_OK;
        }

    }

    /**
     * 只是去检查权限  不去申请
     */
    public static boolean justCheckPermission(Context context,String permission){
        // A null context or a null permission is reported as not granted.
        if (context == null || permission == null ){
            return false;
        }
        // Stays true below API 23, where install-time grants apply.
        boolean checkValue = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//6.0以上
            if (context.getApplicationInfo().targetSdkVersion  >= Build.VERSION_CODES.M){
                checkValue = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }else {
                checkValue = PermissionChecker.checkSelfPermission(context,permission) == PackageManager.PERMISSION_GRANTED;
            }
        }

        return checkValue;
    }


    /**
     * @param permissions 权限
     * @param grantResults 回调结果
     */
    public static void onRequestPremissionResult(int requestCode, @Nullable String[] permissions, @Nullable int[] grantResults,OnPermissionHandleOverListener premissionListener) {
        switch(requestCode) {
            case REQ_PREMISSION_CODE:
                boolean isSomeFailed = false;
                Map<String,Integer> deniedResults = new HashMap<>();
                // Stops at the shorter of the two arrays, so mismatched lengths cannot index past
                // either. Empty arrays give isAnyDenied false and an empty map.
                for (int i = 0; i < Math.min(permissions.length, grantResults.length); i ++)
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        deniedResults.put(permissions[i],grantResults[i]);
                        isSomeFailed = true;
                    }
                if(premissionListener != null){
                    premissionListener.onHandleOver(isSomeFailed,deniedResults);
                }

                break;
            // Any other request code is ignored, and the listener is not called.
            default:
                break;
        }
    }

}
