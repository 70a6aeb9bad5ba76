package util;

import java.math.BigDecimal;

public final class AmountUtil {
    private AmountUtil() {
    }

    /** An amount in fen as yuan with two decimals: 1234 gives "12.34". */
    public static String formatAmount(Long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }
}
