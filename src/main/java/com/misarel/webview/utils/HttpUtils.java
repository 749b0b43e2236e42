/*
 * Wraps Apache HttpClient for simple GET and POST calls that return bytes or a string, and for
 * downloading a URL to a file with optional gzip and progress reports. Each request builds a new
 * DefaultHttpClient through getHttpClient, which uses a proxy when the http.proxyHost and
 * http.proxyPort system properties name one. setProxy writes those properties and also passes them
 * to a native method. The resp helpers reject any status outside 200–299 with an IOException.
 * Checked exceptions leave through sneakyThrow, so callers get the original exception type without
 * a throws clause.
 */
package com.misarel.webview.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
    public static byte[] bytesFromPost(String url, Map<String, String> nameValuePairs) {
        try {
            return EntityUtils.toByteArray(respFromPost(url, nameValuePairs).getEntity());
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static byte[] bytesFromPost(String url, byte[] output) {
        try {
            return EntityUtils.toByteArray(respFromPost(url, output).getEntity());
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static byte[] bytesFromUrl(String url) {
        HttpEntity result = respFromUrl(url).getEntity();
        // A response without an entity yields an empty array.
        if (result == null) {
            return new byte[0];
        }
        try {
            return EntityUtils.toByteArray(result);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static long downloadFromUrl(String url, String local) {
        return downloadFromUrl(url, local, false, null);
    }

    public static long downloadFromUrl(String url, String local, ProgressListener pd) {
        return downloadFromUrl(url, local, false, pd);
    }

    public static long downloadFromUrl(String url, String local, boolean acceptCompress) {
        return downloadFromUrl(url, local, acceptCompress, null);
    }

    /**
     * Writes the body to the path local and returns the number of bytes written; for gzip
     * responses this is the decompressed size. The finally block shuts down the client's
     * connection manager on every path. It also closes the file stream if an error skipped the
     * normal close.
     */
    public static long downloadFromUrl(String url, String local, boolean acceptCompress, ProgressListener pd) {
        DefaultHttpClient httpClient = getHttpClient();
        FileOutputStream fos = null;
        try {
            HttpGet hg = new HttpGet(url);
            if (acceptCompress) {
                hg.addHeader("Accept-Encoding", "gzip");
            }

            HttpResponse response = httpClient.execute(hg);
            int statuCode = response.getStatusLine().getStatusCode();
            // The status is checked before the file is opened, so a bad status neither creates nor
            // truncates local.
            if (statuCode < 200 || statuCode >= 300) {
                throw new IOException("Response status is " + statuCode + ", not correct");
            }

            fos = new FileOutputStream(local);
            HttpEntity entity = response.getEntity();
            long totalSize = 0;

            boolean compressed = false;
            if (acceptCompress) {
                Header ceheader = response.getFirstHeader("Content-Encoding");
                // The body is decompressed only when gzip was requested and the server answered
                // with Content-Encoding gzip. Progress then reports -1 as the total, because the
                // compressed Content-Length does not match the decompressed byte count.
                if (ceheader != null && ceheader.getValue().equalsIgnoreCase("gzip")) {

                    compressed = true;
                    InputStream gin = response.getEntity().getContent();
                    GZIPInputStream zin = new GZIPInputStream(gin);

                    byte[] zbuf = new byte[4096];
                    int zs;
                    while ((zs = zin.read(zbuf)) > 0) {
                        fos.write(zbuf, 0, zs);
                        totalSize += zs;
                        if (pd != null) {
                            pd.update(totalSize, -1);
                        }
                    }

                    zin.close();
                    gin.close();
                }
            }

            // copy data if not downloaded yet!
            if (!compressed) {
                // The plain copy also covers a server that ignored the gzip request. The
                // listener's total is getContentLength, which is negative when the length is
                // unknown.
                InputStream in = entity.getContent();
                byte[] buf = new byte[4096];

                int s;
                while ((s = in.read(buf)) != -1) {
                    fos.write(buf, 0, s);
                    totalSize += s;
                    if (pd != null) {
                        pd.update(totalSize, entity.getContentLength());
                    }
                }
            }

            fos.close();
            return totalSize;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        } finally {
            httpClient.getConnectionManager().shutdown();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns a fresh client on every call. The proxy is read from system properties at that
     * moment, so setProxy affects only clients built afterwards.
     */
    public static DefaultHttpClient getHttpClient() {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpHost proxy = getProxy();
        if (proxy != null) {
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        return httpClient;
    }

    public static HttpHost getProxy() {
        String defaultProxyHost = getProxyHost();
        int defaultProxyPort = getProxyPort();
        HttpHost proxy = null;
        // A proxy needs both a non-empty host and a non-zero port; a set host with no port gives
        // direct connections.
        if (defaultProxyHost.length() > 0 && defaultProxyPort != 0) {
            proxy = new HttpHost(defaultProxyHost, defaultProxyPort);
        }
        return proxy;
    }

    public static String getProxyHost() {
        String proxy = System.getProperty("http.proxyHost");
        if (proxy == null) {
            proxy = "";
        }
        return proxy;
    }

    /**
     * A non-numeric http.proxyPort throws NumberFormatException, which reaches every caller of
     * getHttpClient.
     */
    public static int getProxyPort() {
        String port = System.getProperty("http.proxyPort");
        if (port != null && port.length() > 0) {
            return Integer.parseInt(port);
        } else {
            return 0;
        }
    }

    public static native void nativeSetProxy(String proxy, int port);

    /**
     * Sends the map as a UTF-8 form-encoded body with User-Agent AHC. A null map fails before any
     * request is sent.
     */
    private static HttpResponse respFromPost(String url, Map<String, String> nameValuePairs) {
        try {
            DefaultHttpClient httpClient = getHttpClient();

            HttpPost hp = new HttpPost(url);
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(nameValuePairs.size());
            for (Entry<String, String> entry : nameValuePairs.entrySet()) {
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }

            hp.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            hp.setHeader("User-Agent", "AHC");

            HttpResponse response = httpClient.execute(hp);
            int statuCode = response.getStatusLine().getStatusCode();
            if (statuCode < 200 || statuCode >= 300) {
                throw new IOException("Response status is " + statuCode + ", not correct");
            }

            return response;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Posts the bytes unchanged through a ByteArrayEntity and, unlike the form overload, sets no
     * User-Agent.
     */
    private static HttpResponse respFromPost(String url, byte[] output) {
        try {
            DefaultHttpClient httpClient = getHttpClient();

            HttpPost hp = new HttpPost(url);
            hp.setEntity(new ByteArrayEntity(output));
            HttpResponse response = httpClient.execute(hp);
            int statuCode = response.getStatusLine().getStatusCode();
            if (statuCode < 200 || statuCode >= 300) {
                throw new IOException("Response status is " + statuCode + ", not correct");
            }

            return response;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static HttpResponse respFromUrl(String url) {
        try {
            DefaultHttpClient client = getHttpClient();
            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);

            int statuCode = response.getStatusLine().getStatusCode();
            if (statuCode < 200 || statuCode >= 300) {
                throw new IOException("Response status is " + statuCode + ", not correct");
            }

            return response;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Stores the proxy in the JVM-wide system properties that getProxy reads, with the port as a
     * decimal string. It then hands the same pair to nativeSetProxy.
     */
    public static void setProxy(String proxy, int port) {
        System.setProperty("http.proxyHost", proxy);
        System.setProperty("http.proxyPort", String.valueOf(port));
        nativeSetProxy(proxy, port);
    }

    public static String stringFromPost(String url, Map<String, String> nameValuePairs) {
        try {
            // EntityUtils.toString decodes with the charset from the response's Content-Type,
            // falling back to ISO-8859-1 when none is given.
            return EntityUtils.toString(respFromPost(url, nameValuePairs).getEntity());
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static String stringFromPost(String url, byte[] output) {
        try {
            return EntityUtils.toString(respFromPost(url, output).getEntity());
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static String stringFromUrl(String url) {
        HttpEntity result = respFromUrl(url).getEntity();
        if (result == null) {
            return "";
        }
        try {
            return EntityUtils.toString(result);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call and the cast is erased, so any Throwable
        // passes without a throws clause. The RuntimeException return type only lets callers write
        // "throw sneakyThrow(e)"; the method never returns.
        throw (T) thrown;
    }

    /**
     * downloadFromUrl calls this after each chunk it writes, passing the running byte count and
     * the expected total. The total is -1 for decompressed gzip downloads.
     */
    public interface ProgressListener {
        public void update(long progress, long total);
    }
}
