/*
 * Robolectric tests for the utility layer: DES encryption with tamper detection, MD5 parameter
 * signing, the HTTP helpers run against a LocalServer, proxy lookup from system properties, query
 * building, localized constants, the permission helper and the log switch. Each test builds its
 * own fixtures. Some touch static or process-wide state (system properties, Constants, LogUtils),
 * and the proxy test clears what it sets in a finally block so later tests start without a proxy.
 */
package com.misarel.webview.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.misarel.webview.LocalServer;
import com.misarel.webview.base.GspException;
import com.misarel.webview.net.HttpParser;

import org.apache.http.HttpHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.misarel.webview.LocalServer.logged;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void desRoundTripsMessagesOfEveryLength() throws Exception {
        // The messages cover empty input, a short one, exactly one 8-byte block and several
        // blocks; every ciphertext must be a whole number of 8-byte DES blocks.
        for (String message : new String[]{"", "abc", "12345678", "a message that spans several DES blocks"}) {
            byte[] encrypted = SecretUtils.encrypt("domain", message.getBytes("UTF-8"));
            assertEquals(0, encrypted.length % 8);
            assertEquals(message, new String(SecretUtils.decrypt("domain", encrypted), "UTF-8"));
            String base64 = SecretUtils.encryptb64("domain", message.getBytes("UTF-8"));
            assertEquals(message, SecretUtils.decryptb64("domain", base64.getBytes("UTF-8")));
        }
        // A 600-byte payload checks a larger round trip before the same ciphertext is corrupted
        // below.
        byte[] ones = new byte[600];
        Arrays.fill(ones, (byte) 1);
        byte[] encrypted = SecretUtils.encrypt("domain", ones);
        assertArrayEquals(ones, SecretUtils.decrypt("domain", encrypted));
        // Flipping one bit of byte 20, inside the third block, must make decrypt return null
        // rather than altered plaintext.
        encrypted[20] ^= 1;
        assertNull(SecretUtils.decrypt("domain", encrypted));
    }

    @Test
    public void encryptParamSignsValuesInKeyOrder() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("b", "2");
        params.put("c", "3");
        params.put("a", "1");
        // Keys are inserted as b, c, a; the expected signature is MD5 of the values in sorted key
        // order, "1"+"2"+"3", followed by the key: MD5("123key").
        assertEquals(SecretUtils.getMD5Str("123key"), SecretUtils.encryptParam(params, "key"));
        // Pins getMD5Str to lowercase hex of the standard MD5 digest of "abc".
        assertEquals("9098b617171e5464c43a69093fed6963", SecretUtils.getMD5Str("abc"));
    }

    @Test
    public void httpUtilsTalksToServer() throws Exception {
        LocalServer server = new LocalServer(200, "hello".getBytes());
        assertEquals("hello", HttpUtils.stringFromUrl(server.url("/get")));
        // The form body is UTF-8 URL-encoded: the space becomes "+" and 中 becomes its three bytes
        // %E4%B8%AD. The request sits at index 1 because the GET above is at index 0.
        assertEquals("hello", HttpUtils.stringFromPost(server.url("/form"), Collections.singletonMap("a", "1 2中")));
        assertEquals("POST /form a=1+2%E4%B8%AD", server.requests.get(1));
        assertArrayEquals("hello".getBytes(), HttpUtils.bytesFromPost(server.url("/bytes"), "raw".getBytes()));
        assertEquals("POST /bytes raw", server.requests.get(2));

        File plain = File.createTempFile("plain", ".txt");
        long[] progress = {0, 0};
        // The callback keeps only the last (done, total) pair; for the 5-byte body both values
        // must end at 5.
        HttpUtils.downloadFromUrl(server.url("/file"), plain.getPath(), (done, total) -> {
            progress[0] = done;
            progress[1] = total;
        });
        assertEquals("hello", new String(Files.readAllBytes(plain.toPath())));
        assertArrayEquals(new long[]{5, 5}, progress);
        File unzipped = File.createTempFile("gzip", ".txt");
        // With the boolean overload and true, the file must still hold exactly the five body
        // bytes.
        HttpUtils.downloadFromUrl(server.url("/file"), unzipped.getPath(), true);
        assertEquals("hello", new String(Files.readAllBytes(unzipped.toPath())));
        server.stop();

        // A 404 must surface as an IOException instead of returning the "missing" body.
        server = new LocalServer(404, "missing".getBytes());
        try {
            HttpUtils.stringFromUrl(server.url("/get"));
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof IOException);
        }
        server.stop();
    }

    @Test
    public void proxyComesFromSystemProperties() {
        // Holds only while http.proxyHost is unset, which the finally block below restores.
        assertNull(HttpUtils.getProxy());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8888");
        try {
            HttpHost proxy = HttpUtils.getProxy();
            assertEquals("127.0.0.1", proxy.getHostName());
            assertEquals(8888, proxy.getPort());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void httpParserBuildsQueries() throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("k", "a b&c");
        params.put("n", "1");
        // A null encoding still encodes values: space becomes "+" and "&" inside a value becomes
        // %26, so it cannot split pairs.
        assertEquals("http://h/p?k=a+b%26c&n=1", HttpParser.generateOrgRequestUrl("http://h/p", params, null));
        // When the URL already has a query, the new pairs are appended after "&".
        assertEquals("http://h/p?x=1&k=a+b%26c&n=1", HttpParser.generateOrgRequestUrl("http://h/p?x=1", params, "UTF-8"));
        // A null map yields an empty body rather than an exception.
        assertEquals("", HttpParser.parseUrlBody(null, "UTF-8"));
        try {
            // An unknown charset must be wrapped in GspException with the original cause kept.
            HttpParser.parseUrlBody(params, "no-such-encoding");
            fail();
        } catch (GspException e) {
            assertNotNull(e.getCause());
        }
    }

    @Test
    public void constantsFollowLanguageAndOverrides() {
        // Constants.init rewrites static fields, so each call replaces the previous language.
        Constants.init("zh-Hant", null);
        assertEquals("程序打了個小差~", Constants.TOAST_ERROR);
        // An override for "default_error" replaces TOAST_ERROR, while strings without an override
        // follow en-US.
        Constants.init("en-US", Collections.singletonMap("default_error", "oops"));
        assertEquals("oops", Constants.TOAST_ERROR);
        assertEquals("No network is available!", Constants.NETWORK_NOT_AVAILABLE_TIPS);
    }

    @Test
    public void permissionHelperChecksRequestsAndReports() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // A null list returns 1, like all-granted. A missing grant returns 0 and issues a runtime
        // request, as the shadow's last request shows.
        assertEquals(1, PremissionHelper.checkPremission(activity, null));
        assertEquals(0, PremissionHelper.checkPremission(activity, read));
        assertArrayEquals(read, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // justCheckPermission only checks and never requests. A null activity gives false.
        assertFalse(PremissionHelper.justCheckPermission(activity, read[0]));
        shadowOf(activity.getApplication()).grantPermissions(read);
        assertEquals(1, PremissionHelper.checkPremission(activity, read));
        assertTrue(PremissionHelper.justCheckPermission(activity, read[0]));
        assertFalse(PremissionHelper.justCheckPermission(null, read[0]));

        Object[] result = new Object[2];
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        // Request code 7 is not REQ_PREMISSION_CODE, so the callback must not run.
        PremissionHelper.onRequestPremissionResult(7, asked, granted, (denied, map) -> result[0] = denied);
        assertNull(result[0]);
        PremissionHelper.onRequestPremissionResult(PremissionHelper.REQ_PREMISSION_CODE, asked, granted, (denied, map) -> {
            result[0] = denied;
            result[1] = map;
        });
        // The denied flag is true and the map holds only the denied permission, not the granted
        // one.
        assertEquals(true, result[0]);
        assertEquals(Collections.singletonMap(asked[1], PackageManager.PERMISSION_DENIED), result[1]);
    }

    @Test
    public void logUtilsLogsOnlyWhenOpen() {
        // Output is read from the log captured under tag "GSP"; "hidden" is logged after closing
        // and must not appear.
        LogUtils.setOpen(true);
        LogUtils.log("shown");
        LogUtils.setOpen(false);
        LogUtils.log("hidden");
        assertTrue(logged("GSP", "shown"));
        assertFalse(logged("GSP", "hidden"));
    }
}
