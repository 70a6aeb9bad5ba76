package app.money;

import java.math.BigDecimal;

public class Money {

    public static final int ROUNDING_MODE = BigDecimal.ROUND_HALF_UP;
    public static final int DIVIDE_ROUNDING_MODE = BigDecimal.ROUND_HALF_UP;
    /**
     * This is the scale kept by the division in percentOf before its final rounding.
     */
    public static final int PRECISION = 6;

    /**
     * Null, empty or whitespace-only input yields "0", and any other input comes back trimmed.
     */
    public static String trimOrZero(String s) {
        String result = "0";
        if (s != null && s.length() >= 1) {
            String str = s.trim();
            if (str.length() >= 1) {
                result = str;
            }
        }
        return result;
    }

    // Left-pads the absolute value with zeros to 12 digits, keeping a leading minus for negatives.
    public static String formatPadded(Object s) {
        long epi = Decimals.calculate(s).toLong();
        // This is true for zero, so zero gets no sign. Values with more than 12 digits are left as
        // they are and not cut.
        boolean n = epi >= 0;
        epi = Math.abs(epi);
        StringBuilder epiString = new StringBuilder("" + epi);
        StringBuilder rez = new StringBuilder();
        int padding = 12 - epiString.length();
        for (int i = 0; i < padding; i++) {
            rez.append("0");
        }
        rez.append(epiString);
        return n ? rez.toString() : ("-" + rez);
    }

    public static long toCents(Object s) {
        // Digits beyond cents are dropped, not rounded, so 12.345 becomes 1234.
        return Decimals.calculate(s).multiplyBy(100)
                .toLong();
    }

    public static double toDouble(Object s) {
        // Converts cents back to units at scale 2, so 1235 becomes 12.35.
        return Decimals.calculate(s).divideBy(100, 2)
                .toDouble();
    }

    public static String toFixedString(Object s) {
        return Decimals.format2(toDouble(s), 2, true);
    }

    public static BigDecimal percentOf(BigDecimal val, BigDecimal percentage) {
        // The value is multiplied by the full percentage before dividing, so 12.5 of 200 yields 25.
        val = val.multiply(percentage).divide(BigDecimal.valueOf(100), Money.PRECISION, Money.ROUNDING_MODE);
        // Math.round sends ties toward positive infinity, so 3.5 becomes 4 and -2.5 becomes -2.
        return BigDecimal.valueOf(Math.round(val.doubleValue()));
    }

    public static BigDecimal parseCents(String a) {
        a = Money.trimOrZero(a);
        BigDecimal b = new BigDecimal(a);
        // The input's scale is kept, so "12.34" yields 1234.00.
        return b.multiply(BigDecimal.valueOf(100));
    }

    public static BigDecimal parseDecimal(String a) {
        a = Money.trimOrZero(a);
        BigDecimal b = new BigDecimal(a);
        return b;
    }
}
