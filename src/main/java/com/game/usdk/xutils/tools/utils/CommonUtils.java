/*
 * Encodes form keys and values for SDKNetworkApi's POST bodies.
 */
package com.game.usdk.xutils.tools.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommonUtils {

    /**
     * UTF-8 form encoding; null becomes an empty string.
     */
    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback does not
            // occur.
            return value;
        }
    }
}
