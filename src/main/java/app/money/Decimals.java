/*
 * Formats doubles through a DecimalFormat pattern built at call time, and provides DecimalCalc, a
 * mutable BigDecimal accumulator that parses each operand from its string form. A calculation
 * starts with calculate or the constructor. Then add, subtract, multiplyBy and divideBy replace
 * the held value in call order and return the same object for chaining. A to... method reads the
 * result out.
 */
package app.money;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Decimals {

    /**
     * The pattern is "0." followed by one "0" or "#" per decimal, so 1.5 with 2 decimals gives
     * "1.50" when padding and "1.5" otherwise. Symbols follow the default locale.
     */
    public static String format2(double val, int decimals, boolean padTrailing) {
        String base = "0.";
        StringBuffer decimalFormat = new StringBuffer(base);
        for (int i = 0; i < decimals; i++) {
            if (padTrailing) {
                decimalFormat.append("0");
            } else {
                decimalFormat.append("#");
            }
        }
        DecimalFormat myFormatter = new DecimalFormat(decimalFormat.toString());
        return myFormatter.format(val);
    }

    public static class DecimalCalc {

        public BigDecimal calculation = null;

        public DecimalCalc(Object value)  {
            calculation = new BigDecimal("" + nonNullOrZero(value));
        }

        /**
         * Null, or a value whose string form is empty, becomes "0". Whitespace-only text is kept
         * unchanged, so the BigDecimal constructor then rejects it.
         */
        public final Object nonNullOrZero(Object value) {
            if (value == null || "".equals(""+value)) {
                value = "0";
            }
            return value;
        }

        public DecimalCalc subtract(Object value) {
            calculation = calculation.subtract(new BigDecimal("" + nonNullOrZero(value)));
            return this;
        }

        public DecimalCalc add(Object value) {
            calculation = calculation.add(new BigDecimal("" + nonNullOrZero(value)));
            return this;
        }

        public DecimalCalc multiplyBy(Object value) {
            calculation = calculation.multiply(new BigDecimal("" + nonNullOrZero(value)));
            return this;
        }

        /**
         * The result has scale precision and rounds half up. A zero divisor throws
         * ArithmeticException.
         */
        public DecimalCalc divideBy(Object value, int precision) {
            calculation = calculation.divide(new BigDecimal("" + nonNullOrZero(value)),precision, BigDecimal.ROUND_HALF_UP);
            return this;
        }

        public double toDouble() {
            return calculation.doubleValue();
        }

        /**
         * The fraction is discarded, so 2.9 gives 2.
         */
        public int toInt() {
            return calculation.intValue();
        }

        public long toLong() {
            return calculation.longValue();
        }

        public String toPlainString() {
            return calculation.toPlainString();
        }
    }

    public static DecimalCalc calculate(Object value) {
        return new DecimalCalc(value);
    }
}
