// Stand-in for the maker's common library, which can't be had here: the map helper that UIHelper calls.
package com.melnelor.common.util.map;

import java.util.Map;

public class MapUtil {

    private MapUtil() {
    }

    /**
     * The text of the value under key, or null.
     */
    public static String getString(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? null : value.toString();
    }
}
