/*
 * Platform kinds, each with a numeric code and a label.
 */
package net.jalvovia;

public enum PlatformType {

    ALL(0, "聚合"), WEB_CMB(1, "招商web");

    int code;
    String des;

    PlatformType(int code, String des) {
        this.code = code;
        this.des = des;
    }
}
