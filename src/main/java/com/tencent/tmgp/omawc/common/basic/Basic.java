/*
 * An empty class with only a public no-argument constructor.
 */
package com.tencent.tmgp.omawc.common.basic;

public class Basic {

    public Basic() {
    }
}
