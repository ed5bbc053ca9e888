// Stand-in for the maker's common library, which can't be had here: the string helpers that UIHelper calls.
package com.melnelor.common.util;

import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

public class StringUtil {

    private StringUtil() {
    }

    public static boolean equals(String a, String b) {
        return ObjectUtils.nullSafeEquals(a, b);
    }

    public static boolean isNotEmpty(String str) {
        return StringUtils.hasLength(str);
    }
}
