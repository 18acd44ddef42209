// Stand-in for AndroidUtilCode's ObjectUtils (the served 1.30.7 is built on AndroidX).
package com.blankj.utilcode.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class ObjectUtils {
    public static boolean isEmpty(Object o) {
        if (o == null) return true;
        if (o instanceof CharSequence) return ((CharSequence) o).length() == 0;
        if (o instanceof Collection) return ((Collection<?>) o).isEmpty();
        if (o instanceof Map) return ((Map<?, ?>) o).isEmpty();
        // SparseArray-style containers never count as empty here, unlike AndroidUtilCode.
        return o.getClass().isArray() && Array.getLength(o) == 0;
    }
}
