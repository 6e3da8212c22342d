/*
 * Encodes query values and joins a key=value pair onto a URL with the right separator.
 */
package com.tencent.ysdk.libware.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlParamUtil {
    /** URL encoding in UTF-8; null encodes as "". */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder writes a space as "+".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** Appends "key=value" after ? or &, as the URL needs. */
    public static String appendParam(String url, String param) {
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + param;
        }
        // Examples: "a" becomes "a?k=v", "a?x=1" becomes "a?x=1&k=v", and "a?" simply gains "k=v".
        return url + (url.contains("?") ? "&" : "?") + param;
    }
}
