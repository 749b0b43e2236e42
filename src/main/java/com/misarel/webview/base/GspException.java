/*
 * Checked exception that carries a message and its underlying cause.
 */
package com.misarel.webview.base;

public class GspException extends Exception {

    public GspException(String message, Throwable cause) {
        super(message, cause);
    }
}
