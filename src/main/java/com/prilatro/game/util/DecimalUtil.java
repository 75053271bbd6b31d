/*
 * A rounding helper built on BigDecimal.
 */
package com.prilatro.game.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtil {

    /**
     * Rounds half-up to the given number of decimals, e.g. 2.345 to 2 decimals is 2.35.
     */
    public static Double round(Double value, int scale) {
        // Building from toString uses the double's shortest decimal text. For example, 2.675 stays
        // "2.675" and rounds to 2.68, where the exact binary value would round down. A null value
        // throws NullPointerException.
        return new BigDecimal(value.toString()).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
