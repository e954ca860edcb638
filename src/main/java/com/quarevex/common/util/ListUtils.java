package com.quarevex.common.util;

import java.util.Collection;

/**
 * 集合/数组工具类
 */
public class ListUtils {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
