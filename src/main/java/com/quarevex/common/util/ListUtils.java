/*
 * Null-safe emptiness check for arrays: null and zero length both count as empty.
 */
package com.quarevex.common.util;

/**
 * 集合/数组工具类
 */
public class ListUtils {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
