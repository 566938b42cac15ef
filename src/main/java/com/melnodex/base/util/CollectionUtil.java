/*
 * Null-tolerant collection checks: isEmpty treats null as empty, and indexOf walks the list by
 * position, returning -1 for a null list or filter.
 */
package com.melnodex.base.util;

import com.melnodex.core.interfaces.BeanFilter;

import java.util.Collection;
import java.util.List;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /** Index of the first item the filter matches, or -1. */
    public static <T> int indexOf(List<T> list, BeanFilter<T> filter) {
        if (list == null || filter == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (filter.matches(list.get(i))) {
                return i;
            }
        }
        return -1;
    }
}
