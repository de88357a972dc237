package com.tencent.tmgp.omawc.common.util;

/**
 * Callers pass it strings kept hidden in the app (the billing key, profile thumbnail paths).
 * This build decodes nothing: it hands back what it is given.
 */
public class CUA {

    public static String d(String value) {
        return value;
    }
}
