/*
 * Reports the start, result or cancellation of an operation, as AppInfo.clearCache does.
 */
package com.tencent.tmgp.omawc.common.impl;

public interface OnCallbackListener {
    void onStart();
    void onFinish(Object object);
    void onCancel();
}
