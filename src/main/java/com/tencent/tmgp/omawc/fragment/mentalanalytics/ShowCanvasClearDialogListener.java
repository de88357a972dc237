/*
 * Dismiss listener that holds a MentalAnalyticsFragment and calls its package-visible
 * showCanvasClearDialog, repeating the library and canvas-clear checks, whenever onDismiss runs.
 */
package com.tencent.tmgp.omawc.fragment.mentalanalytics;

import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;

class ShowCanvasClearDialogListener implements BasicDialogFragment.OnDismissListener {
    final MentalAnalyticsFragment fragment;

    ShowCanvasClearDialogListener(MentalAnalyticsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.showCanvasClearDialog();
    }
}
