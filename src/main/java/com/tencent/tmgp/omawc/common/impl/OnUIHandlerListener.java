package com.tencent.tmgp.omawc.common.impl;

import android.os.Message;

/**
 * Hands an android.os.Message to the implementer for handling.
 */
public interface OnUIHandlerListener {
    void handleMessage(Message msg);
}
