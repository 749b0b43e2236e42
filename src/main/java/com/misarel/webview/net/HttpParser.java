/*
 * Builds query strings from a parameter map, either alone or appended to a URL for a GET request.
 */
package com.misarel.webview.net;

import com.misarel.webview.base.GspException;

import java.net.URLEncoder;
import java.util.Map;

/**
 * http参数封装
 */
public class HttpParser {

    /**
     * build get request url
     */
    public static String generateOrgRequestUrl(String url, Map<String, String> params, String encoding) throws GspException {
        StringBuilder s = new StringBuilder();
        s.append(url);
        if(url.indexOf("?") < 0){
            s.append("?");
        }else{
            s.append("&");
        }
        s.append(parseUrlBody(params,encoding));
        return s.toString();
    }

    /**
     * build parameters string
     */
    public static String parseUrlBody(Map<String, String> parameters, String encoding) throws GspException {
        if (parameters == null) {
            return "";
        }
        if (encoding == null) {
            encoding = "UTF-8";
        }
        StringBuilder s = new StringBuilder();
        try {
            // Keys are appended raw and values are URL-encoded, in the map's own key order. For
            // example, {q: "a b"} gives "q=a+b".
            for (String k : parameters.keySet()) {
                s.append(k);
                s.append("=");
                s.append(URLEncoder.encode(parameters.get(k), encoding));
                s.append("&");
            }
            // Removes the trailing '&'. This is skipped for an empty map, which returns "".
            if (s.length() > 0) {
                s.deleteCharAt(s.length() - 1);
            }
        } catch (Exception e) {
            throw new GspException(e.getMessage(), e);
        }
        return s.toString();
    }
}
