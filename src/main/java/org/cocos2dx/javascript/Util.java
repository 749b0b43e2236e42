/*
 * Downloads an image over HTTP into a Bitmap, and encodes a Bitmap into bytes in a chosen format.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {

    /**
     * Downloads the image at imgUrl; null when it cannot be fetched or decoded.
     */
    public static Bitmap getURLimage(String imgUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(imgUrl).openConnection();
            // Only connecting is bounded, at 6000 ms; the call blocks its thread, so on Android it
            // must not run on the main thread.
            conn.setConnectTimeout(6000);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            // decodeStream gives null for data it cannot decode, and that null is returned as is.
            Bitmap bmp = BitmapFactory.decodeStream(is);
            is.close();
            return bmp;
        } catch (Exception e) {
            // Any failure, such as a malformed URL or an HTTP error status, is logged and turned
            // into null.
            Log.w("Util", "getURLimage failed: " + imgUrl, e);
            return null;
        }
    }

    public static byte[] bitmapToByteArray(Bitmap bmp, Bitmap.CompressFormat format) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality 100; PNG ignores the quality value.
        bmp.compress(format, 100, output);
        return output.toByteArray();
    }
}
