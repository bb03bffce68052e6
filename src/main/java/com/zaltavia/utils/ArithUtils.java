package com.zaltavia.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Two-decimal number text for amounts and coordinates.
 */
public class ArithUtils {

    /** Amount text such as "12.5" shown as "12.50". */
    public static String formatTwo(String value) {
        return new BigDecimal(value).setScale(2, RoundingMode.DOWN).toPlainString();
    }

    public static String formatDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
