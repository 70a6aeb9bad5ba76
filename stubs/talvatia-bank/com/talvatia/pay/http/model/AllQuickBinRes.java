// Stand-in for the Talvatia pay SDK's bank-card BIN lookup result (com.talvatia.pay.http.model).
package com.talvatia.pay.http.model;

import java.io.Serializable;

public class AllQuickBinRes implements Serializable {
    /** "02" for a credit card. */
    public String card_type;

    public boolean isCreditCard() {
        return "02".equals(card_type);
    }
}
