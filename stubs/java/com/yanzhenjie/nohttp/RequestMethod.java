/*
 * Stand-in for the NoHttp HTTP client library (not served by any registry): the HTTP methods a
 * request can use.
 */
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    /**
     * Only POST exists here; the library's enum also has GET and the other HTTP methods.
     */
    POST
}
