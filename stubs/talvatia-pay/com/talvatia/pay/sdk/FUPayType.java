// Stand-in for the Talvatia pay SDK (com.talvatia.pay.sdk): see README "Stand-ins".
package com.talvatia.pay.sdk;

/** The channel a payment goes through. */
public enum FUPayType {
    WX_MINI_PROGRAM, ALIPAYJL
}
