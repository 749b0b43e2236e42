/*
 * Keeps a single WeChat API handle in a static instance. regToWx builds a new wrapper and
 * registers the app. shareUrl builds a webpage message, with an optional thumbnail, and sends it
 * to a chat session.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxSdkWrapper {
    IWXAPI api = null;
    /**
     * Replaced on every regToWx call, so shareUrl uses the most recent registration.
     */
    static WxSdkWrapper instance = null;

    /**
     * 构建一个唯一的字符串
     * @param type "text","img"...
     */
    private String buildTransaction(final String type) {
        // Appends the current millisecond clock value, giving "webpage" followed by digits, so
        // repeated shares get different transaction ids.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    static void regToWx(Context context) {
        instance = new WxSdkWrapper();
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        instance.api = api;
    }

    void shareUrl(String url, String imgUrl, String title, String desc) {
        // A missing page URL falls back to the image URL, and a missing description falls back to
        // the title.
        if (url == null) {
            url = imgUrl;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = (desc == null) ? title :desc;
        Bitmap thumb = Util.getURLimage(imgUrl);
        // If the image could not be loaded, the message is sent without thumbData.
        if (thumb != null) {
            // Scaled to 100x100 to keep the thumbnail small; the full-size bitmap is recycled
            // right after, unless it already was 100x100 and so is the thumbnail itself.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 100, 100, true);
            if (thumbBmp != thumb) {
                thumb.recycle();
            }
            msg.thumbData = Util.bitmapToByteArray(thumbBmp, Bitmap.CompressFormat.PNG);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession sends to a chat conversation rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
        Log.w("gameCenterSdk", "start finish");
    }
}
