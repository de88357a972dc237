/*
 * Holds the CanvasType enum naming three canvas kinds: basic, today and contest.
 */
package com.tencent.tmgp.omawc.info;

public class CanvasInfo {

    public enum CanvasType {
        BASIC, TODAY, CONTEST
    }
}
