// Stand-in for the Talvatia pay SDK's bind-status lookup result (com.talvatia.pay.http.model).
package com.talvatia.pay.http.model;

import java.io.Serializable;

public class AllQuickBindRes implements Serializable {
    /** "1" when the card is already bound. */
    public String card_st;
}
