/*
 * String helpers for URLs: take the part before '?', check for an http or https link, parse query
 * parameters into an ArrayMap, and append the next parameter separator. parseParams relies on
 * getQueryString, which takes only the text between the first and second '?'.
 */
package com.quarevex.common.util;

import android.support.v4.util.ArrayMap;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * URL处理相关工具类
 */
public class UrlUtils {
    /**
     * 得到服务的BaseUrl，也就是截取问号前的链接
     */
    public static String getBaseUrl(String url) {
        // An empty or null url gives "". "a?b" and "a?" give "a".
        String baseUrl = null;
        if (StringUtils.isNotEmpty(url)) {
            if (url.indexOf("?") != -1) {
                String[] parts = url.split("[?]");
                // "?x" gives "". "?" alone gives null, because split drops trailing empty strings
                // and leaves no parts.
                if (url.length() > 0 && parts.length > 0 && parts[0] != null) {
                    baseUrl = parts[0];
                }
            } else
                baseUrl = url;
        } else
            baseUrl = "";

        return baseUrl;
    }

    /**
     * 是否为有效的http/https链接
     */
    public static boolean isValidUrl(String url) {
        return url != null && android.util.Patterns.WEB_URL.matcher(url.trim()).matches()
                && url.trim().toLowerCase().matches("^https?://.+");
    }

    /**
     * 得到参数列表
     */
    private static String getQueryString(String url) {
        // Keys and values keep their case. A null url throws here.
        url = url.trim();
        String qs = null;
        // "a?b?c" splits into a, b and c, so the query is "b" and anything after a second '?' is
        // dropped. "a?" gives one part and a null query.
        String[] parts = url.split("[?]");
        if (url.length() > 1 && parts.length > 1 && parts[1] != null) {
            qs = parts[1];
        }
        return qs;
    }

    /**
     * 解析URL的参数成哈希表（ArrayMap）
     *
     * @return 参数映射表
     */
    public static ArrayMap<String, String> parseParams(String url) {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        String queryString = getQueryString(url);
        if (queryString != null) {
            // A fragment is not removed, so "k=v#f" gives the value "v#f".
            String[] params = queryString.split("[&]");
            for (String param : params) {
                // "k=a=b" gives "a=b": the value is everything after the first '='.
                String[] keyValue = param.split("[=]", 2);
                if (keyValue.length > 1) {
                    // URLDecoder turns '+' into a space and decodes %XX. A malformed escape throws
                    // IllegalArgumentException, which this catch does not handle. A repeated key
                    // keeps its last value, and "=v" stores v under the empty key.
                    try {
                        // 默认使用utf-8解码
                        arrayMap.put(keyValue[0], URLDecoder.decode(keyValue[1], "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (!"".equals(keyValue[0])) {
                    // A bare key such as "flag" is stored with an empty value. Empty segments from
                    // "&&" are skipped.
                    arrayMap.put(keyValue[0], "");
                }
            }
        }
        return arrayMap;
    }

    /**
     * 在URL末尾追加参数连接符：已含问号时追加"&"，否则追加"?"
     */
    public static String appendQuerySeparator(String url) {
        // null is returned as it is. "a" becomes "a?", "a?b" becomes "a?b&" and "a?" becomes
        // "a?&".
        if (url != null) {
            if (url.contains("?")) {
                url = url + "&";
            } else {
                url = url + "?";
            }
        }
        return url;
    }
}
