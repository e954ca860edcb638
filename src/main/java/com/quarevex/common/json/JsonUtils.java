/*
 * Thin wrappers around fastjson: parseObject turns empty input and any parse exception into null
 * plus a log line, while toJSONString calls fastjson directly.
 */
package com.quarevex.common.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarevex.common.util.LogUtils;

/**
 * JSON工具类（fastjson）
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * 解析JSON，输入为空或解析失败时返回null
     */
    public static <T> T parseObject(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            LogUtils.error("JSON解析失败:" + e.getMessage());
            return null;
        }
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
