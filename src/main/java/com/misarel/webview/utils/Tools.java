package com.misarel.webview.utils;

public class Tools {

    /**
     * True for null and for an empty string.
     */
    public static boolean isNullOrEmpty(Object obj) {
        // Only character sequences can be empty; any other non-null object counts as present.
        return obj == null || (obj instanceof CharSequence && ((CharSequence) obj).length() == 0);
    }
}
