/*
 * A dialog that hosts a CanvasPurchasedFragment for one canvas and passes the user's choice on to
 * an OnCanvasListener. setCanvas must be called before the dialog initializes, because init()
 * builds the Purchase from the canvas and its sequence number. The child fragment calls back
 * onFirst, onContinue or onClose. First resets the canvas with init() before onStart, continue
 * hands it over unchanged, and each one dismisses the dialog.
 */
package com.tencent.tmgp.omawc.widget.canvas;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.Purchase;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.fragment.purchase.CanvasPurchasedFragment;
import com.tencent.tmgp.omawc.info.ItemInfo;

public class CanvasDialog extends BasicDialogFragment implements CanvasPurchasedFragment.OnCanvasPurchasedListener{

    private Canvas
            canvas;

    private OnCanvasListener
            canvasListener;

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_canvas;
    }

    @Override
    public void init(View rootView) {
        super.init(rootView);

        /* Canvas Panel */
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        CanvasPurchasedFragment canvasPurchasedFragment = new CanvasPurchasedFragment();

        // The purchase is typed as a canvas item and carries both the canvas object and its
        // sequence number.
        canvasPurchasedFragment.setPurchase(new Purchase<>(Purchase.PurchaseType.ITEM,
                        ItemInfo.ItemType.CANVAS,
                        canvas,
                        canvas.getCanvasSeq()));

        canvasPurchasedFragment.setOnCanvasPurchasedListener(this);

        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of the transaction not being restored.
        fragmentTransaction.add(R.id.canvas_framelayout_fragment_panel, canvasPurchasedFragment, "canvas").commitAllowingStateLoss();
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initUI(View rootView) {
        super.initUI(rootView);
    }

    @Override
    public void initUISize(View rootView) {
        super.initUISize(rootView);
    }

    @Override
    public void setEventListener(View rootView) {
        super.setEventListener(rootView);
    }

    @Override
    public void onFirst() {
        if (!NullInfo.isNull(canvasListener)) {
            // The canvas is reset only when a listener is set; without one nothing touches the
            // canvas.
            canvas.init();

            canvasListener.onStart(canvas);
        }

        // Dismisses whether or not a listener was set.
        dismiss();
    }

    @Override
    public void onContinue() {
        if (!NullInfo.isNull(canvasListener)) {
            canvasListener.onStart(canvas);
        }

        dismiss();
    }

    @Override
    public void onClose() {
        dismiss();
    }

    // 메소드
    public void setOnCanvasListener(OnCanvasListener canvasListener) {
        this.canvasListener = canvasListener;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    // 리스너
    public interface OnCanvasListener {
        void onStart(Canvas canvas);
    }
}
