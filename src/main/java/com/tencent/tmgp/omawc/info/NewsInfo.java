/*
 * Declares an enum that sorts news items into notices and events.
 */
package com.tencent.tmgp.omawc.info;

public class NewsInfo {
    public enum NewsType {
        NOTICE, EVENT
    }
}
