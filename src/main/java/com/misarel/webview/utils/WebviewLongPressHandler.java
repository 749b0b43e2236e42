/*
 * Turns a long press on an image in the com.tencent.smtt WebView into a bottom popup menu that can
 * save that image to the public Pictures directory. handleWebviewLongPress filters by hit type and
 * opens the menu. The save button starts a background thread that runs saveImageToGallery. That
 * method downloads the URL, writes the file, asks the media scanner to index it and posts a
 * success or failure toast through runOnUiThread. Layouts, ids and strings are looked up by name
 * at runtime, so they must exist in the host app's package.
 */
package com.misarel.webview.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WebviewLongPressHandler {
    private static String TAG = "WebviewLongPressHandler";

    /**
     * Extensions kept as the file suffix; any other extension is saved as .jpg.
     */
    private static String[] supportTypes = new String[]{"jpg", "jpeg", "gif", "png", "bmp", "webp"};

    /**
     * Must be an Activity, since it is used to inflate views, look up resources, send broadcasts
     * and run code on the UI thread.
     */
    private Activity context;

    public WebviewLongPressHandler(Activity context) {
        this.context = context;
    }

    /**
     * 处理图片的webview的长点击
     */
    public boolean handleWebviewLongPress(View v, WebView.HitTestResult hitTestResult, View rootView) {
        // Null or unknown hits return false, which leaves them to default handling.
        if (hitTestResult == null) {
            return false;
        }
        if (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
            return false;
        }

        int type = hitTestResult.getType();
        /**
         * IMAGE_TYPE：一般的图片类型，SRC_IMAGE_ANCHOR_TYPE：带链接的图片
         */
        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // For both image hit types, getExtra holds the image URL, which the save action
            // captures.
            String imageUrl = hitTestResult.getExtra();
            showImageViewMenu(v, imageUrl);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 加载"保存图片menu"
     */
    private void showImageViewMenu(View rootView, final String imageUrl) {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        // Uses the layout save_image_actions, with ids image_menu_cancel, image_menu_save and
        // image_menu_outside. If a name is missing, getIdentifier returns 0, and inflation or the
        // click-listener setup then fails.
        View popupView = layoutInflater.inflate(context.getResources().getIdentifier("save_image_actions", "layout", context.getPackageName()), null);
        final PopupWindow popupWindow = new PopupWindow(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //popupWindow消失的时候回调
            }
        });
        // With focus, outside touch and a background set, a tap outside the popup or Back
        // dismisses it. The popup's own background is black at alpha 80 of 255.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        colorDrawable.setAlpha(80);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        View cancel = popupView.findViewById(context.getResources().getIdentifier("image_menu_cancel", "id", context.getPackageName()));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        final View imageMenuSave = popupView.findViewById(context.getResources().getIdentifier("image_menu_save", "id", context.getPackageName()));
        imageMenuSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download blocks on network and file I/O, so it runs on a new thread while
                // the popup closes at once.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveImageToGallery(imageUrl);
                    }
                }).start();
                popupWindow.dismiss();
            }
        });

        // A tap on image_menu_outside dismisses the popup just as cancel does.
        View outside = popupView.findViewById(context.getResources().getIdentifier("image_menu_outside", "id", context.getPackageName()));
        outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


    }

    public Window getWindow() {
        return context.getWindow();
    }



    /**
     * 保存图片。
     */
    public void saveImageToGallery(String imageUrl) {
        InputStream in = null;
        FileOutputStream fos = null;
        File imgFile = null;
        try {
            // Must run off the main thread, because openStream blocks on the network.
            URL aURL = new URL(imageUrl);
            in = aURL.openStream();
            // The name is PIC_ plus the local time as yyyyMMdd_HHmmss, plus a suffix. Two saves in
            // the same second write to the same file, and the second overwrites the first.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "PIC_" + timeStamp;
            String suffix = getImageSuffix(imageUrl);

            File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The result of mkdirs is not checked. The isDirectory test catches a failure and
            // leaves imgFile null, which is then reported as a failed save.
            if (!picturesDir.exists()) {
                picturesDir.mkdirs();
            }
            if (picturesDir.isDirectory()) {
                imgFile = new File(picturesDir, imageFileName + suffix);
                fos = new FileOutputStream(imgFile);
                // Copies in 1 KB chunks until read returns a count of zero or less.
                byte[] bs = new byte[1024];
                int len;
                while ((len = in.read(bs)) > 0) {
                    fos.write(bs, 0, len);
                }
                fos.flush();
                fos.close();
            } else {
                imgFile = null;
            }
            in.close();
        } catch (Exception e) {
            // On any error, both streams are closed quietly and a partly written file is deleted.
            // A null imgFile then signals failure to the code below.
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e1) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e1) {
                }
            }
            if (imgFile != null) {
                imgFile.delete();
                imgFile = null;
            }
        }

        // Only a fully written file reaches the media scanner, which lets gallery apps list it.
        if (imgFile != null) {
            //convey broadcast
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgFile.getAbsolutePath())));
            //toast
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getString(context.getResources().getIdentifier("image_save_action_save_success", "string", context.getPackageName())), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            //toast
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(context, context.getString(context.getResources().getIdentifier("image_save_action_save_fail", "string", context.getPackageName())), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private String getImageSuffix(String url) {
        // Drops the query string, takes the last path segment, and keeps its extension only if it
        // is in supportTypes, ignoring case. For example, "/a/Photo.PNG?x=1" gives ".png", while
        // "/a/img" or "/a/b.tiff" gives ".jpg".
        url = url.split("\\?")[0];
        String name = url.split("/")[url.split("/").length - 1];
        String[] strs = name.split("\\.");
        String suffix = null;

        if (strs.length > 1) {
            suffix = strs[strs.length - 1];
        }
        String lowerSuffix;

        if (suffix != null) {
            lowerSuffix = suffix.toLowerCase();
            for (String type : supportTypes) {
                if (type.equals(lowerSuffix)) {
                    return "." + type;
                }
            }
        }
        return ".jpg";
    }

}
