/*
 * Part of the stand-in for the app's RPC server (the real server can't be had); used only by
 * tests and the start command. One decrypted request body, read with case-insensitive keys:
 * the app's fastjson sends lowerCamel names ("merchantId", "lBS" for IsLBS, "native" for
 * isNative), the stand-in asks for the PascalCase names of the app's model classes.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Req {

    /** A business refusal: answered with this CodeStatus ("001" unless told) and message. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String message) {
            this("001", message);
        }

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    final JSONObject json;
    private final Map<String, Object> byLowerKey = new HashMap<>();

    Req(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
        for (Map.Entry<String, Object> e : this.json.entrySet()) {
            byLowerKey.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
        }
    }

    Object get(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        Object v = byLowerKey.get(k);
        if (v == null && k.startsWith("is")) {
            v = byLowerKey.get(k.substring(2));
        }
        return v;
    }

    String str(String key) {
        Object v = get(key);
        return v == null ? null : v.toString();
    }

    /** The trimmed text, or "" when absent. */
    String text(String key) {
        String s = str(key);
        return s == null ? "" : s.trim();
    }

    long lng(String key) {
        Object v = get(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? 0 : Long.parseLong(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    double dbl(String key) {
        Object v = get(key);
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return v == null ? 0 : Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    boolean bool(String key) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : v != null && "true".equalsIgnoreCase(v.toString());
    }

    Req obj(String key) {
        Object v = get(key);
        return v instanceof JSONObject ? new Req((JSONObject) v) : null;
    }

    /** The objects of an array field; null elements (the app sends some) are left out. */
    List<Req> list(String key) {
        List<Req> out = new ArrayList<>();
        Object v = get(key);
        if (v instanceof JSONArray) {
            for (Object o : (JSONArray) v) {
                if (o instanceof JSONObject) {
                    out.add(new Req((JSONObject) o));
                }
            }
        }
        return out;
    }

    /** Paging as the app sends it: pages count from 1; a missing size means 10. */
    int page() {
        return (int) Math.max(1, lng("CurrentPage"));
    }

    int pageSize() {
        long size = lng("PageSize");
        return (int) (size <= 0 ? 10 : size);
    }
}
