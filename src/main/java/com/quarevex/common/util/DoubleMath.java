/*
 * Does add, subtract, multiply and divide on doubles through BigDecimal, so results follow the
 * decimal text of the inputs rather than their binary values.
 */
package com.quarevex.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DoubleMath {

   
    public static Double subtract(double f1, double f2) {
        // Double.toString gives the short decimal form, so add(0.1, 0.2) returns 0.3, not
        // 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(f1));
        BigDecimal b2 = new BigDecimal(Double.toString(f2));
        return b1.subtract(b2).doubleValue();
    }

    public static Double add(double f1, double f2) {
        BigDecimal b1 = new BigDecimal(Double.toString(f1));
        BigDecimal b2 = new BigDecimal(Double.toString(f2));
        return b1.add(b2).doubleValue();
    }

    public static Double multiply(double f1, double f2) {
        BigDecimal b1 = new BigDecimal(Double.toString(f1));
        BigDecimal b2 = new BigDecimal(Double.toString(f2));
        return b1.multiply(b2).doubleValue();
    }

    public static Double divide(double f1, double f2) {
        BigDecimal b1 = new BigDecimal(Double.toString(f1));
        BigDecimal b2 = new BigDecimal(Double.toString(f2));
        // Keeps ten decimal places rounded half up, so divide(1, 3) returns 0.3333333333; a zero
        // divisor throws ArithmeticException.
        return b1.divide(b2, 10, RoundingMode.HALF_UP).doubleValue();
    }
}
