package com.tencent.tmgp.omawc.common.impl;

/**
 * Reports a dialog choice through a single boolean argument named ok.
 */
public interface OnSimpleDialogClickListener {
    void onClick(boolean ok);
}
