/*
 * Holds one permission name constant, omawc, for use by other code.
 */
package com.tencent.tmgp.omawc;

public final class Manifest {
    public static final class permission {
        public static final String omawc = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.tencent.tmgp.omawc";
    }
}
