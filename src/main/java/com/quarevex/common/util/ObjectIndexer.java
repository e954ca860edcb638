/*
 * Assigns each object a sequential index from 0, returning the same index when the same instance,
 * compared by ==, comes again.
 */
package com.quarevex.common.util;

import android.util.SparseArray;

public class ObjectIndexer {
    private SparseArray<Object> values = new SparseArray<Object>();

    public int getOrAddIndex(Object object) {
        int index = values.indexOfValue(object);
        if (index == -1) {
            index = values.size();
            values.put(index, object);
        }
        return index;
    }
}
