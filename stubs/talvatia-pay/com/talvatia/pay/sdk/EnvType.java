// Stand-in for the Talvatia pay SDK (com.talvatia.pay.sdk): see README "Stand-ins".
package com.talvatia.pay.sdk;

/** The pay server environment. */
public enum EnvType {
    PRO, DEV, UAT
}
