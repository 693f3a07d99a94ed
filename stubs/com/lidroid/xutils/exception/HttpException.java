// Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the project's callers.
package com.lidroid.xutils.exception;

/**
 * Checked failure of HttpUtils.sendSync. Deliberately not an IOException: callers catch it after IOException.
 */
public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        super(cause);
    }
}
